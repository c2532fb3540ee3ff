package com.talbevia.live.host

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start: runs the app under Robolectric as a phone would (HostRun does the host's part).
 *   mvn -q test-compile exec:java [-Dexec.args="--commands FILE"]
 * Commands come from standard input, or from FILE with --commands; --session UID begins signed in as that account
 * of the backend stand-in.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        var i = 0
        while (i < args.size) {
            when (args[i]) {
                "--commands" -> System.setProperty("host.commands", args[++i])
                "--session" -> System.setProperty("host.session", args[++i])
                else -> {
                    System.err.println("unknown option ${args[i]}")
                    exitProcess(2)
                }
            }
            i++
        }
        val result = JUnitCore().run(HostRun::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
