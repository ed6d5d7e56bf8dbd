package com.renratec.with.app.ext

import android.view.Gravity

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.f0
import com.renratec.with.R
import com.renratec.with.app.constant.AppContext

fun showToast(msg: String) {
    f0.l(Gravity.CENTER, 0, 0)
    f0.m(ContextCompat.getColor(AppContext.instance, R.color.color_FFFFFF))
    f0.k(ContextCompat.getColor(AppContext.instance, R.color.color_27272A))
    f0.r(msg)
}

fun Int.showToast() {
    f0.l(Gravity.CENTER, 0, 0)
    f0.m(ContextCompat.getColor(AppContext.instance, R.color.color_FFFFFF))
    f0.k(ContextCompat.getColor(AppContext.instance, R.color.color_27272A))
    f0.s(this)
}

fun showErrorToast(msg: String) {
    f0.l(Gravity.CENTER, 0, 0)
    f0.m(ContextCompat.getColor(AppContext.instance, R.color.color_FFFFFF))
    f0.k(ContextCompat.getColor(AppContext.instance, R.color.color_27272A))
    f0.t(msg)
}
