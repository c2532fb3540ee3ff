/*
 * The dialog reads an `ActiveModel` from the arguments that `newInstance` stores. `init` shows its
 * picture and title, and a tap on the picture closes the dialog and opens `href` in `WebActivity`.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R
import web.WebActivity

/**
 * An activity's announcement: its picture opens the activity's page.
 */
class ActiveDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_active

    override fun init() {
        // Requires arguments built by `newInstance`; without them `requireArguments` throws, and a
        // wrong type fails the cast.
        val model = requireArguments().getSerializable("active") as ActiveModel
        val picture = requireView().findViewById<ImageView>(R.id.ivActive)
        ImageLoader.with(context).load(model.img).into(picture)
        requireView().findViewById<TextView>(R.id.tvActiveTitle).text = model.title
        picture.setOnClickListener {
            // The dialog closes first, then the page opens with the model's title in its bar.
            dismiss()
            WebActivity.start(context, WebTransportModel().apply {
                url = model.href
                title = model.title
            })
        }
        requireView().findViewById<TextView>(R.id.tvActiveClose).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(model: ActiveModel) = ActiveDialog().apply { arguments = Bundle().apply { putSerializable("active", model) } }
    }
}
