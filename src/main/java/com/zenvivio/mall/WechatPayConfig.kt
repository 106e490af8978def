/*
 * Holds the appId that WXPayEntryActivity uses to create its WeChat API.
 */
package com.zenvivio.mall

/**
 * 微信支付配置
 */
object WechatPayConfig {
    var APP_ID = ""
}
