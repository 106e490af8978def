/*
 * Receives the outcome of a WeChat Pay request. WeChat launches this activity, and onCreate or
 * onNewIntent passes the intent to handleIntent, which calls back onResp or onReq. onResp turns a
 * pay response into an errCode and message map and stores it in WechatPayResultHelper.lastResult.
 * It then finishes the activity whatever the response was. The API instance here is built from
 * WechatPayConfig.APP_ID, not from the appId MainActivity received.
 */
package com.zenvivio.mall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调 Activity
 * 
 * 微信 SDK 会自动回调到这个 Activity 的 onResp() 方法
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    
    private var wechatApi: IWXAPI? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 初始化微信 API（监听模式）
        wechatApi = WXAPIFactory.createWXAPI(this, WechatPayConfig.APP_ID)
        // handleIntent dispatches the incoming data to this handler's onReq or onResp.
        wechatApi?.handleIntent(intent, this)
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A relaunch while this activity is alive arrives here, so it is handed to the SDK too.
        wechatApi?.handleIntent(intent, this)
    }
    
    /**
     * 微信支付响应回调
     * 
     * 这个方法会在微信支付完成后被微信 SDK 自动调用
     */
    override fun onResp(resp: BaseResp?) {
        // A null response or a non-pay response stores nothing but still finishes the activity.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    mapOf("errCode" to BaseResp.ErrCode.ERR_OK, "message" to "支付成功")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    mapOf("errCode" to BaseResp.ErrCode.ERR_USER_CANCEL, "message" to "用户取消支付")
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    mapOf("errCode" to BaseResp.ErrCode.ERR_COMM, "message" to "支付失败: " + resp.errStr)
                }
                else -> {
                    // Any other code keeps its own number, paired with a generic message.
                    mapOf("errCode" to resp.errCode, "message" to "未知错误")
                }
            }
            
            // 保存支付结果
            savePayResult(result)
        }
        
        // Runs for every response, so this activity never stays open after a callback.
        finish()
    }
    
    override fun onReq(req: BaseReq?) {
        // 不需要处理
    }
    
    /**
     * Overwrites the shared slot, so each new response replaces the previous one.
     */
    private fun savePayResult(result: Map<String, Any>) {
        // 保存最近一次支付结果
        WechatPayResultHelper.lastResult = result
    }
}
