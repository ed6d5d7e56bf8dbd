/*
 * Mutable payment result in which status starts at -1 and every other field starts as null.
 */
package com.renratec.with.data.model

class PayResultData {
    var uid: String? = null
    var payType: String? = null
    var status: Int = -1
    var orderNo: String? = null
    var goodsInfo: VipOrderBean? = null

}
