/*
 * Drives the app's HTTP request singleton against a StubServer started for each test, with the
 * backend property set before each test and cleared after it. Each request is a suspend call run
 * to completion through RoomTestKit.await, and each answer is an ApiResponse in which code 0 marks
 * success. Signing in means requesting a code for a phone and then logging in with the code read
 * back from the stub. The calls made after that in the same test rely on the resulting session.
 */
package com.renratec.with.data.repository.request;

import static com.renratec.with.ui.activity.RoomTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.BiliVideoData;
import com.renratec.with.data.model.PayResultData;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.model.VipOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The network layer as the app uses it, against the stub backend on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestMangerTest {
    private StubServer server;
    private final HttpRequestManger api = HttpRequestManger.Companion.getInstance();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
    }

    @After
    public void stopServer() {
        System.clearProperty("with.backend");
        server.stop();
    }

    /**
     * Fails the test unless both the code request and the login answer code 0, and returns the
     * logged-in user's data.
     */
    private UserInfoData signIn(String phone) throws Exception {
        assertEquals(0, ((ApiResponse<?>) await(c -> api.reqCode(phone, c))).getCode());
        ApiResponse<UserInfoData> login = await(c -> api.reqLogin(phone, server.smsCode(phone), c));
        assertEquals(0, login.getCode());
        return login.getData();
    }

    @Test
    public void signInWithIssuedCodeAndNotWithAWrongOne() throws Exception {
        String phone = "13800000001";
        assertEquals(0, ((ApiResponse<?>) await(c -> api.reqCode(phone, c))).getCode());
        String code = server.smsCode(phone);
        // The wrong code always differs from the issued one: if the stub issued 000000 the test
        // sends 111111, otherwise it sends 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ApiResponse<UserInfoData> refused = await(c -> api.reqLogin(phone, wrong, c));
        assertNotEquals(0, refused.getCode());

        ApiResponse<UserInfoData> login = await(c -> api.reqLogin(phone, code, c));
        assertEquals(0, login.getCode());
        assertEquals(phone, login.getData().getPhone());
        // The session travels with the following requests.
        ApiResponse<UserInfoData> me = await(c -> api.reqUserInfoData(c));
        // The profile request is given no credentials, so a uid matching the login's uid shows
        // that the login's session carries over to later calls.
        assertEquals(login.getData().getUid(), me.getData().getUid());
    }

    @Test
    public void roomAliasCreatedAndExchanged() throws Exception {
        UserInfoData owner = signIn("13800000002");
        ApiResponse<com.renratec.with.data.model.CreateRoomSignalData> created = await(c -> api.reviseRoomSignal("movie night", c));
        assertEquals(0, created.getCode());
        ApiResponse<com.renratec.with.data.model.ChangeRoomSignalToNumData> exchanged = await(c -> api.changeRoomSignalToNum("movie night", c));
        assertEquals(0, exchanged.getCode());
        // The alias's number comes back as a string, so the created number is converted with
        // String.valueOf before comparing; for example, 12345 must come back as "12345".
        assertEquals(String.valueOf(created.getData().getWithCode()), exchanged.getData().getWithCode());
        // An alias that was never created answers with a non-zero code.
        ApiResponse<?> unknown = await(c -> api.changeRoomSignalToNum("no such alias", c));
        assertNotEquals(0, unknown.getCode());
    }

    @Test
    public void contentListSecondPage() throws Exception {
        ApiResponse<com.renratec.with.data.model.BiliVideoClassifyData> categories = await(c -> api.getBliVideoClassifyBean(c));
        // The first listed category's rid, as a string, selects the list for both pages.
        String rid = String.valueOf(categories.getData().getCategories().get(0).getRid());
        ApiResponse<BiliVideoData> first = await(c -> api.getBliVideoDataFromClassify(rid, "1", c));
        ApiResponse<BiliVideoData> second = await(c -> api.getBliVideoDataFromClassify(rid, "2", c));
        assertEquals(0, second.getCode());
        assertFalse(second.getData().isEmpty());
        // Page two must really be another page: its first entry's bvid may not equal page one's.
        assertNotEquals(first.getData().getList().get(0).getBvid(), second.getData().getList().get(0).getBvid());
        assertTrue(second.getData().isRefresh(1));
    }

    @Test
    public void orderStaysUnpaid() throws Exception {
        signIn("13800000003");
        ApiResponse<List<VipOrderBean>> plans = await(c -> api.reqVipOrder(c));
        // The first VIP plan's gid, converted to a string, is what the order request takes.
        String gid = String.valueOf(plans.getData().get(0).getGid());
        ApiResponse<com.renratec.with.data.model.WXPayOrderData> order = await(c -> api.reqWXPayOrder(gid, c));
        assertEquals(0, order.getCode());
        String orderNo = order.getData().getOut_trade_no();
        ApiResponse<PayResultData> result = await(c -> api.reqPayResult(orderNo, c));
        assertEquals(0, result.getCode());
        // The result is asked for right after the order is created, with no payment in between,
        // and its status may not be 1.
        assertNotEquals(1, result.getData().getStatus());
    }
}
