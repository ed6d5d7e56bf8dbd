/*
 * Holds two nullable strings, unifyInfo and out_trade_no, each null until assigned.
 */
package com.renratec.with.data.model

class ALiPayOrderData {

    var unifyInfo: String? = null

    var out_trade_no: String? = null
}
