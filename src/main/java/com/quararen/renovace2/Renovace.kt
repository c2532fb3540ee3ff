package com.quararen.renovace2

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.future.network.NetworkManager
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Requests to the backend by path: getInstance() the client, request(path) a request, addParam(key, value) its
 * parameters, enqueue(callback) sends it; the reply is parsed as the callback's type and handed over on the main thread.
 */
class Renovace private constructor() {

    fun <T> request(path: String): Request<T> = Request(path)

    class Request<T> internal constructor(private val path: String) {
        private val params = LinkedHashMap<String, String>()

        fun addParam(key: String, value: String): Request<T> = apply { params[key] = value }

        fun enqueue(callback: ResultCallback<T>) {
            val type = replyType(callback)
            NetworkManager.getInstance().execute {
                val result = runCatching { JSON.parseObject<T>(NetworkManager.getInstance().post(path, params), type) }
                main.post {
                    result.onSuccess { callback.onSuccess(it) }.onFailure { callback.onError(it) }
                }
            }
        }

        private fun replyType(callback: ResultCallback<T>): Type {
            var c: Class<*> = callback.javaClass
            while (c.superclass != ResultCallback::class.java) c = c.superclass
            return (c.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val instance = Renovace()

        @JvmStatic
        fun getInstance(): Renovace = instance
    }
}
