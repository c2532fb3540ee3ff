/*
 * Robolectric tests drive the gift bag purchase dialog, the games dialog and the WeChat entry
 * activities through the host test harness. Most tests begin with showBag. It builds a
 * FragmentActivity host, opens the guide dialog, confirms it and waits until the backend has
 * filled in the bag's title. Payment outcomes are injected in two ways: by building
 * WXPayEntryActivity with a PayResp wrapped by fromWeChat, or by registering an Alipay app with
 * the shadow package manager. ConstantCacha.countL is the shared value the tests read to tell a
 * paid bag from an unpaid one.
 */
package com.galmeto.base.dialog

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.env.WebUrlConfig
import com.garreto.live.app.wxapi.WXEntryActivity
import com.garreto.live.app.wxapi.WXPayEntryActivity
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.host.HostApp
import com.talbevia.live.host.HostApp.Companion.fromWeChat
import com.talbevia.live.host.Screen
import com.talbevia.live.host.passTime
import com.talbevia.live.host.passUntil
import com.talbevia.live.host.startedApp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
class MaoTaiTest {
    /**
     * A getter, so each access reads the application of the test that is currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned only by showBag, so tests that skip showBag must not read host.
     */
    private lateinit var hostController: ActivityController<FragmentActivity>
    private val host get() = hostController.get()
    /**
     * Collects the message of each MessageEvent in arrival order, but only while this test object
     * is registered with EventBus.
     */
    private val messages = ArrayList<String>()

    @Subscribe
    fun onMessage(event: MessageEvent) {
        messages.add(event.message)
    }

    /**
     * Looks up a view by its id name and casts it, so the test fails if the view is missing or is
     * not a TextView.
     */
    private fun text(id: String) = (Screen.find(id) as TextView).text.toString()

    /** The gift bag dialog as the program opens it: from the MaoTai guide. */
    private fun showBag(): BuyMaoTaiDialog {
        startedApp("10001")
        // Starts countL at 0, so the later assertions of 0 for unpaid and 1 for paid compare
        // against a known value.
        ConstantCacha.countL = 0
        hostController = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GuideMaotaiDialog().show(host.supportFragmentManager)
        passTime(100)
        Screen.tap("确定")
        // A non-empty title means the backend answer has arrived; the ?.let with == true turns a
        // missing view into false, so the wait keeps going.
        passUntil { Screen.find("tvTitle")?.let { it is TextView && it.text.isNotEmpty() } == true }
        // single() fails if no BuyMaoTaiDialog is added, or if more than one is.
        return host.supportFragmentManager.fragments.filterIsInstance<BuyMaoTaiDialog>().single()
    }

