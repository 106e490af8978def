/*
 * Checks MainActivity through its "wechat_pay" method channel, with dart playing the Dart caller
 * and WechatApp making WeChat present. Tests send isInstalled, init and pay, then read the reply
 * or the intents the activity started or broadcast; pay is expected to return 0 only after init
 * with an appId and with WeChat installed.
 */
package com.zenvivio.mall

import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayReq
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the Dart side: a call on "wechat_pay", and its reply. */
fun dart(activity: MainActivity, method: String, arguments: Any? = null): Any? {
    // The marker survives when the handler calls notImplemented or no handler is registered, since
    // neither path writes reply.
    var reply: Any? = "notImplemented"
    activity.flutterEngine!!.dartExecutor.binaryMessenger.send("wechat_pay", MethodCall(method, arguments),
        object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() {}
        })
    // Only a success given before send returns is seen here; a reply given later would be missed.
    return reply
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val order = mapOf("appid" to "wx1", "partnerid" to "p1", "prepayid" to "pre1",
        "noncestr" to "n1", "timestamp" to 1234567890, "sign" to "s1")

    /**
     * Takes the next started activity off the application's queue and rebuilds the PayReq from its
     * extras, so each call consumes one pay.
     */
    private fun sentOrder() = PayReq().apply { fromBundle(app.nextStartedActivity.extras) }

    @Test
    fun startsWithItsThemeAndAnswersIsInstalled() {
        val activity = controller.setup().get()
        assertEquals(R.style.LaunchTheme, activity.themeResId)
        assertEquals(false, dart(activity, "isInstalled"))
        WechatApp.install()
        assertEquals(true, dart(activity, "isInstalled"))
    }

    @Test
    fun payHandsTheOrderToWechat() {
        WechatApp.install()
        val activity = controller.setup().get()
        assertEquals(true, dart(activity, "init", mapOf("appId" to "wx1")))
        // single() fails unless init broadcast exactly one app-register intent.
        assertEquals(ConstantsAPI.ACTION_HANDLE_APP_REGISTER, app.broadcastIntents.single().action)
        assertEquals(0, dart(activity, "pay", order))
        val req = sentOrder()
        // packageValue is expected as "Sign=WXPay" though the order has no "package" key; the
        // integer timestamp arrives as text.
        assertEquals(listOf("wx1", "p1", "pre1", "Sign=WXPay", "n1", "1234567890", "s1"),
            listOf(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign))
        assertEquals(0, dart(activity, "pay", order + ("timestamp" to "1234567890")))
        // Given the timestamp as the string "1234567890" instead of an integer, the sent timeStamp
        // is expected to be "0".
        assertEquals("0", sentOrder().timeStamp)
    }

    @Test
    fun payFailsWithoutApiOrderOrWechat() {
        val activity = controller.setup().get()
        assertEquals(-1, dart(activity, "pay", order))
        assertEquals(true, dart(activity, "init"))
        assertEquals(-1, dart(activity, "pay", order))
        dart(activity, "init", mapOf("appId" to "wx1"))
        assertEquals(-1, dart(activity, "pay", order))
        WechatApp.install()
        assertEquals(-1, dart(activity, "pay", "not a map"))
        assertEquals(0, dart(activity, "pay", order))
    }

    @Test
    fun unknownMethodAndNewIntent() {
        assertEquals("notImplemented", dart(controller.setup().get(), "refund"))
        val intent = Intent("again")
        controller.newIntent(intent)
        assertSame(intent, controller.get().intent)
    }
}
