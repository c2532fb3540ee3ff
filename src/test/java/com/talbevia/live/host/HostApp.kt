package com.talbevia.live.host

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.App
import com.tencent.mm.opensdk.modelbase.BaseResp
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import java.io.File
import java.net.JarURLConnection

/**
 * The host's part of a start (tests and the launcher): the backend stand-in started in-process (its data fresh for
 * each start) with the app's settings (the backend, WeChat's sign-in server) pointed at it; with -Dhost.session=UID
 * a saved session of that account, as if the sign-in screen had run; and what a phone's APK scan gives ARouter, its
 * router-map cache filled with the generated route classes on the class path, before App.onCreate calls ARouter.init.
 */
class HostApp : App() {
    override fun onCreate() {
        backend.reset()
        getSharedPreferences(EnvironmentConfig.SP_NAME, MODE_PRIVATE).edit()
            .putString(EnvironmentConfig.KEY_HOST, backend.url())
            .putString(EnvironmentConfig.KEY_WX_API, backend.url()).commit() // WeChat's sign-in server: the stand-in's
        EnvironmentConfig.init(this) // a fresh process would read it anew; Robolectric keeps statics between tests
        System.getProperty("host.session")?.let { signIn(it) }
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routeClasses())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        super.onCreate()
    }

    /** Signs [uid] in with the backend and saves the session where UserInfoManager reads it. */
    fun signIn(uid: String) {
        val user = JSON.parseObject(dataFile.readText()).getJSONArray("users").map { it as com.alibaba.fastjson.JSONObject }
            .first { it.getString("uid") == uid }
        val body = FormBody.Builder().add("uid", uid).add("password", user.getString("password")).build()
        val json = OkHttpClient().newCall(Request.Builder().url(backend.url() + "/user/login").post(body).build()).execute()
            .use { it.body()!!.string() }
        val data = JSON.parseObject(json).getJSONObject("data")
        getSharedPreferences(UserInfoManager.SP_NAME, MODE_PRIVATE).edit()
            .putString(UserInfoManager.KEY_LOGIN, data.getJSONObject("login").toJSONString())
            .putString(UserInfoManager.KEY_USER, data.getJSONObject("userInfo").toJSONString())
            .commit()
    }

    /** The class names in com.alibaba.android.arouter.routes, from class path directories and jars. */
    private fun routeClasses(): Set<String> {
        val pkg = "com.alibaba.android.arouter.routes"
        val dir = pkg.replace('.', '/')
        val out = sortedSetOf<String>()
        val anonymous = Regex(".*\\$\\d+\\.class")
        for (url in javaClass.classLoader!!.getResources(dir)) {
            when (url.protocol) {
                "file" -> File(url.toURI()).listFiles()?.map { it.name }
                    ?.filter { it.endsWith(".class") && !anonymous.matches(it) }
                    ?.forEach { out.add(pkg + "." + it.removeSuffix(".class")) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.use { jar ->
                    jar.entries().asSequence().map { it.name }
                        .filter { it.startsWith("$dir/") && it.endsWith(".class") && it.indexOf('/', dir.length + 1) < 0 && !anonymous.matches(it) }
                        .forEach { out.add(it.removeSuffix(".class").replace('/', '.')) }
                }
            }
        }
        return out
    }

    companion object {
        val dataFile = File("stubs/server/data.json")
        val backend: BackendServer by lazy { BackendServer.start(dataFile) }

        /** Sends [text] from account [from] to user [to] (a group when not a number), as the IM server then pushes it. */
        fun deliver(from: String, to: String, text: String) =
            post("/im/send", "from" to from, (if (to.all { it.isDigit() }) "to" else "group") to to, "text" to text)

        /** What WeChat sends to the app's callback screen [cls] with its answer [resp]. */
        fun fromWeChat(cls: Class<*>, resp: BaseResp): Intent {
            val content = "weixin://sendresp?appid=wx_local"
            val version = com.tencent.mm.opensdk.constants.Build.SDK_INT
            return Intent(RuntimeEnvironment.getApplication(), cls).putExtras(Bundle().also { resp.toBundle(it) })
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
        }

        /** What another account does on the backend: posts [params] to [path]. */
        fun post(path: String, vararg params: Pair<String, String>): String {
            val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
            return OkHttpClient().newCall(Request.Builder().url(backend.url() + path).post(body).build()).execute()
                .use { it.body()!!.string() }
        }
    }
}
