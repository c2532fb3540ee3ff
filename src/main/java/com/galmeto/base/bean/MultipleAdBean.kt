/*
 * Wraps either a moment's data or an ad view as a multi-layout list item, using the type code as
 * the item type.
 */
package com.galmeto.base.bean

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultipleAdBean<T>(val type: Int, val adView: View? = null,
                        val data: T? = null): MultiItemEntity
{

    companion object
    {
        const val MOMENT= 0
        const val AD = 1
    }

    override val itemType: Int
        get() = type

    // An item counts as an ad only when its type is AD and it holds no data.
    fun isAd(): Boolean = type == AD  && data == null
}
