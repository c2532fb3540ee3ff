package com.kding.cos

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.future.network.NetworkManager
import com.galmeto.base.constants.CODE_OK
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.AppCache
import java.io.File

/**
 * Stores the app's files (moment pictures and videos) on the backend: a file's path or content address in, its
 * address on the backend out. Uploads carry the storage key the backend hands out; refreshKey asks for a new one.
 */
object KdingCosManager {
    @Volatile
    private var key: String? = null

    /** Asks the backend for a new storage key for [uid] ([force]: even while one is held). */
    @JvmStatic
    fun refreshKey(context: Context, uid: String?, force: Boolean) {
        if (!force && key != null) return
        NetworkManager.getInstance().execute {
            runCatching { key = JSON.parseObject(NetworkManager.getInstance().post("/cos/key", mapOf("uid" to uid))).getString("data") }
                .onFailure { LogUtil.e("存储密钥 ${it.message}") }
        }
    }

    /** Uploads the file at [path]; blocking, so off the main thread. */
    @JvmStatic
    fun upload(path: String): String {
        val uri = Uri.parse(path)
        val file = if (uri.scheme == "content") {
            File(AppCache.getContext().cacheDir, uri.lastPathSegment ?: "upload").also { copy ->
                AppCache.getContext().contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            }
        } else {
            File(uri.path ?: path)
        }
        val reply = JSON.parseObject(NetworkManager.getInstance().upload("/upload/file", file, key))
        if (reply.getIntValue("code") != CODE_OK) throw RenovaceException(reply.getIntValue("code"), reply.getString("message"))
        return reply.getJSONObject("data").getString("url")
    }
}
