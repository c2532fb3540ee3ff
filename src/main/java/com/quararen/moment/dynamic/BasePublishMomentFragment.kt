/*
 * Shared base for fragments that open the moment publishing screen and report upload results. The
 * publish button is looked up in the host activity once the fragment is created. The upload
 * listener is registered with UploadMomentHelper on every resume. Found views are cached by id
 * until the view is destroyed.
 */
package com.quararen.moment.dynamic

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.R
import com.galmeto.base.ext.asToast

abstract class BasePublishMomentFragment : BaseFragment<BaseViewModel>() {
    lateinit var ivMomentPublish: ImageView
    var callBack: UploadMomentHelper.UploadListenerWrap = object :
        UploadMomentHelper.UploadListenerWrap {

        override fun onError(reason: String) {
            super.onError(reason)
            // The toast goes through MainThreadHelper whichever thread reports the error.
            MainThreadHelper.runOnMainThread {
                showToast(reason)
            }
        }

        private fun showToast(reason: String) {
            reason.asToast()
        }

        override fun onSuccess() {
            MainThreadHelper.runOnMainThread {
                showPendingReviewToast()
            }
        }

        private fun showPendingReviewToast() {
            "请静候审核~".asToast()
        }

    }

    override fun onResume() {
        super.onResume()
        // The wrapper is registered again each time this fragment returns to the foreground.
        UploadMomentHelper.setListenerWrap(callBack)
    }


    override fun onFragmentCreateEnd() {
        super.onFragmentCreateEnd()
        // The id is searched in the activity's views, not the fragment's, and ivMomentPublish
        // stays uninitialised until this line has run.
        ivMomentPublish = requireActivity().findViewById<ImageView>(R.id.ivMomentPublish)
        ivMomentPublish.setOnClickListener {
            onPublishClicked(it)
        }
    }

    private fun onPublishClicked(view: View) {
        startActivity(Intent(context, PublishDynamicActivity::class.java))
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * 清除View缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
