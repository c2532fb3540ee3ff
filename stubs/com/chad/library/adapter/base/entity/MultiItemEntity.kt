/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served by any registry:
 * the members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.entity

/** A row that names its own view type. */
interface MultiItemEntity {
    val itemType: Int
}
