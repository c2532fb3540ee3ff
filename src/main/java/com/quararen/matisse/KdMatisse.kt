package com.quararen.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hapi.mediapicker.PickCallback
import java.util.EnumSet

/**
 * Picks pictures or videos of the given types with the system's picker, at most maxSelectable of them (the first
 * ones when more come back); the callback gets their paths (a file's path, else its content address). The picker
 * draws its own grid, so theme, single media type and thumbnail scale leave it as it is.
 */
class KdMatisse(private val activity: FragmentActivity) {
    private var types: Set<MimeType> = EnumSet.allOf(MimeType::class.java)
    private var maxSelectable = 1

    fun from(types: EnumSet<MimeType>, mediaTypeExclusive: Boolean) = apply { this.types = types }

    fun theme(themeId: Int) = this

    fun maxSelectable(maxSelectable: Int) = apply { this.maxSelectable = maxSelectable }

    fun showSingleMediaType(single: Boolean) = this

    fun thumbnailScale(scale: Float) = this

    fun forResult(callback: PickCallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, types.map { it.mime }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        val fragment = PickFragment().also {
            it.callback = callback
            it.maxSelectable = maxSelectable
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "KdMatisse").commitNow()
        fragment.startActivityForResult(intent, 1)
    }

    /** Holds the pick open and takes the picker's answer. */
    class PickFragment : Fragment() {
        var callback: PickCallback? = null
        var maxSelectable = 1

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            val callback = callback ?: return
            if (resultCode != Activity.RESULT_OK || data == null) return callback.onCancel()
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            if (uris.isEmpty()) callback.onError("没有选择文件") else callback.onPicked(uris.take(maxSelectable).map(::path))
        }

        private fun path(uri: Uri) = if (uri.scheme == "file") uri.path!! else uri.toString()
    }
}
