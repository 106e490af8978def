/*
 * Stand-in for the WeChat app on the phone, under Robolectric. install adds com.tencent.mm as the
 * SDK checks it: signed, and naming its pay entry. answer sends a response as WeChat does and
 * returns the intent that it launched; a pay is unpaid unless a test sets paid.
 */
package com.zenvivio.mall

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object WechatApp {
    var paid = false
    private val app get() = RuntimeEnvironment.getApplication()

    fun install() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity")
                }
            }
        })
    }

    fun answer(resp: BaseResp = PayResp().apply {
        errCode = if (paid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_USER_CANCEL
    }): Intent {
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = "com.zenvivio.mall"
            targetClassName = "com.zenvivio.mall.wxapi.WXPayEntryActivity"
            bundle = Bundle().also { resp.toBundle(it) }
            bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        })
        return shadowOf(app).nextStartedActivity
    }
}
