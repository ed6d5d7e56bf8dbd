/*
 * Helpers for tests that drive a live room. They call the app's own request manager from Java by
 * blocking on its suspend functions, pump the main looper while waiting on conditions, and start
 * the app as it starts after consent. Member is a second person in a room with a separate RTM
 * client: it logs in, joins the channel, writes its channel attribute and collects the sync
 * messages others send. Its calls follow a fixed order: construct, then join, then send,
 * awaitMessage or attributes, and leave last. The app's own client is logged out by logOutOfRtm.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.renratec.with.app.rtm.IMMsgManager;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.model.VipOrderBean;
import com.renratec.with.data.model.WXPayOrderData;
import com.renratec.with.data.repository.request.HttpRequestManger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.agora.rtm.ChannelAttributeOptions;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubserver.StubServer;

/** Sign-in on the stub backend, waiting on the main looper, and another member of a room on its own RTM client. */
public final class RoomTestKit {
    static final HttpRequestManger api = HttpRequestManger.Companion.getInstance();

    /**
     * Java view of a Kotlin suspend function. The lambda receives the continuation and passes it
     * as the suspend call's last argument.
     */
    public interface Suspending {
        Object call(Continuation<Object> continuation);
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(Suspending suspending) throws InterruptedException {
        // runBlocking hands the block its continuation, which is passed on, so the call runs to
        // completion on this thread before returning. The result is cast unchecked to whatever
        // type the caller assigns it to.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> suspending.call((Continuation<Object>) c));
    }

    /**
     * Polls the condition for up to 10 seconds and fails with "timed out" past the deadline.
     * Between tries it idles the main looper so that posted callbacks can run.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final idle flushes work queued by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own start once the user has consented (its startup tasks set up RTM, LoadSir, ...); the microphone is granted. */
    static void startApp() throws InterruptedException {
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        // The app logs onProjectFinish once its startup tasks are done, so nothing room-related is
        // used before that.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("onProjectFinish")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Signs in on the backend and stores the user as the sign-in screen does. */
    @SuppressWarnings("unchecked")
    static UserInfoData signIn(StubServer server, String phone) throws Exception {
        await(c -> api.reqCode(phone, c));
        // The login needs the code the stub server issued for the request just made, so reqCode
        // must come first.
        await(c -> api.reqLogin(phone, server.smsCode(phone), c));
        // Unlike Screens.signIn, this takes the stored user from a separate user-info request made
        // after login.
        UserInfoData user = ((ApiResponse<UserInfoData>) await(c -> api.reqUserInfoData(c))).getData();
        LocalKvStore.INSTANCE.setUserInfo(user);
        return user;
    }

    /** The signed-in user buys a plan and the backend marks it paid. */
    @SuppressWarnings("unchecked")
    static void becomeVip(StubServer server) throws Exception {
        List<VipOrderBean> plans = ((ApiResponse<List<VipOrderBean>>) await(c -> api.reqVipOrder(c))).getData();
        // Buys the first plan listed. Its gid is sent as a string.
        String gid = String.valueOf(plans.get(0).getGid());
        ApiResponse<WXPayOrderData> order = await(c -> api.reqWXPayOrder(gid, c));
        // Marks the order paid on the stub server by its trade number. markOrderPaid returning
        // false fails the test.
        assertTrue(server.markOrderPaid(order.getData().getOut_trade_no()));
    }

    static void logOutOfRtm() {
        // No callback is passed, so the logout is not waited for.
        IMMsgManager.getInstance().getRtmClient().logout(null);
    }

    /** Another member: its own RTM client in the room, with its channel attribute written the way the app writes its own. */
    static final class Member implements RtmChannelListener {
        final UserInfoData user;
        final RtmClient client;
        /**
         * Filled on the RTM callback thread and read on the test thread. Streams over it still
         * lock it explicitly, because iteration is not covered by the wrapper.
         */
        final List<RtmSyncWebMsg> received = Collections.synchronizedList(new ArrayList<>());
        RtmChannel channel;
        String room;

        Member(UserInfoData user) throws InterruptedException {
            this.user = user;
            // Uses an empty app id and a listener that ignores connection changes. The login waits
            // on a Done callback, whose onFailure throws.
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", (state, reason) -> { });
            Done<Void> login = new Done<>();
            client.login("token", user.getUid(), login);
            waitFor(() -> login.done);
        }

        /**
         * Joins the channel first, then sets the room modes on the user and writes the user as a
         * JSON attribute keyed by getWithCode(). Each step waits for its callback before the next
         * one starts.
         */
        Member join(String room, int createMode, int roomMode, int talkMode) throws InterruptedException {
            this.room = room;
            channel = client.createChannel(room, this);
            Done<Void> joined = new Done<>();
            channel.join(joined);
            waitFor(() -> joined.done);
            user.setCreateMode(createMode);
            user.setRoomMode(roomMode);
            user.setTalkMode(talkMode);
            List<RtmChannelAttribute> attributes = new ArrayList<>();
            attributes.add(new RtmChannelAttribute(user.getWithCode(), GsonUtils.toJson(user), user.getUid(), System.currentTimeMillis()));
            Done<Void> written = new Done<>();
            // The true option enables notifying the channel's members of the attribute change.
            client.addOrUpdateChannelAttributes(room, attributes, new ChannelAttributeOptions(true), written);
            waitFor(() -> written.done);
            return this;
        }

        void send(RtmSyncWebMsg msg) {
            // Stamps the sender id, then sends through the app's own sync routine, so the message
            // goes out the way the app's do.
            msg.setUserId(user.getUid());
            IMMsgManager.getInstance().sendSyncMessage(channel, msg);
        }

        RtmSyncWebMsg awaitMessage(java.util.function.Predicate<RtmSyncWebMsg> wanted) throws InterruptedException {
            // Waits for a match, then returns the first matching message received. The lock guards
            // both streams against adds from the callback thread.
            waitFor(() -> { synchronized (received) { return received.stream().anyMatch(wanted); } });
            synchronized (received) { return received.stream().filter(wanted).findFirst().get(); }
        }

        List<RtmChannelAttribute> attributes() throws InterruptedException {
            List<RtmChannelAttribute> result = new ArrayList<>();
            // An anonymous subclass copies the list into result before marking done, so the list
            // is filled by the time waitFor returns.
            Done<List<RtmChannelAttribute>> read = new Done<List<RtmChannelAttribute>>() {
                @Override public void onSuccess(List<RtmChannelAttribute> value) { result.addAll(value); super.onSuccess(value); }
            };
            client.getChannelAttributes(room, read);
            waitFor(() -> read.done);
            return result;
        }

        void leave() {
            // channel is null when join was never called.
            if (channel != null) channel.release();
            client.logout(null);
        }

        @Override public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // Parsed with the app's own parser. The cast expects every channel message to be a
            // sync message.
            received.add((RtmSyncWebMsg) IMMsgManager.getInstance().parseMessage(message));
        }
        @Override public void onMemberCountUpdated(int memberCount) { }
        @Override public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) { }
        @Override public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) { }
        @Override public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) { }
        @Override public void onMemberJoined(RtmChannelMember member) { }
        @Override public void onMemberLeft(RtmChannelMember member) { }
    }

    /**
     * A callback that only records success. done is volatile because the SDK calls back on another
     * thread while waitFor polls it. A failure throws an AssertionError on that callback thread.
     */
    public static class Done<T> implements ResultCallback<T> {
        public volatile boolean done;
        @Override public void onSuccess(T value) { done = true; }
        @Override public void onFailure(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getErrorDescription()); }
    }
}
