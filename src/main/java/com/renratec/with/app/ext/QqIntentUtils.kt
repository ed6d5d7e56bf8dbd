/*
 * Opens a chat or profile card in the messaging app identified by QQ_PACKAGE through its custom
 * URI schemes, or shows a long error toast when that package is not installed.
 */
package com.renratec.with.app.ext

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.AppUtils
import com.renratec.with.app.ext.ToastUtils.showErrorToast

object QqIntentUtils {

private const val TYPE_WPA = 1
private const val TYPE_PERSON_CARD = 2
private const val TYPE_GROUP_CARD = 3
fun getTypeWpa() = TYPE_WPA
fun getTypeGroupCard() = TYPE_GROUP_CARD
private const val QQ_PACKAGE = "com.tencent.mobileqq"
fun openQq(activity: Activity?, type: Int, qqNumber: CharSequence) {
    if (AppUtils.isAppInstalled(QQ_PACKAGE)) {
        var uri: String? = null
        // The type code chooses the URI: TYPE_WPA opens a chat with qqNumber, and the two card
        // types open a person or group card for it.
        if (type == TYPE_WPA) {
            uri = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNumber&version=1"
        } else if (type == TYPE_PERSON_CARD) {
            uri =
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$qqNumber&card_type=person&source=qrcode"
        } else if (type == TYPE_GROUP_CARD) {
            uri =
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$qqNumber&card_type=group&source=qrcode"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // A null activity means no intent is started, and no toast is shown either.
        activity?.startActivity(intent)
    } else {
        showErrorToast("您还未安装QQ")
    }
}
}
