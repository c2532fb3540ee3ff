/*
 * Loads a page into the dialog's web view once the window is set up, and closes on the close
 * button.
 */
package com.galmeto.base.dialog

import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * A web page in a dialog: the address in the "fragmentData" argument.
 */
class WebViewDailog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_web_view

    override fun init() {
        requireView().findViewById<WebView>(R.id.wvDialog).apply {
            // A plain WebViewClient keeps pages the user follows inside this view instead of
            // handing them to a browser.
            webViewClient = WebViewClient()
            // requireArguments throws when the dialog was shown without arguments; a bundle
            // lacking the key falls back to an empty address.
            loadUrl(requireArguments().getString("fragmentData") ?: "")
        }
        requireView().findViewById<View>(R.id.tvWebClose).setOnClickListener { dismiss() }
    }
}
