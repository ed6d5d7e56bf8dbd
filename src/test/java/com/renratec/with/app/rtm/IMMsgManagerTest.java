/*
 * Exercises the app's RTM message manager against a second RTM client that plays the other member
 * of the same channel. The setup signs a phone number in through the stub backend and runs the IM
 * init task. It then logs the manager's client in as uidA and joins a fresh room, and afterwards
 * logs a separate client in as uidB and joins that room too. Each side's channel listener is a
 * Recorder, and the tests poll its lists through waitFor. Teardown releases both channels, logs
 * the second client out, clears the backend property and stops the stub.
 */
package com.renratec.with.app.rtm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renratec.with.app.constant.task.ImMsgInitTask;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.repository.request.HttpRequestManger;
import com.renratec.with.ui.activity.RoomTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubserver.StubServer;

/** Two members in one channel: the app's client through IMMsgManager, and a second client for the other member. */
@RunWith(RobolectricTestRunner.class)
public class IMMsgManagerTest {
    private StubServer server;
    private IMMsgManager im;
    private RtmChannel appChannel;
    private RtmClient other;
    private RtmChannel otherChannel;
    /**
     * Collects what the app's own channel receives; the sync test asserts it is still empty once
     * the other side has its copy.
     */
    private final Recorder appSide = new Recorder();
    private final Recorder otherSide = new Recorder();
    private String room;

    /** Collects what a member's channel listener receives. */
    static class Recorder implements RtmChannelListener {
        final List<RtmMessage> messages = new ArrayList<>();
        final List<RtmFileMessage> files = new ArrayList<>();

