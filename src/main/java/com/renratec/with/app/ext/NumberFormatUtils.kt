/*
 * Groups unrelated helpers: compact display of large counts, random alphanumeric strings,
 * estimated RecyclerView scroll offsets, opening an app store page, and a SHA-1 signature over
 * sorted request parameters. Each function keeps no state and stands alone, so they may be called
 * in any order.
 */
package com.renratec.with.app.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils

import java.math.BigDecimal
import java.util.Random

object NumberFormatUtils {

    /**
     * 格式化数字，亿、万、千
     */
    fun formatNumber(num: String): String {
        // Blank or whitespace-only input yields "0"; text that BigDecimal cannot parse throws
        // inside the try and the original string is returned unchanged.
        if (StringUtils.isTrimEmpty(num)) {
            return "0"
        }
        try {
            val sb = StringBuffer()
            // 定义基数
            val thousand = BigDecimal("1000")
            val tenThousand = BigDecimal("10000")
            val hundredMillion = BigDecimal("100000000")
            val numBigDecimal = BigDecimal(num)
            var suffix = ""
            var decimal = ""
            // The largest unit is checked first, so 123456789 takes the 亿 branch (1.23456789,
            // shown as "1.2亿") rather than the 万 branch.
            if (numBigDecimal.compareTo(hundredMillion) == 0 || numBigDecimal.compareTo(hundredMillion) == 1) {
                decimal = numBigDecimal.divide(hundredMillion).toString()
                suffix = "亿"
            } else if (numBigDecimal.compareTo(tenThousand) == 0 || numBigDecimal.compareTo(tenThousand) == 1) {
                decimal = numBigDecimal.divide(tenThousand).toString()
                suffix = "万"
            } else if (numBigDecimal.compareTo(thousand) == 0 || numBigDecimal.compareTo(thousand) == 1) {
                decimal = numBigDecimal.divide(thousand).toString()
                suffix = "千"
            } else if (numBigDecimal.compareTo(thousand) == -1) {
                sb.append(numBigDecimal.toString())
            }
            // The quotient is truncated, not rounded, to one decimal place, and a zero tenth is
            // dropped: 12345 gives 1.2345 and then "1.2万", 10500 gives 1.05 and then "1万", and
            // 10000 gives "1万".
            if ("" != decimal) {
                // 取小数后第一位
                val index = decimal.indexOf(".")
                if (index == -1) {
                    sb.append(decimal)
                } else {
                    val l = decimal.substring(index + 1, index + 2)
                    if ("0" != l) {
                        sb.append(decimal.substring(0, index + 2))
                    } else {
                        sb.append(decimal.substring(0, index))
                    }
                }
                sb.append(suffix)
            }
            if (sb.length == 0) {
                sb.append("0")
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return num
    }

    fun randomString(len: Int): String? {
        val chars = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890"
        val random = Random()
        val sb = StringBuffer()
        // Draws len characters uniformly from the 62-character alphabet; a len of zero or less
        // gives an empty string.
        for (i in 0 until len) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }

    fun getScrollOffset(rv: RecyclerView): Int {
        // GridLayoutManager must be tested first because it is a subclass of LinearLayoutManager;
        // any other layout manager reports 0.
        return when (rv.layoutManager) {
            is GridLayoutManager -> getGridScrollOffset(rv)
            is LinearLayoutManager -> getLinearScrollOffset(rv)
            else -> 0
        }
    }

    fun getGridScrollOffset(rv: RecyclerView): Int {
        val layoutManager = rv.layoutManager as GridLayoutManager
        val visiblePosition = layoutManager.findFirstVisibleItemPosition()
        val visibleView = layoutManager.findViewByPosition(visiblePosition) ?: return 0
        val visibleViewHeight = visibleView.height
        // Estimates pixels scrolled by assuming every row has the first visible item's height:
        // position 7, spanCount 3, height 100 and top -30 give 2*100+30 = 230.
        return visiblePosition / layoutManager.spanCount * visibleViewHeight - visibleView.top
    }

    fun getLinearScrollOffset(rv: RecyclerView): Int {
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val visiblePosition = layoutManager.findFirstVisibleItemPosition()
        val visibleView = layoutManager.findViewByPosition(visiblePosition) ?: return 0
        val visibleViewHeight = visibleView.height
        // Same estimate with one item per row: position 4, height 80 and top -20 give 340; an
        // empty list has no view for the position and returns 0.
        return visiblePosition * visibleViewHeight - visibleView.top
    }

    fun openMarket(packageName: String, activity:Activity) {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If no store app can handle the market URI, the exception is only logged and nothing
        // opens.
        try {
            ActivityUtils.startActivity(activity, intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun signParams(map: Map<String, String>): String {
        // Keys are ordered by String.compareTo, so uppercase letters sort before lowercase ones.
        val sortedParams: List<Map.Entry<String, String>> =
            map.entries.sortedWith { o1, o2 -> o1.key.compareTo(o2.key) }
        val stringBuilder = StringBuilder()
        var first = true
        for ((key, value) in sortedParams) {
            if (!first) stringBuilder.append("&")
            stringBuilder.append(key).append("=").append(value)
            if (first) first = false
        }
        // The fixed key parameter goes after the sorted pairs: {b=2, a=1} signs "a=1&b=2&key=…",
        // and an empty map signs a string starting with "&key=".
        stringBuilder.append("&key=SIGN_KEY_PLACEHOLDER")
        // The result is the lowercase hex SHA-1 digest of the joined string.
        return EncryptUtils.encryptSHA1ToString(stringBuilder.toString()).lowercase()
    }
}
