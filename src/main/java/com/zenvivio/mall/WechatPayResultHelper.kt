/*
 * Process-wide slot for the latest pay result map, null until one arrives.
 */
package com.zenvivio.mall

/**
 * 微信支付结果辅助类
 * 
 * 用于保存 WXPayEntryActivity 收到的支付结果
 */
object WechatPayResultHelper {
    var lastResult: Map<String, Any>? = null
}
