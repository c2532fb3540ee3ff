/*
 * Base for home-page list adapters that mix live rooms with ads, where each row is a
 * MultipleAdBean whose type picks either the subclass layout or item_moment_ad. Live rows get a
 * transition name from their cover and go to the subclass's bindLiveModel. Ad rows move the
 * prepared ad view into the row's container, can span the whole staggered grid and carry a close
 * button that removes them. The companion's setStarLevelImg maps an anchor type code to a badge
 * image.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.galmeto.base.bean.MultipleAdBean
import com.galmeto.base.bean.getDataFromMultiple
import com.galmeto.base.widget.SimpleWebpView

import java.util.ArrayList

/**
 * MOMENT (0) rows are live items bound through bindLiveModel; AD (1) rows are ads shown in
 * item_moment_ad.
 */
abstract class BaseAdLiveOptionAdapter<T : LiveModel>(layoutId : Int) : BaseMultiItemQuickAdapter<MultipleAdBean<T>, BaseViewHolder>(
    ArrayList()
) {

    /**
     * Read on every ad bind, so a change only affects rows bound afterwards.
     */
    private var fullSpanEnabled: Boolean = true


    init {
        // The subclass's layoutId serves MOMENT rows, while ads always use item_moment_ad.
        addItemType(MultipleAdBean.MOMENT,layoutId)
        addItemType(MultipleAdBean.AD,R.layout.item_moment_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleAdBean<T>) {
        convertItem(helper, item)
    }

    fun setFullSpanEnabled(enabled: Boolean) {
        this.fullSpanEnabled = enabled
    }

    fun isFullSpanEnabled(): Boolean = fullSpanEnabled

    /**
     * 你需要实现此方法来处理具体数据条目
     */
    abstract fun bindLiveModel(helper: BaseViewHolder, item: T)

    protected fun convertItem(helper: BaseViewHolder, item: MultipleAdBean<T>) {
        // A type other than MOMENT or AD falls through with nothing bound.
        when (item.type) {
            MultipleAdBean.MOMENT -> {
                // Assumes MOMENT data is a LiveModel; the cast throws otherwise.
                ViewCompat.setTransitionName(helper.itemView, (item.data as LiveModel).cover)
                bindLiveItem(helper, item)
            }
            MultipleAdBean.AD -> {
                if (isFullSpanEnabled()) {
                    val layoutParams = helper.itemView.layoutParams
                    // Only StaggeredGridLayoutManager params have a full-span flag, and params of
                    // any other layout manager are left alone.
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        layoutParams.isFullSpan = true
                    }
                }
                bindAdView(helper, item)
            }
        }
    }

    private fun bindLiveItem(helper: BaseViewHolder, item: MultipleAdBean<T>) {
        // When getDataFromMultiple yields null, bindLiveModel is skipped and the row keeps what
        // the holder showed before.
        item.getDataFromMultiple()?.let {
            bindLiveModel(helper, it)
        }
    }

    fun bindAdView(helper: BaseViewHolder, bean: MultipleAdBean<T>) {
        val adContainer = helper.itemView.findViewById<FrameLayout>(R.id.adContainer)
        // Clears the ad left from a previous bind of this recycled row before the current one is
        // added.
        adContainer.removeAllViews()
        // 广告View可能仍挂在旧的父布局上，先移除
        runCatching {
            (bean.adView!!.parent as ViewGroup).removeView(bean.adView)
        }
        adContainer.addView(bean.adView)
        // This lookup expects the ivClose id, taken from another module's R class, to exist in
        // item_moment_ad.
        helper.itemView.findViewById<ImageView>(com.quararen.game.R.id.ivClose).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // adapterPosition counts header rows but remove takes a data index, so with one
                // header the position is moved back by one: an ad at adapter position 3 under one
                // header is data index 2. Any other header count uses the position unchanged.
                if (headerLayoutCount == 1) {
                    remove(helper.adapterPosition - 1)
                    notifyDataSetChanged()
                }else{
                    remove(helper.adapterPosition)
                    notifyDataSetChanged()
                }
            }
        }


    }

    companion object {
        fun setStarLevelImg(
            anchorType: Int,
            ivAnchorType: ImageView,
            hotIv: SimpleWebpView? = null
        ) {
            // Both views are hidden first, so only the badge matching anchorType ends up visible;
            // hotIv is optional and every use of it is null-safe.
            ivAnchorType.visibility = View.GONE
            hotIv?.visibility = View.GONE

            when (anchorType) {
                6 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_home)
                }
                4 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_charm)
                }
                2 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_super)
                }
                3 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                }
                5 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_new)
                }
                8 -> {
                    // Code 8 uses the animated hotIv instead of the static badge, so nothing shows
                    // for it when hotIv is absent.
                    hotIv?.visibility = View.VISIBLE
                    hotIv?.loadRes(R.drawable.hot_rocker)
                    hotIv?.setAutoPlay(true)
                }
                7 -> {
                    ivAnchorType.visibility = View.VISIBLE
                    ivAnchorType.setImageResource(R.drawable.autag_icon_art)
                }
                else -> {
                    // Unknown codes keep both views hidden, as set at the top.
                    hotIv?.visibility = View.GONE
                    ivAnchorType.visibility = View.GONE
                }
            }
        }
    }

}
