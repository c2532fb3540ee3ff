package com.ibanner.interfaces

/** Makes a Banner's page holders. */
interface ViewPagerHolderCreator {
    fun createViewHolder(): ViewPagerHolder
}