    /**
     * Builds and fully sets up the pay entry activity from an intent carrying the PayResp. In
     * these tests, extData "maotai" marks an answer for this bag, and null marks an answer for
     * some other purchase.
     */
    private fun payResult(errCode: Int, extData: String?): WXPayEntryActivity =
        Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(WXPayEntryActivity::class.java, PayResp().apply {
            this.errCode = errCode
            this.extData = extData
            prepayId = "order_10001_1"
        })).setup().get()

    @After
    fun stopListening() {
        // The guard keeps teardown valid whether or not the test registered, since only one test
        // does.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Test
    fun theGuideOpensTheGiftBagFromTheBackend() {
        showBag()
        assertEquals("茅台福袋", text("tvTitle"))
        assertEquals("贵族体验卡 + 进场券", text("tvTitle2"))
        assertTrue(text("tvInformation").startsWith("一次购买，两份福利"))
    }

    @Test
    fun aPaymentAttemptWithoutThePaymentAppsLeavesItUnpaid() {
        showBag()
        Screen.tap("imgZhiFuBao")
        // With no app resolving the Alipay scheme, the tap only shows this toast. The WeChat tap
        // still sends an order with pay_type wxPay, but no answer ever comes back.
        assertEquals("当前手机未安装支付宝！", ShadowToast.getTextOfLatestToast())
        Screen.tap("imgWeChat")
        passUntil { HostApp.backend.events.any { it.getString("kind") == "order" && it.getString("pay_type") == "wxPay" } }
        // Gives any late reaction 300 ms to show up before the test asserts that nothing changed.
        passTime(300)
        assertEquals(0, ConstantCacha.countL)
        assertEquals("茅台福袋", text("tvTitle"))
    }

    @Test
    fun anAlipayAnswerOtherThanPaidLeavesItUnpaid() {
        val alipay = shadowOf(app.packageManager)
        showBag()
        // Registered after showBag but before the tap, so the dialog's check for an installed
        // Alipay app succeeds at the moment of the tap.
        alipay.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Pay" } })
        // A sentinel value: the wait at the next steps can only end when the dialog itself writes
        // 0 back after the SDK answer.
        ConstantCacha.countL = -1
        Screen.tap("imgZhiFuBao")
        passUntil { HostApp.backend.events.any { it.getString("kind") == "order" && it.getString("pay_type") == "aliPay" } }
        // Alipay's SDK answers, and the answer reaches the dialog
        passUntil(30000) { ConstantCacha.countL == 0 }
        assertEquals("茅台福袋", text("tvTitle"))
    }

    @Test
    fun aPaidWeChatAnswerReachesTheSuccessHandler() {
        EventBus.getDefault().register(this)
        showBag()
        // a payment that failed, then one for something else: the bag stays unpaid
        assertTrue(payResult(-1, "maotai").isFinishing)
        assertEquals(0, ConstantCacha.countL)
        payResult(0, null)
        assertEquals(listOf("SHOW_GETMAGICBOX"), messages)
        assertEquals(0, ConstantCacha.countL)
        assertEquals("茅台福袋", text("tvTitle"))
        // WeChat says the bag is paid
        payResult(0, "maotai")
        passTime(100)
        // Only a paid answer tagged "maotai" raises countL from 0 to 1 and swaps the bag view for
        // the tip view.
        assertEquals(1, ConstantCacha.countL)
        assertNull(Screen.find("tvTitle"))
        assertEquals("茅台福袋的福利已发放到你的账号", text("tvTipContent"))
        // bought from the room (enterType 1): the short notice
        Screen.tap("确定")
        // A second dialog built with enterType 1 and tagged "room", so its success view shows a
        // tip title and no tip content.
        BuyMaoTaiDialog(1).show(host.supportFragmentManager, "room")
        passTime(100)
        payResult(0, "maotai")
        passTime(100)
        assertEquals("购买成功", text("tvTipTitle"))
        assertNull(Screen.find("tvTipContent"))
    }

    @Test
    fun aPaidAnswerWhileWeChatCoversTheAppShowsTheSuccessOnceBack() {
        showBag()
        hostController.pause().stop() // WeChat's pay screen covers the app: its state is saved
        // The answer arrives while the host is stopped: countL changes at once, and the success
        // view is checked only after restart and resume.
        payResult(0, "maotai")
        passTime(100)
        assertEquals(1, ConstantCacha.countL)
        hostController.restart().resume()
        passTime(100)
        assertNull(Screen.find("tvTitle"))
        assertEquals("茅台福袋的福利已发放到你的账号", text("tvTipContent"))
    }

    @Test
    fun theGamesDialogShowsTheGivenGamesAndReportsATap() {
        startedApp("10001")
        // A local host that hides the property, because this test does not call showBag.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Three games: a native one that can be tapped, a web one (open_type 1) with an http href,
        // and one with onclick 0.
        val games = listOf(
            RoomGameModel().apply { title = "幸运转盘"; href = "game://wheel"; onclick = 1; open_type = 2 },
            RoomGameModel().apply { title = "砸金蛋"; href = "http://localhost/egg"; onclick = 1; open_type = 1 },
            RoomGameModel().apply { title = "敬请期待"; href = "game://soon"; onclick = 0; open_type = 2 })
        val tapped = ArrayList<String>()
        val dialog = GameConfigDialog.newInstance(JSON.toJSONString(games))
        dialog.setOnGameClickListener(object : GameConfigDialog.OnGameClick {
            override fun onClick(gameName: String, roomGameModel: RoomGameModel) {
                tapped.add(gameName + " " + roomGameModel.href)
            }
        })
        dialog.show(host.supportFragmentManager)
        passTime(100)
        // The dialog's window is the last one open, and its single RecyclerView holds the game
        // items.
        val list = Screen.all(Screen.windows().last()).filterIsInstance<RecyclerView>().single()
        assertEquals(3, list.adapter!!.itemCount)
        // The item with onclick 0 reports nothing and leaves the dialog added; tapped stays empty
        // until the next tap.
        Screen.tap("敬请期待")
        assertTrue(dialog.isAdded)
        Screen.tap("幸运转盘")
        // The listener receives the game name and href joined by a space, and the dialog is then
        // dismissed.
        assertEquals(listOf("幸运转盘 game://wheel"), tapped)
        passTime(100)
        assertTrue(!dialog.isAdded)
        // a web game opens its page
        val again = GameConfigDialog.newInstance(JSON.toJSONString(games))
        again.show(host.supportFragmentManager)
        passTime(100)
        Screen.tap("砸金蛋")
        // nextStartedActivity removes the intent it returns from the application's queue of
        // started activities.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
    }

    @Test
    fun theMiniProgramAnswerOpensTheRechargePage() {
        startedApp("10001")
        // A mini program answer with extMsg "paid" makes the entry activity finish and open
        // WebActivity, with a serialized WebTransportModel pointing at WebUrlConfig.PAY_PAL.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java,
            fromWeChat(WXEntryActivity::class.java, WXLaunchMiniProgram.Resp().apply { extMsg = "paid" })).setup().get()
        assertTrue(entry.isFinishing)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        val model = page.getSerializableExtra("webTransportModel") as WebTransportModel
        assertEquals(WebUrlConfig.PAY_PAL, model.url)
        assertEquals("充值", model.title)
    }
}
