/*
 * Describes one purchasable goods item: its prices, descriptive text, duration in days and a
 * background colour index.
 */
package com.renratec.with.data.model

data class VipOrderBean(
    var gid: Int = 0,
    var title: String = "",
    var originPrice: String = "",
    var currentPrice: Float = 0f,
    var content: String = "",
    var durationContent: String = "",
    var durationDays: Int = 0,
    var backColorIndex: Int = 0,
) : BaseBean()
