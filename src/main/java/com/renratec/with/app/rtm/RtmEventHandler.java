/*
 * Offers one event callback, taking event and callLogType integers.
 */
package com.renratec.with.app.rtm;

public final class RtmEventHandler {

    // 空实现，不处理事件
    public final void onRtmEvent(int event, int callLogType) {
    }
}
