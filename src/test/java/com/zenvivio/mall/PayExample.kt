/*
 * The start: launches MainActivity, installs the WeChat stand-in, plays the Dart side and prints
 * each reply, then hands WeChat's answer to WXPayEntryActivity and asks for the result it kept.
 */
package com.zenvivio.mall

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayExample {

    @Test
    fun pay() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        WechatApp.install()
        val order = mapOf("appid" to "wx5f8c3a1b2d4e6f70", "partnerid" to "1900000109", "prepayid" to "wx1618270000",
            "package" to "Sign=WXPay", "noncestr" to "5K8264ILTKCH16CQ", "timestamp" to 1797445620, "sign" to "C380BEC2")
        println("isInstalled: " + dart(activity, "isInstalled"))
        println("init: " + dart(activity, "init", mapOf("appId" to "wx5f8c3a1b2d4e6f70")))
        println("pay: " + dart(activity, "pay", order))
        Robolectric.buildActivity(WXPayEntryActivity::class.java, WechatApp.answer()).setup()
        println("getPayResult: " + dart(activity, "getPayResult"))
    }
}
