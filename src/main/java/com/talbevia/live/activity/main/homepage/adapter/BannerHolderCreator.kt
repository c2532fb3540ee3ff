/*
 * Supplies the banner pager with a new BannerHolder on each createViewHolder call, so slides never
 * share a holder or view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator

class BannerHolderCreator : ViewPagerHolderCreator {
    override fun createViewHolder(): ViewPagerHolder {
        return createBannerHolder()
    }

    fun createBannerHolder(): BannerHolder{
        return BannerHolder()
    }

}
