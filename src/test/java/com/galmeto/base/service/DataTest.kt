/*
 * Robolectric tests call the live and user repositories against the host backend. Each call blocks
 * on await, and its Result is read with getOrThrow or exceptionOrNull. signIn stores a session
 * through HostApp and then reruns UserInfoManager.init, so later requests carry that user.
 */
package com.galmeto.base.service

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.renovace2.RenovaceException
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * UserInfoManager.init runs after signIn because, as the last test shows, the stored session
     * is read back only by init.
     */
    private fun signIn(uid: String) {
        (RuntimeEnvironment.getApplication() as HostApp).signIn(uid)
        UserInfoManager.init()
    }

    @Test
    fun aListComesBackFromTheBackendByTag() {
        val rooms = LiveReposity().liveList("-1", "cy").await().getOrThrow()
        assertTrue(rooms.isNotEmpty())
        assertTrue(rooms.all { it.online_live == "1" && it.host.uid.isNotEmpty() })
        // The "lt" list holds at least one host that is missing from the "cy" list, which shows
        // the tag changes the result.
        assertFalse(rooms.map { it.host.uid }.containsAll(LiveReposity().liveList("-1", "lt").await().getOrThrow().map { it.host.uid }))
    }

    @Test
    fun afterAFollowTheFollowListHoldsTheUser() {
        signIn("10001")
        // Checking that 10009 is absent first means the later any proves the follow added it.
        assertFalse(LiveReposity().liveGuanzhuList("10001").await().getOrThrow().any { it.host.uid == "10009" })
        val reply = UserReposity().followUser(10001, "follow", "10009", "").await().getOrThrow()
        assertTrue(reply.isData)
        assertTrue(LiveReposity().liveGuanzhuList("10001").await().getOrThrow().any { it.host.uid == "10009" })
    }

    @Test
    fun aRefusedRequestArrivesAsRenovaceException() {
        signIn("10001")
        // A wrong password fails with RenovaceException code 4003 and the backend's message; the
        // same call with "8888" succeeds and returns a stream url.
        val e = LiveReposity().getEntenModel("10006", "r10006", "0000", 10001, "0", "0").await().exceptionOrNull()
        assertEquals(4003, (e as RenovaceException).code)
        assertEquals("房间密码错误", e.message)
        val ok = LiveReposity().getEntenModel("10006", "r10006", "8888", 10001, "0", "0").await().getOrThrow()
        assertTrue(ok.steamurl.isNotEmpty())
    }

    @Test
    fun userInfoManagerReadsBackTheSavedSession() {
        UserInfoManager.init()
        // With no saved session, getUserId gives -1.
        assertEquals(-1, UserInfoManager.getUserId())
        (RuntimeEnvironment.getApplication() as HostApp).signIn("10002")
        UserInfoManager.init() // as each start does
        assertEquals(10002, UserInfoManager.userId)
        assertEquals("阿狸", UserInfoManager.getUserInfo()!!.nickname)
        assertEquals("tk10002", UserInfoManager.getUserToken())
    }
}
