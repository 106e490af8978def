/*
 * Connects the Flutter side to WeChat Pay over the "wechat_pay" method channel. Dart can call
 * isInstalled, then init with an appId, then pay with the order fields. init stores appId and
 * creates and registers the IWXAPI. pay creates it again if only appId is set, builds a PayReq
 * from the argument map, and reports whether sendReq accepted it. The channel reply only reflects
 * that hand-off; the payment outcome arrives separately through WXPayEntryActivity, and
 * getPayResult returns the latest one kept in WechatPayResultHelper.
 */
package com.zenvivio.mall

import android.content.Intent
import android.content.pm.PackageManager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * MainActivity - Flutter Activity
 * 
 * 支持微信支付功能
 */
class MainActivity : FlutterActivity() {
    
    /**
     * Dart calls reach this handler only through a MethodChannel opened with this same name.
     */
    private val CHANNEL = "wechat_pay"
    private var wechatApi: IWXAPI? = null
    /**
     * Empty until init supplies one; while it is empty, initWechatApi creates nothing.
     */
    private var appId: String = ""
    
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        
        // 注册微信支付 Method Channel
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            .setMethodCallHandler { call, result ->
                when (call.method) {
                    "isInstalled" -> {
                        result.success(isWechatInstalled())
                    }
                    "init" -> {
                        // A missing appId argument becomes empty, so init still replies true but
                        // leaves wechatApi as it was.
                        appId = call.argument<String>("appId") ?: ""
                        initWechatApi()
                        result.success(true)
                    }
                    "pay" -> {
                        // Recreates the API when an appId was stored but no instance exists; with
                        // neither, invokeWechatPay returns false.
                        if (wechatApi == null && appId.isNotEmpty()) {
                            initWechatApi()
                        }
                        val params = call.arguments as? Map<String, Any>
                        val success = invokeWechatPay(params)
                        // 0 means the request was handed to WeChat; -1 covers no API, no argument
                        // map, or sendReq returning false.
                        result.success(if (success) 0 else -1)
                    }
                    "getPayResult" -> result.success(WechatPayResultHelper.lastResult)
                    else -> result.notImplemented()
                }
            }
    }
    
    private fun isWechatInstalled(): Boolean {
        return try {
            // The lookup throws NameNotFoundException when the WeChat app's package is absent,
            // which becomes false.
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    
    private fun initWechatApi() {
        if (appId.isNotEmpty()) {
            // The third argument turns on the SDK's signature check; registerApp then registers
            // appId with WeChat.
            wechatApi = WXAPIFactory.createWXAPI(this, appId, true)
            wechatApi?.registerApp(appId)
        }
    }
    
    private fun invokeWechatPay(params: Map<String, Any>?): Boolean {
        val api = wechatApi ?: return false
        val p = params ?: return false
        
        val req = PayReq().apply {
            // Missing or non-string fields default to empty strings, except package, which
            // defaults to Sign=WXPay.
            this.appId = p["appid"] as? String ?: ""
            this.partnerId = p["partnerid"] as? String ?: ""
            this.prepayId = p["prepayid"] as? String ?: ""
            this.packageValue = p["package"] as? String ?: "Sign=WXPay"
            this.nonceStr = p["noncestr"] as? String ?: ""
            // timestamp must arrive as a Number, so 1234567890 becomes "1234567890"; a string or
            // absent value gives "0".
            this.timeStamp = (p["timestamp"] as? Number)?.toInt()?.toString() ?: "0"
            this.sign = p["sign"] as? String ?: ""
        }
        
        return api.sendReq(req)
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest launch data.
        setIntent(intent)
    }
}
