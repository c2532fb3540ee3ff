/*
 * Opens the `WebTransportModel` passed through `start`, with JavaScript on. Links stay in the
 * WebView because a plain `WebViewClient` is set.
 */
package web

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.SimpleBaseActivity
import com.talbevia.live.R

/**
 * A web page: the model's url in a WebView, its title in the bar.
 */
class WebActivity : SimpleBaseActivity() {

    override fun requestLayoutId() = R.layout.activity_web

    override fun initView(contentView: View?) {
        // A missing extra, or one of another type, finishes the activity without loading anything.
        val model = intent.getSerializableExtra(KEY_MODEL) as? WebTransportModel ?: return finish()
        title = model.title
        findViewById<WebView>(R.id.webView).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // A null url becomes an empty string.
            loadUrl(model.url ?: "")
        }
    }

    companion object {
        /**
         * This key must match what callers put; the router test uses the same string.
         */
        private const val KEY_MODEL = "webTransportModel"

        @JvmStatic
        fun start(context: Context?, model: WebTransportModel) {
            // A null context makes the call a no-op.
            val ctx = context ?: return
            val intent = Intent(ctx, WebActivity::class.java).putExtra(KEY_MODEL, model)
            // Starting an activity from a non-activity context needs `FLAG_ACTIVITY_NEW_TASK`.
            if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
