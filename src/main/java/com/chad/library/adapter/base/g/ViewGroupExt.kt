package com.chad.library.adapter.base.g

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

internal fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View =
        LayoutInflater.from(context).inflate(layoutResId, this, false)