        @Override public void onMemberCountUpdated(int memberCount) { }
        @Override public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) { }
        @Override public synchronized void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) { messages.add(message); }
        @Override public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) { }
        @Override public synchronized void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) { files.add(message); }
        @Override public void onMemberJoined(RtmChannelMember member) { }
        @Override public void onMemberLeft(RtmChannelMember member) { }
    }


    /**
     * Polls every 10 ms and fails with "timed out" once 10 s have passed. Each round drains the
     * main looper, because under Robolectric a callback posted to the main thread runs only then,
     * so a condition set by such a callback would never turn true without it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void twoMembersInOneRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        // The backend property is set before the first request and cleared in leave, so each
        // test's requests go to this test's stub.
        System.setProperty("with.backend", server.base());
        String phone = "13700000001";
        HttpRequestManger api = HttpRequestManger.Companion.getInstance();
        // A code is requested for the phone first, and the code the stub issued is then read back
        // from the stub and sent with the login. runBlocking runs each suspend call to completion
        // on this thread.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqCode(phone, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqLogin(phone, server.smsCode(phone), c));

        // The IM init task runs on this thread before the manager is fetched and used.
        new ImMsgInitTask("InitAgoraTask", app).run();
        im = IMMsgManager.getInstance();
        AtomicReference<String> login = new AtomicReference<>();
        // Either callback fills login, with "ok" on success or with the error text on failure, so
        // the wait ends on the first answer and the assertion tells the two apart.
        im.login("uidA", () -> { login.set("ok"); return Unit.INSTANCE; }, error -> { login.set(error); return Unit.INSTANCE; });
        waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());

        // A nanoTime suffix gives each test its own room name, so members and attributes from an
        // earlier test are not found in it.
        room = "room" + System.nanoTime();
        appChannel = im.getRtmClient().createChannel(room, appSide);
        RoomTestKit.Done<Void> joined = new RoomTestKit.Done<>();
        // The app's join is only awaited after the second client's login has been started, so the
        // two proceed together.
        appChannel.join(joined);
        other = RtmClient.createInstance(app, "", (state, reason) -> { });
        RoomTestKit.Done<Void> otherLogin = new RoomTestKit.Done<>();
        other.login("token", "uidB", otherLogin);
        // The second channel is created only after both the other login and the app's join have
        // finished. Its join is awaited before any test runs, so both members are in the room when
        // a test starts.
        waitFor(() -> otherLogin.done && joined.done);
        otherChannel = other.createChannel(room, otherSide);
        RoomTestKit.Done<Void> otherJoined = new RoomTestKit.Done<>();
        otherChannel.join(otherJoined);
        waitFor(() -> otherJoined.done);
    }

    @After
    public void leave() {
        appChannel.release();
        otherChannel.release();
        other.logout(null);
        System.clearProperty("with.backend");
        server.stop();
    }

    @Test
    public void loginFailsWhenTheTokenRequestAnswersAnErrorStatus() throws Exception {
        // This local HTTP server answers every path with status 500 and no body (length -1). The
        // backend property is repointed at it after setup, so the token request made by this
        // second login fails.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        failing.start();
        System.setProperty("with.backend", "http://127.0.0.1:" + failing.getAddress().getPort());
        AtomicReference<String> login = new AtomicReference<>();
        im.login("uidA", () -> { login.set("ok"); return Unit.INSTANCE; }, error -> { login.set(error); return Unit.INSTANCE; });
        waitFor(() -> login.get() != null);
        failing.stop(0);
        // The error callback's text is compared exactly as the manager reports it for a failed
        // token request.
        assertEquals("获取token失败", login.get());
    }

    @Test
    public void syncMessageReachesTheOtherMemberParsed() throws Exception {
        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setOpenWebPage(true);
        msg.setUrl("https://example.org/page");
        msg.setTabPos(3);
        im.sendSyncMessage(appChannel, msg);
        waitFor(() -> !otherSide.messages.isEmpty());
        // parseMessage turns the received RTM message back into an RtmSyncWebMsg that must equal
        // the sent one, so the open-page flag, the URL and tab position 3 all survive the round
        // trip.
        assertEquals(msg, im.parseMessage(otherSide.messages.get(0)));
        assertTrue(appSide.messages.isEmpty());
    }

    @Test
    public void memberAttributeAndCountReadByTheOther() throws Exception {
        List<RtmChannelAttribute> attrs = new ArrayList<>();
        attrs.add(new RtmChannelAttribute("uidB", "{\"uid\":\"uidB\"}", "uidB", 0));
        RoomTestKit.Done<Void> set = new RoomTestKit.Done<>();
        other.addOrUpdateChannelAttributes(room, attrs, new io.agora.rtm.ChannelAttributeOptions(true), set);
        waitFor(() -> set.done);

        AtomicReference<List<? extends RtmChannelAttribute>> read = new AtomicReference<>();
        // Both reads go through the manager and answer through callbacks; the error callbacks
        // throw with the error text rather than filling the references.
        im.getChannelAttributes(room, list -> { read.set(list); return Unit.INSTANCE; }, error -> { throw new AssertionError(error); });
        AtomicReference<Integer> count = new AtomicReference<>();
        im.getChannelMemberCounts(room, list -> { count.set(list.get(0).getMemberCount()); return Unit.INSTANCE; }, error -> { throw new AssertionError(error); });
        waitFor(() -> read.get() != null && count.get() != null);
        assertEquals("uidB", read.get().get(0).getKey());
        assertEquals("{\"uid\":\"uidB\"}", read.get().get(0).getValue());
        // The count is 2 because exactly the two members from setup have joined this room.
        assertEquals(2, (int) count.get());
    }

    @Test
    public void fileSentByOneIsDownloadedByTheOther() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File page = new File(dir, "albumPageZip1");
        byte[] bytes = "page one".getBytes("UTF-8");
        Files.write(page.toPath(), bytes);
        // sendFile takes only a path. The received file message carries the file's own name,
        // albumPageZip1.
        im.sendFile(appChannel, page.getPath());
        waitFor(() -> !otherSide.files.isEmpty());
        RtmFileMessage received = otherSide.files.get(0);
        assertEquals("albumPageZip1", received.getFileName());

        File copy = new File(dir, "received/albumPageZip1");
        RoomTestKit.Done<Void> downloaded = new RoomTestKit.Done<>();
        // The other member fetches the file by the message's media id into a file under received/,
        // and its bytes must equal the bytes that were written.
        other.downloadMediaToFile(received.getMediaId(), copy.getPath(), new RtmRequestId(), downloaded);
        waitFor(() -> downloaded.done);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // The app's own download path answers on the main thread.
        File mine = new File(dir, "mine/albumPageZip1");
        AtomicReference<String> done = new AtomicReference<>();
        // The manager's download reports "ok" or the error text through its callbacks, so the
        // looper draining in waitFor is what lets the answer arrive.
        im.downloadMedia(received.getMediaId(), mine.getPath(), () -> { done.set("ok"); return Unit.INSTANCE; }, error -> { done.set(error); return Unit.INSTANCE; });
        waitFor(() -> done.get() != null);
        assertEquals("ok", done.get());
        assertArrayEquals(bytes, Files.readAllBytes(mine.toPath()));
    }
}
