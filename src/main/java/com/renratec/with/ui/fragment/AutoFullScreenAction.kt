/*
 * A no-op action: invoking it does nothing and returns Unit.
 */
package com.renratec.with.ui.fragment

internal object AutoFullScreenAction : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // 空实现
    }
}
