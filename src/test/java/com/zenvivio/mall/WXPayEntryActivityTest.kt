/*
 * Drives WXPayEntryActivity with the intents WechatApp.answer returns, checking that it finishes
 * and the errCode and message it keeps in WechatPayResultHelper.lastResult, which MainActivity's
 * getPayResult returns.
 */
package com.zenvivio.mall

import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    /**
     * paid and lastResult live on singletons, so resetting them stops one test's outcome leaking
     * into the next.
     */
    @After
    fun reset() {
        WechatApp.paid = false
        WechatPayResultHelper.lastResult = null
    }

    private fun deliver(intent: Intent) = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()

    private fun pay(code: Int, str: String? = null) = WechatApp.answer(PayResp().apply { errCode = code; errStr = str })

    @Test
    fun keepsThePaidOutcomeAndFinishes() {
        WechatApp.paid = true
        assertTrue(deliver(WechatApp.answer()).get().isFinishing)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(mapOf("errCode" to 0, "message" to "支付成功"), dart(activity, "getPayResult"))
    }

    @Test
    fun mapsEachCodeToItsMessage() {
        // With paid left false the default answer is a user cancel, -2.
        deliver(WechatApp.answer())
        assertEquals(mapOf("errCode" to -2, "message" to "用户取消支付"), WechatPayResultHelper.lastResult)
        assertTrue(deliver(pay(-1, "签名错误")).get().isFinishing)
        // The -1 message appends errStr after the failure text.
        assertEquals(mapOf("errCode" to -1, "message" to "支付失败: 签名错误"), WechatPayResultHelper.lastResult)
        deliver(pay(-5))
        // An unmapped code such as -5 gets the unknown-error message.
        assertEquals(mapOf("errCode" to -5, "message" to "未知错误"), WechatPayResultHelper.lastResult)
    }

    @Test
    fun ignoresOtherResponsesButFinishes() {
        assertTrue(deliver(WechatApp.answer(SendAuth.Resp())).get().isFinishing)
        // A non-pay response such as SendAuth.Resp leaves lastResult null.
        assertNull(WechatPayResultHelper.lastResult)
    }

    @Test
    fun aSecondAnswerReplacesTheFirst() {
        // newIntent reuses the activity, and the second answer's -2 overwrites the -1.
        deliver(pay(-1, "x")).newIntent(pay(-2))
        assertEquals(-2, WechatPayResultHelper.lastResult!!["errCode"])
    }
}
