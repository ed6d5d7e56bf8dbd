/*
 * Common parent of the data models: toString prints the object as JSON via GsonUtils, clone
 * returns Object's shallow copy, and the Parcelable members neither write to nor read from the
 * parcel.
 */
package com.renratec.with.data.model

import android.annotation.TargetApi
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.blankj.utilcode.util.GsonUtils

@TargetApi(Build.VERSION_CODES.FROYO)
open class BaseBean() : Cloneable, Parcelable {

    constructor(parcel: Parcel) : this() {
    }

    /**
     * 返回json string
     */
    private fun toPrettyJSONString(): String {
        return GsonUtils.toJson(this)
    }

    override fun toString(): String {
        return toPrettyJSONString()
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Builds a plain BaseBean whatever subclass was written, since the parcel constructor ignores
     * its input.
     */
    companion object CREATOR : Parcelable.Creator<BaseBean> {
        override fun createFromParcel(parcel: Parcel): BaseBean {
            return BaseBean(parcel)
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<BaseBean?> {
            return arrayOfNulls(size)
        }
    }
}
