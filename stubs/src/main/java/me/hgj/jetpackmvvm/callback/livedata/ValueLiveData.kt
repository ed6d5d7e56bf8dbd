// Replacement for JetpackMvvm's value live-data types (not served): MutableLiveData whose getValue() is never
// null, giving the type's default (false, 0, 0f, "") until a value is set.
package me.hgj.jetpackmvvm.callback.livedata

import androidx.lifecycle.MutableLiveData

open class BooleanLiveData : MutableLiveData<Boolean>() {
    override fun getValue(): Boolean = super.getValue() ?: false
}

open class IntLiveData : MutableLiveData<Int>() {
    override fun getValue(): Int = super.getValue() ?: 0
}

open class FloatLiveData : MutableLiveData<Float>() {
    override fun getValue(): Float = super.getValue() ?: 0f
}

open class StringLiveData : MutableLiveData<String>() {
    override fun getValue(): String = super.getValue() ?: ""
}
