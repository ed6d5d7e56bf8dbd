/*
 * Holds the nullable string fields of a payment prepay request, including nonce, timestamp and
 * signature.
 */
package com.renratec.with.data.model

class WXPayOrderBean {
    var appid: String? = null
    var noncestr: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var pkg: String? = null
    var timestamp: String? = null
}
