/*
 * Drives the sign-in, VIP-charge and app view models against a StubServer that each test starts
 * and whose address reaches the app through the with.backend system property, set before the test
 * and cleared after it. Every answer is read from a view model's LiveData through next, which
 * idles the Robolectric main looper until a finished answer appears that is a different object
 * from the one seen before. signIn goes through LoginRegisterViewModel with a wrong code and then
 * the issued one, and newOrder places an order directly through HttpRequestManger. Each test signs
 * in first and only then drives the view model it checks.
 */
package com.renratec.with.viewmodel;

import static com.renratec.with.ui.activity.RoomTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.renratec.with.app.event.AppViewModel;
import com.renratec.with.app.network.result.NetworkResult;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.PayResultData;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.model.VipChargeHistoryBean;
import com.renratec.with.data.model.VipOrderBean;
import com.renratec.with.data.model.WXPayOrderData;
import com.renratec.with.data.repository.request.HttpRequestManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.hgj.jetpackmvvm.state.ResultState;
import stubserver.StubServer;

/** The account and VIP view models against the stub backend: sign-in, the pay result, the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class AccountViewModelsTest {
    private StubServer server;
    private final HttpRequestManger api = HttpRequestManger.Companion.getInstance();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base() gives the address that the with.backend
        // property then carries.
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test never finds this
        // server's address left in it.
        System.clearProperty("with.backend");
        server.stop();
    }

    /** Runs the main looper until [data] holds an answer other than [before] (requests answer on it). */
    private static <T> T next(LiveData<T> data, T before) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds of sleeping, before
        // the wait fails with no answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T now = data.getValue();
            // Compared by reference: an answer counts only if it is a new object, so an older
            // Error or Success passed as before is not taken again, and a Loading state keeps the
            // wait going. For example, signIn passes the refused Error when it waits on the second
            // login.
            if (now != null && now != before && !(now instanceof ResultState.Loading)) {
                return now;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    /**
     * The state's own text is the failure message, so an Error's details show in the report; a
     * Success is then unwrapped to its data.
     */
    private static <T> T success(ResultState<T> state) {
        assertTrue(String.valueOf(state), state instanceof ResultState.Success);
        return ((ResultState.Success<T>) state).getData();
    }

    /** Signs in through the SMS screen's view model, with a wrong code first. */
    private UserInfoData signIn(String phone) throws Exception {
        LoginRegisterViewModel vm = new LoginRegisterViewModel();
        vm.requestSmsCode(phone);
        // Any answer to the code request will do, since the code is then read from the server for
        // that phone.
        next(vm.getSmsResult(), null);
        String code = server.smsCode(phone);
        assertNotNull(code);

        // The wrong code never equals the issued one: it is 000000, or 111111 when 000000 was
        // issued.
        vm.login(phone, code.equals("000000") ? "111111" : "000000");
        ResultState<UserInfoData> refused = next(vm.getLoginResult(), null);
        // The server must refuse the wrong code, which shows that sign-in takes the issued code
        // only.
        assertTrue(String.valueOf(refused), refused instanceof ResultState.Error);

        vm.login(phone, code);
        // refused is passed as before so that the earlier Error still held by getLoginResult is
        // skipped.
        UserInfoData user = success(next(vm.getLoginResult(), refused));
        assertEquals(phone, user.getPhone());
        return user;
    }

    private String newOrder() throws Exception {
        // The first plan the server lists is the one bought, and its gid is sent as text.
        List<VipOrderBean> plans = ((ApiResponse<List<VipOrderBean>>) await(c -> api.reqVipOrder(c))).getData();
        String gid = String.valueOf(plans.get(0).getGid());
        ApiResponse<WXPayOrderData> order = await(c -> api.reqWXPayOrder(gid, c));
        // Code 0 means the order was placed; its out_trade_no is the number the pay-result queries
        // and markOrderPaid use.
        assertEquals(0, order.getCode());
        return order.getData().getOut_trade_no();
    }

    @Test
    public void signInTakesTheIssuedCodeOnly() throws Exception {
        signIn("13800000011");
    }

    @Test
    public void payResultStaysUnpaidUntilPaidAndEndsWithTheScreen() throws Exception {
        signIn("13800000012");
        String orderNo = newOrder();
        // The view model gets a store of its own, so clearing that store below ends it the way a
        // departing screen's store does, calling its onCleared.
        ViewModelStore store = new ViewModelStore();
        VipChargeViewModel vm = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(VipChargeViewModel.class);

        vm.queryPayResult(orderNo);
        ResultState<PayResultData> unpaid = next(vm.getPayResult(), null);
        // Status 0 while the server still holds the order as unpaid.
        assertEquals(0, success(unpaid).getStatus());

        assertTrue(server.markOrderPaid(orderNo));
        vm.queryPayResult(orderNo);
        // unpaid is passed as before, so the first Success is not taken again.
        ResultState<PayResultData> paid = next(vm.getPayResult(), unpaid);
        assertEquals(1, success(paid).getStatus());

        // The screen is gone: a query it had scheduled asks nothing and reports nothing.
        store.clear();
        vm.queryPayResult(orderNo);
        // Twenty idles with 10 ms sleeps give a late answer time to land, if one were sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked by reference: even an equal new Success would fail, so getPayResult must still
        // hold the very object it held before clearing.
        assertTrue(vm.getPayResult().getValue() == paid);
    }

    @Test
    public void historyPagesRefreshThenFollowUntilAnEmptyPage() throws Exception {
        signIn("13800000013");
        // Twenty-five orders fill one page of 20 and a second of 5, as the asserts below expect.
        for (int i = 0; i < 25; i++) {
            newOrder();
        }
        AppViewModel vm = new AppViewModel();

        vm.loadHistory(true);
        NetworkResult<VipChargeHistoryBean> first = next(vm.getHistoryData(), null);
        assertTrue(first.isSuccess());
        assertTrue(first.isRefresh());
        assertEquals(20, first.getListData().size());
        assertTrue(first.getHasMore());

        vm.loadHistory(false);
        // Each wait passes the previous result, so the same object is never read twice.
        NetworkResult<VipChargeHistoryBean> second = next(vm.getHistoryData(), first);
        assertTrue(second.isSuccess());
        assertFalse(second.isRefresh());
        assertEquals(5, second.getListData().size());

        vm.loadHistory(false);
        // A page past the 25 orders comes back empty, with hasMore false.
        NetworkResult<VipChargeHistoryBean> past = next(vm.getHistoryData(), second);
        assertTrue(past.isEmpty());
        assertFalse(past.getHasMore());

        // A refresh starts again from the newest orders.
        vm.loadHistory(true);
        NetworkResult<VipChargeHistoryBean> again = next(vm.getHistoryData(), past);
        assertTrue(again.isRefresh());
        // The refresh shows the same newest order number as the first page, so it reset the
        // paging.
        assertEquals(first.getListData().get(0).getOrderNo(), again.getListData().get(0).getOrderNo());
    }
}
