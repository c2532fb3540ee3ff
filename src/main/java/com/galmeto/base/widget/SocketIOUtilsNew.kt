package com.galmeto.base.widget

import com.alibaba.fastjson.JSON
import com.example.basebean.AbnirmityListenerImp
import com.future.network.NetworkManager
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import java.io.IOException
import java.io.PrintWriter
import java.net.Socket

/**
 * The long connection to the backend: onCreateSocket asks the backend where it listens, signs in there with the
 * uid and token, then hands each push (a line "event payload") to AbnirmityListenerImp on the main thread.
 * getAuthed says whether the backend accepted the sign-in and the connection still stands.
 */
class SocketIOUtilsNew private constructor() {
    @Volatile
    private var authed = false
    private var socket: Socket? = null

    fun getAuthed() = authed

    fun onCreateSocket(uid: String, token: String?) {
        close()
        NetworkManager.getInstance().execute {
            try {
                val address = JSON.parseObject(NetworkManager.getInstance().post("/socket/address", emptyMap())).getJSONObject("data")
                val connection = Socket(address.getString("host"), address.getIntValue("port")).also { socket = it }
                val reader = connection.getInputStream().bufferedReader()
                PrintWriter(connection.getOutputStream().bufferedWriter(), true).println("auth $uid ${token ?: ""}")
                authed = reader.readLine() == "ok"
                while (authed) {
                    val line = reader.readLine() ?: break
                    MainThreadHelper.runOnMainThread { AbnirmityListenerImp.dispatch(line.substringBefore(' '), line.substringAfter(' ')) }
                }
            } catch (e: IOException) {
                LogUtil.e("长连接 ${e.message}")
            }
            authed = false
        }
    }

    fun close() {
        runCatching { socket?.close() }
        socket = null
        authed = false
    }

    companion object {
        private val instance = SocketIOUtilsNew()

        @JvmStatic
        fun getInstance() = instance
    }
}
