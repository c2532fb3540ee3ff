/*
 * Loads the url of the model handed to `setWebTransportModel` into a WebView, placed at the bottom
 * through the base class's gravity style.
 */
package web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.talbevia.live.R

/**
 * A web page over the bottom of the screen.
 */
class WebDialogFragment : BasePNdialogFragment() {
    /**
     * A plain field, not fragment arguments, so it must be set before `init` runs; if it is still
     * null there, an empty url is loaded.
     */
    private var model: WebTransportModel? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setWebTransportModel(model: WebTransportModel) {
        this.model = model
    }

    override fun getViewLayoutId() = R.layout.dialog_web

    override fun init() {
        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // A plain `WebViewClient` keeps link navigation inside this dialog.
            loadUrl(model?.url ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }
}
