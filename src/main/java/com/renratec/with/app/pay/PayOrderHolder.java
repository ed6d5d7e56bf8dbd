package com.renratec.with.app.pay;

import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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

    /**
     * Creates the order for goods [gid] and starts the payment; onSuc means the payment was started,
     * not that it was paid.
     */
    public abstract void pay(@NotNull LifecycleOwner lifecycleOwner, @NotNull String gid,
                             @NotNull Function0<Unit> onSuc, @NotNull Function1<? super String, Unit> onFail);

    /** Asks the server about the order kept in payload. */
    public abstract void queryPayResult(@NotNull LifecycleOwner lifecycleOwner,
                                        @NotNull Function0<Unit> onSuc, @NotNull Function1<? super String, Unit> onFail);
}
