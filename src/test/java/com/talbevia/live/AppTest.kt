/*
 * Checks that the Robolectric application is App, that BaseApplication's static id and channel
 * equal what App reports, that the package name matches, and that ARouter has an instance.
 */
package com.talbevia.live

import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun applicationStartsWithItsIdAndChannel() {
        val app = RuntimeEnvironment.getApplication() as App
        assertEquals(app.getAppId(), BaseApplication.appId)
        assertEquals(app.getChanic(), BaseApplication.chanic)
        assertEquals("com.garreto.live.app", app.packageName)
        assertNotNull(ARouter.getInstance())
    }
}
