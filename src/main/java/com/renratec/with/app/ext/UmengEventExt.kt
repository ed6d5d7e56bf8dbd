/*
 * Both send through AppContext.instance, so they throw if called before the Application's onCreate
 * has run.
 */
package com.renratec.with.app.ext

import com.renratec.with.app.constant.AppContext
import com.umeng.analytics.MobclickAgent

/** Reports [eventId] to Umeng analytics. */
fun trackEvent(eventId: String) {
    MobclickAgent.onEvent(AppContext.instance, eventId)
}

/** Reports [eventId] with one label [value] to Umeng analytics. */
fun trackEventWithValue(eventId: String, value: String) {
    MobclickAgent.onEvent(AppContext.instance, eventId, value)
}
