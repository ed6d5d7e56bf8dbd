// Replacement for JetpackMvvm's JSON helper (not served).
package me.hgj.jetpackmvvm.ext.util

import com.google.gson.Gson

fun Any?.toJson(): String = Gson().toJson(this)
