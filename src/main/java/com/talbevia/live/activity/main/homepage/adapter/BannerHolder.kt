/*
 * Shows one banner slide by loading the banner image into an inflated item_banner view. A tap
 * opens the banner's href in WebActivity with its title, then reports the click through
 * UserReposity. onCreateView must run before onBind, because bind reads the view that only
 * onCreateView assigns.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.talbevia.live.R
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.WebTransportModel
import com.ibanner.interfaces.ViewPagerHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import web.WebActivity

class BannerHolder : ViewPagerHolder {
    /**
     * Each holder keeps one item view, so every later bind rewires the same image and click
     * listener.
     */
    lateinit var view: View

    /**
     * Bridges the untyped library callback to bind by casting data to BannerModel and asserting
     * context is non-null.
     */
    override fun onBind(context: Context?, position: Int, data: Any) {
        bind(context!!, position, data as BannerModel)
    }

    fun bind(context: Context, position: Int, data: BannerModel) {
        view.findViewById<ImageView>(R.id.iv_banner_img).apply {
            ImageLoader.with(context)
                .load(data.img)
                .into(this)
        }

        // Replaces any earlier listener, so a reused holder opens the banner it was last bound to.
        view.setOnClickListener {
            openBannerLink(data, context)
        }
    }

    /**
     * The page is started before the statistics request, whose result is ignored and whose errors
     * are only printed.
     */
    private fun openBannerLink(data: BannerModel, context: Context) {
        WebActivity.start(
            context,
            WebTransportModel().apply {
                title = data.title
                url = data.href
            }
        )

        // 统计横幅点击
        ReposityManager.getInstance().getRepository(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "6", data.id)
            .subscribe({}, { it.printStackTrace() })

    }

    override fun onCreateView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);


        return view

    }

}
