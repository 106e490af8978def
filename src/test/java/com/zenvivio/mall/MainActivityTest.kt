package com.zenvivio.mall

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithItsThemeAndAnswersTheChannel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.style.LaunchTheme, activity.themeResId)
        var reply: Any? = null
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send("wechat_pay", MethodCall("isInstalled", null),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun notImplemented() {}
            })
        assertEquals(false, reply)
    }
}
