package com.talbevia.live.host

import com.talbevia.live.App
import java.io.File
import java.net.JarURLConnection

/**
 * The host's part of a start (tests and the launcher): what a phone's APK scan gives ARouter, its router-map
 * cache filled with the generated route classes on the class path, before App.onCreate calls ARouter.init.
 */
class HostApp : App() {
    override fun onCreate() {
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routeClasses())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        super.onCreate()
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
}
