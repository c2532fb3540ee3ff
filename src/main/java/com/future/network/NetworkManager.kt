package com.future.network

import android.app.Application
import com.galmeto.base.env.EnvironmentConfig
import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The HTTP client of the app: form posts to the backend that EnvironmentConfig names.
 */
class NetworkManager private constructor() {
    private var client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /** Gives the client its disk cache in the app's cache folder. */
    fun init(application: Application) {
        client = client.newBuilder().cache(Cache(File(application.cacheDir, "http"), 10L * 1024 * 1024)).build()
    }

    /** Posts [params] to [path] and returns the reply's body. */
    @Throws(IOException::class)
    fun post(path: String, params: Map<String, String?>): String {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> if (v != null) form.add(k, v) }
        val request = Request.Builder().url(EnvironmentConfig.HOST_URL + path).post(form.build()).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $path")
            return response.body()!!.string()
        }
    }

    /** Uploads [file] to [path] with the storage [key] and returns the reply's body. */
    @Throws(IOException::class)
    fun upload(path: String, file: File, key: String?): String {
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val query = "?name=" + java.net.URLEncoder.encode(file.name, "UTF-8") + "&key=" + (key ?: "")
        val request = Request.Builder().url(EnvironmentConfig.HOST_URL + path + query).post(body).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $path")
            return response.body()!!.string()
        }
    }

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }

    companion object {
        private val instance = NetworkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
