/*
 * Gives a created WXPayEntryActivity a PayResp with errCode -2 through onResp. After the main
 * looper is idled so the bus can deliver, it checks that the wx_pay_result channel carried exactly
 * that code once and that the activity is finishing.
 */
package com.renratec.with.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat's answer to a payment reaches the channel the VIP screen listens on. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledPaymentIsPostedAndTheEntryCloses() {
        List<Integer> codes = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every code posted during the test is
        // collected.
        LiveEventBus.get("wx_pay_result", Integer.class).observeForever(codes::add);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();

        PayResp resp = new PayResp();
        resp.errCode = -2;
        activity.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(-2), codes);
        assertTrue(activity.isFinishing());
    }
}
