package com.renratec.with.app.pay;

import org.jetbrains.annotations.Nullable;

/**
 * 订单暂存类
 */
public abstract class PayOrderHolder {

    /**
     * 订单透传数据
     */
    @Nullable
    private String payload;

    /**
     * Null until setPayload is called with a value.
     */
    @Nullable
    public final String getPayload() {
        return payload;
    }

    /**
     * Accepts null, which clears the held payload.
     */
    public final void setPayload(@Nullable String payload) {
        this.payload = payload;
    }
}
