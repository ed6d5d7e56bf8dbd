/*
 * Drives the VIP charge screen under Robolectric against the stub backend that the Screens rule
 * provides. Each test signs in under its own number, opens the activity and waits until the view
 * model's status text is filled, which marks the plan list as loaded. A pay tap goes either
 * through WeChat or through Alipay. WeChat's answer arrives as a started WXPayEntryActivity, which
 * the test creates by hand. Results are read from toasts, from the expiry header and from the
 * pay-result LiveData. The history test also points the with.backend system property somewhere
 * unreachable to force a load error, then restores it for the retry.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kingja.loadsir.core.LoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renratec.with.R;
import com.renratec.with.app.adapter.VipChargeOrderAdapter;
import com.renratec.with.app.adapter.VipChargeOrderHistoryAdapter;
import com.renratec.with.app.pay.WXPayHelper;
import com.renratec.with.app.widget.loadCallBack.EmptyCallback;
import com.renratec.with.app.widget.loadCallBack.ErrorCallback;
import com.renratec.with.data.model.VipChargeHistoryBean;
import com.renratec.with.data.model.VipOrderBean;
import com.renratec.with.databinding.ActivityVipChargeBinding;
import com.renratec.with.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The VIP page: plans, the two pay methods answering unpaid, the paid order confirmed, the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * The rule supplies signIn, the stub server used by markOrderPaid below, and the shared await,
     * toast and next helpers that every test here relies on.
     */
    @Rule
    public final Screens screens = new Screens();

    private static VipChargeActivity open() {
        // setup() runs the activity through create, start and resume, so the first plan request
        // has already been sent when it returns.
        VipChargeActivity vip = Robolectric.buildActivity(VipChargeActivity.class).setup().get();
        // The status text starts empty, so the lambda returns null and Screens.await keeps polling
        // until the view model has chosen a plan and written its gid there.
        Screens.await(() -> vip.getMViewModel().getStatusText().getValue().isEmpty() ? null : true);
        return vip;
    }

    /** The list's own adapter, inside the wrapper that adds the load-more footer. */
    private static RecyclerView.Adapter<?> rows(RecyclerView list) {
        // The cast holds because srOrder is a SwipeRecyclerView; getOriginAdapter skips its
        // wrapper, so getData and getItemCount see only plan or order rows and never the footer.
        return ((SwipeRecyclerView) list).getOriginAdapter();
    }

    /** WeChat answers by opening the app's pay entry screen. */
    private static void wechatAnswers(VipChargeActivity vip) {
        Intent entry = Screens.await(() -> {
            // Each call removes the intent it returns from the shadow's queue, so intents for any
            // other screen are consumed and dropped while the loop waits for the pay entry one.
            Intent next = shadowOf(vip).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()) ? next : null;
        });
        // Only create() is run on the entry activity, and the later checks rely on that alone to
        // carry WeChat's answer back to the VIP page.
        Robolectric.buildActivity(WXPayEntryActivity.class, entry).create();
    }

    @Test
    public void plansShowWithTheSecondChosenAndBothPayMethodsAnswerUnpaid() throws Exception {
        screens.signIn("13800000041");
        VipChargeActivity vip = open();
        ActivityVipChargeBinding view = vip.getMDatabind();
        // The unchecked cast reads the plan adapter's rows; at least two are needed because the
        // page preselects the card at index 1.
        List<VipOrderBean> plans = ((BaseQuickAdapter<VipOrderBean, ?>) rows(view.srOrder)).getData();
        assertTrue(plans.size() > 1);
        // The default choice is index 1: its gid is what the status text holds and its current
        // price must appear in the pay button's text.
        assertEquals(String.valueOf(plans.get(1).getGid()), vip.getMViewModel().getStatusText().getValue());
        assertTrue(((TextView) vip.findViewById(R.id.tv_pay_money)).getText().toString().contains(String.valueOf(plans.get(1).getCurrentPrice())));
        // With no paid order for this number the header shows the not-a-VIP string.
        assertEquals(vip.getString(R.string.not_an_vip), view.tvExpiredTime.getText().toString());

        // No pay method has been tapped yet, so this click goes to WeChat, whose answer for an
        // unpaid order ends in the first toast.
        vip.findViewById(R.id.tv_pay_money).performClick();
        wechatAnswers(vip);
        Screens.toast("支付取消");

        // Tapping the Alipay row first sends the next pay click down the other path, which ends in
        // a different toast with no entry activity started.
        view.aliPayLayout.performClick();
        vip.findViewById(R.id.tv_pay_money).performClick();
        Screens.toast("支付未完成");
    }

    /** Scrolls the plans to a card and taps it. */
    private static void tap(RecyclerView list, int position) {
        // scrollToPosition only requests a layout; idling the main looper for 100 ms lets that
        // layout run, so findViewByPosition returns the attached card instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getLayoutManager().findViewByPosition(position).performClick();
        // The second idle lets the click's effects, such as the card's scale, settle before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Among more plans than fit, with the list scrolled, a new choice shrinks the card chosen before. */
    @Test
    public void aNewChoiceInAScrolledListShrinksTheEarlierCard() throws Exception {
        screens.signIn("13800000044");
        VipChargeActivity vip = open();
        RecyclerView list = vip.getMDatabind().srOrder;
        BaseQuickAdapter<VipOrderBean, ?> adapter = (BaseQuickAdapter<VipOrderBean, ?>) rows(list);
        List<VipOrderBean> plans = new ArrayList<>();
        // Repeating the loaded plans five times makes more cards than fit, so the last one is
        // reached only by scrolling; with 3 plans, for example, there are 15 rows and last is 14.
        for (int i = 0; i < 5; i++) plans.addAll(adapter.getData());
        adapter.setList(plans);
        int last = plans.size() - 1;
        tap(list, last);
        tap(list, last - 1);
        // The second tap moves the choice to last - 1: its gid becomes the status text, the card
        // chosen before returns to scale exactly 1, and the new card grows to 1.1 within 0.001.
        assertEquals(String.valueOf(plans.get(last - 1).getGid()), vip.getMViewModel().getStatusText().getValue());
        assertEquals(1f, list.getLayoutManager().findViewByPosition(last).getScaleX(), 0);
        assertEquals(1.1f, list.getLayoutManager().findViewByPosition(last - 1).getScaleX(), 0.001);
    }

    /** A history row reused for an order whose colour index has no gradient does not keep the last order's. */
    @Test
    public void aReusedHistoryRowDropsTheEarlierGradient() {
        List<VipChargeHistoryBean> orders = new ArrayList<>();
        // The first binding uses colour index 0, which sets a gradient; the second uses 7, which
        // must leave none behind.
        for (int index : new int[]{0, 7}) {
            VipOrderBean goods = new VipOrderBean();
            goods.setBackColorIndex(index);
            VipChargeHistoryBean order = new VipChargeHistoryBean();
            order.setGoodsInfo(goods);
            orders.add(order);
        }
        VipChargeOrderHistoryAdapter adapter = new VipChargeOrderHistoryAdapter(orders);
        // A plain activity gives the RecyclerView a context, and the list with its layout manager
        // gives createViewHolder a parent to inflate the row into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Creating one holder and binding it at position 0 and then at position 1 repeats what
        // recycling does, so the second bind has to reset what the first one set.
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertFalse(row.getView(R.id.tv_duration).getBackground() instanceof GradientDrawable);

        // A plan card reused the same way.
        List<VipOrderBean> plans = new ArrayList<>();
        // The same two goods, index 0 then 7, go through the plan adapter, where both the card
        // root and the discount label must drop the gradient.
        for (VipChargeHistoryBean order : orders) plans.add(order.getGoodsInfo());
        VipChargeOrderAdapter plansAdapter = new VipChargeOrderAdapter(plans);
        list.setAdapter(plansAdapter);
        BaseViewHolder card = plansAdapter.createViewHolder(list, plansAdapter.getItemViewType(0));
        plansAdapter.bindViewHolder(card, 0);
        plansAdapter.bindViewHolder(card, 1);
        assertFalse(card.getView(R.id.root_card).getBackground() instanceof GradientDrawable);
        assertFalse(card.getView(R.id.tv_preferential).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void aPaidOrderIsPolledUntilConfirmedAndTheHeaderShowsVip() throws Exception {
        screens.signIn("13800000042");
        VipChargeActivity vip = open();
        int[] answers = {0};
        // observeForever needs no lifecycle owner; the one-element array lets the lambda change
        // the count of pay-result values.
        vip.getMViewModel().getPayResult().observeForever(result -> answers[0]++);

        // Paid in WeChat (the test's own answer), not yet confirmed to the server: one query a second.
        WXAPIFactory.answerNext(0);
        vip.findViewById(R.id.tv_pay_money).performClick();
        wechatAnswers(vip);
        // The order number is read from the pay helper's payload; await polls until the helper has
        // one.
        String orderNo = Screens.await(() -> WXPayHelper.Companion.getInstance().getPayload());
        // Four steps of one simulated second each, every step followed by an await that gives
        // background work a chance to land before the clock moves on.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.await(() -> true);
        }
        // The bound of 4 × 2 allows at most two pay-result values per simulated second, so a
        // tighter query loop fails here; the failure message shows the count.
        assertTrue(String.valueOf(answers[0]), answers[0] <= 4 * 2);

        // Asserted true, so an order number the server doesn't know fails here rather than as a
        // timeout in the wait below.
        assertTrue(screens.server.markOrderPaid(orderNo));
        String paid = Screens.await(() -> {
            // Each poll advances half a second so the next status query can run; ShadowToast
            // returns null when no toast has been shown, and the empty text keeps the loop
            // polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String text = ShadowToast.getLatestToast() == null ? "" : Screens.toast();
            return text.endsWith("开通成功") ? text : null;
        });
        // The success toast must also begin with the purchase prefix, and the toast text is
        // printed if it doesn't.
        assertTrue(paid, paid.startsWith("您购买的"));
        // The header must end with the expiry suffix once the VIP state is loaded.
        Screens.await(() -> vip.getMDatabind().tvExpiredTime.getText().toString().endsWith("到期"));
        int after = answers[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more simulated seconds add no pay-result values, which shows the polling stopped
        // after confirmation.
        assertEquals(after, answers[0]);
    }

    @Test
    public void historyOpensFromTheVipPageWithItsErrorEmptyAndOrderStates() throws Exception {
        screens.signIn("13800000043");
        VipChargeActivity vip = open();
        // The current value is kept so the property can be restored for the retry.
        String backend = System.getProperty("with.backend");
        // The address set here can't be reached, so the history's first load fails; the VIP page
        // has already loaded and is not affected.
        System.setProperty("with.backend", "http://127.0.0.1:9");
        vip.getMDatabind().titlebar.getRightTextView().performClick();
        // Screens.next returns the intent that the title bar's right text started, and the history
        // activity is then built from it by hand.
        Intent toHistory = Screens.next(vip);
        VipChargeHistoryActivity history = Robolectric.buildActivity(VipChargeHistoryActivity.class, toHistory).setup().get();
        // The LoadLayout wrapping fl_body holds the page state, and its current callback class
        // tells which state is showing.
        LoadLayout state = (LoadLayout) history.findViewById(R.id.fl_body).getParent();
        Screens.await(() -> state.getCurrentCallback() == ErrorCallback.class);

        // Retry, online again: no orders yet.
        System.setProperty("with.backend", backend);
        // The error view is whichever child is visible; clicking it retries against the restored
        // backend, and with no orders the empty state follows.
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) state.getChildAt(i).performClick();
        }
        Screens.await(() -> state.getCurrentCallback() == EmptyCallback.class);

        // A WeChat payment creates an order on the server, so a second history screen built from
        // the same intent must load exactly one row.
        vip.findViewById(R.id.tv_pay_money).performClick();
        wechatAnswers(vip);
        RecyclerView list = Robolectric.buildActivity(VipChargeHistoryActivity.class, toHistory).setup().get().findViewById(R.id.sr_order);
        Screens.await(() -> rows(list).getItemCount() == 1);
    }
}
