/*
 * Pairs an order's out_trade_no with its nullable WXPayOrderBean prepay details.
 */
package com.renratec.with.data.model

class WXPayOrderData {
    var out_trade_no: String? = null
    var prepareInfo: WXPayOrderBean? = null
}
