/*
 * Runs SyncWebActivity against a stub server started for each test, with a second member on its
 * own RTM client from RoomTestKit. It checks that tabs, web pages, scroll and video positions,
 * finishing, kicking, voice and press-to-talk pass between the two. Each test signs in both users,
 * me last so the app acts as me. It then opens the room by intent and waits until the view model
 * holds the config and the member list has rows. Private activity fields are read or reset by
 * reflection where needed. Teardown destroys the activity, removes the other member, logs out of
 * RTM and stops the server.
 */
package com.renratec.with.ui.activity;

import static com.renratec.with.ui.activity.RoomTestKit.api;
import static com.renratec.with.ui.activity.RoomTestKit.await;
import static com.renratec.with.ui.activity.RoomTestKit.signIn;
import static com.renratec.with.ui.activity.RoomTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.renratec.with.R;
import com.renratec.with.app.observer.RtcEngineListener;
import com.renratec.with.app.widget.floatball.FloatBall;
import com.renratec.with.data.model.ApiResponse;
import com.renratec.with.data.model.CreateRoomConfigData;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.databinding.ActivitySyncWebBinding;
import com.renratec.with.ui.fragment.BiliVideoFragment;
import com.renratec.with.ui.fragment.SyncWebUrlFragment;
import com.renratec.with.viewmodel.SyncWebViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.agora.rtc.RtcEngine;
import stubserver.StubServer;

/** The room between two members: the app's SyncWebActivity, and another member on its own RTM client. */
@RunWith(RobolectricTestRunner.class)
public class SyncRoomTest {
    /**
     * A new stub server for each test; the app finds it through the with.backend system property.
     */
    private StubServer server;
    /**
     * Set only once open runs, so teardown checks it for null.
     */
    private ActivityController<SyncWebActivity> controller;
    private SyncWebActivity room;
    /**
     * The second member; null until a test joins one.
     */
    private RoomTestKit.Member other;
    private UserInfoData me;
    private UserInfoData member;

    @Before
    public void signInTwo() throws Exception {
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
        RoomTestKit.startApp();
        // The member signs in first and me last, so the app's session is mine while both accounts
        // exist on the server.
        member = signIn(server, "13800000201");
        me = signIn(server, "13900000001"); // an admin, who may ban
    }

    @After
    public void stop() {
        // Each step is skipped when the test never opened a room or joined a member.
        if (controller != null) controller.pause().stop().destroy();
        if (other != null) other.leave();
        RoomTestKit.logOutOfRtm();
        // Cleared so the next test points the app at its own server.
        System.clearProperty("with.backend");
        server.stop();
    }

    /** Opens the room as the create dialog or the join path opens it. */
    private SyncWebActivity open(CreateRoomConfigData config, boolean owner) throws Exception {
        // The same extras the create dialog and the join path pass: the room config, and whether
        // this user created the room.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncWebActivity.class)
                .putExtra("channelConfig", config).putExtra("createRoom", owner);
        controller = Robolectric.buildActivity(SyncWebActivity.class, intent).setup();
        room = controller.get();
        // The room is ready once the config is set and the member list has at least one row.
        waitFor(() -> viewModel().getChannelConfigData().getValue() != null && room.fetchMemberAdapter().getData().size() > 0);
        // The room holds back its own messages for its first 5 s.
        java.lang.reflect.Field lastMsgTime = SyncWebActivity.class.getDeclaredField("lastMsgTime");
        lastMsgTime.setAccessible(true);
        lastMsgTime.setLong(room, 0L);
        return room;
    }

    /** The heartbeat that keeps a custom signal alive on the server. */
    private Object heartbeat() throws Exception {
        // roomSignalTimer stays null when the room has no custom signal.
        java.lang.reflect.Field timer = SyncWebActivity.class.getDeclaredField("roomSignalTimer");
        timer.setAccessible(true);
        return timer.get(room);
    }

    private SyncWebViewModel viewModel() {
        return room.mViewModel;
    }

    private ActivitySyncWebBinding binding() {
        return (ActivitySyncWebBinding) room.mDatabind;
    }

    private RecyclerView memberRows() {
        RecyclerView rows = room.findViewById(R.id.rv_member);
        // A RecyclerView has no child views until it is measured and laid out; an exact 1080 by
        // 600 area makes the rows exist so getChildAt can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        return rows;
    }

    private CreateRoomConfigData numberRoom(String owner, int talkMode) {
        // The owner string is the room number that members join, and talkMode 1 is used below for
        // the voice room.
        return new CreateRoomConfigData(0, 0, talkMode, owner, "", false);
    }

    private void otherJoins(String roomNum, int talkMode) throws Exception {
        other = new RoomTestKit.Member(member).join(roomNum, 0, 0, talkMode);
        // The view model's list reaching two users shows that the room saw the join.
        waitFor(() -> viewModel().getUserList().getValue() != null && viewModel().getUserList().getValue().size() == 2);
    }

    private static MaterialDialog latestDialog() throws InterruptedException {
        // Waits until the newest dialog is a MaterialDialog that is showing, since the dialogs
        // open after asynchronous work.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree that returns true at the first TextView whose text
     * contains the given string.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (find(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void ownerOpensTheRoomWithCrownInviteSheetAndMemberList() throws Exception {
        open(numberRoom(me.getWithCode(), 0), true);
        // The owner's own attribute is written, so the room can be joined; an empty seat opens the invite sheet.
        assertEquals(me.getUid(), room.fetchMemberAdapter().getData().get(0).getUid());
        assertNull(heartbeat()); // a number room has no signal to keep alive
        assertEquals(2, room.fetchMemberAdapter().getData().size());
        // With only the owner in the room, row 1 is an empty seat, and tapping it opens the invite
        // sheet.
        memberRows().getChildAt(1).performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("SyncRoomTipsDialog") != null);
        View sheet = room.getSupportFragmentManager().findFragmentByTag("SyncRoomTipsDialog").requireView();
        waitFor(() -> me.getWithCode().contentEquals(((TextView) sheet.findViewById(R.id.tv_room)).getText()));
        sheet.findViewById(R.id.tv_room).performClick();
        Intent share = shadowOf(room).getNextStartedActivity();
        while (share.getStringExtra(Intent.EXTRA_TEXT) == null) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(me.getWithCode()));

        otherJoins(me.getWithCode(), 0);
        RecyclerView rows = memberRows();
        // Each row is tagged with its member's uid; only the owner's row shows the crown.
        assertEquals(me.getUid(), rows.getChildAt(0).getTag());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_crown_left).getVisibility());
        assertEquals(member.getUid(), rows.getChildAt(1).getTag());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_crown_left).getVisibility());

        // Recreated from its saved state, the room is still in its channel: the member's tab follows here.
        controller.recreate();
        room = controller.get();
        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setTabPos(3);
        other.send(msg);
        waitFor(() -> ((ViewPager2) room.findViewById(R.id.vp)).getCurrentItem() == 3);
    }

    @Test
    public void tabsAndWebPagesFollowBetweenMembers() throws Exception {
        open(numberRoom(me.getWithCode(), 0), true);
        ViewPager2 pager = room.findViewById(R.id.vp);
        // A newcomer is brought to the owner's page a second after joining.
        room.findViewById(R.id.tab_weibo).performClick();
        otherJoins(me.getWithCode(), 0);
        // Moves the clock forward a second so the delayed message that brings the newcomer to this
        // page is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The owner is on the weibo tab, so the newcomer's first nonzero tab message must name the
        // pager's current item.
        assertEquals(pager.getCurrentItem(), other.awaitMessage(m -> m.getTabPos() != 0).getTabPos());

        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setTabPos(3);
        other.send(msg);
        waitFor(() -> pager.getCurrentItem() == 3);

        room.findViewById(R.id.tab_bili).performClick();
        assertEquals(1, other.awaitMessage(m -> m.getTabPos() == 1).getTabPos());

        // The other member opens a page: it opens here; closing it closes it here.
        msg = new RtmSyncWebMsg();
        msg.setOpenWebPage(true);
        msg.setUrl("https://www.bilibili.com/video/BV1");
        msg.setVideoPos(42.5f);
        other.send(msg);
        // fl_web becoming visible shows that the page was opened here.
        waitFor(() -> room.findViewById(R.id.fl_web).getVisibility() == View.VISIBLE);
        // Its video position is kept for the member strip, from which one seeks to it.
        SyncWebUrlFragment page = (SyncWebUrlFragment) room.getSupportFragmentManager().findFragmentById(R.id.fl_web);
        waitFor(() -> page.getView() != null);
        // Sent once more after the page fragment has a view, so the fragment itself receives the
        // video position and records it.
        other.send(msg);
        waitFor(() -> page.getVideoPosMap$main().containsKey(member.getUid()));
        // A delta of 0 is used because the same float value travels through unchanged.
        assertEquals(42.5f, page.getVideoPosMap$main().get(member.getUid()).getVideoPos(), 0f);
        // The strip over the page: a tap spreads the avatars; a tap on the member seeks to its position.
        RecyclerView strip = page.requireView().findViewById(R.id.rv_video_member);
        waitFor(() -> strip.getChildCount() == 2);
        strip.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.member_panel).getVisibility());
        // Runs the pending work from the spread before a member row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The strip's row order isn't fixed, so the member's row is picked by its uid tag.
        View memberRow = strip.getChildAt(0).getTag().equals(member.getUid()) ? strip.getChildAt(0) : strip.getChildAt(1);
        memberRow.performClick();
        Screens.toast("正在同步【" + member.getNickname() + "】的播放进度");
        // Its scroll position follows here, in a one-second smooth scroll.
        msg.setScrollY(500);
        msg.setScreenWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth());
        other.send(msg);
        waitFor(() -> viewModel().getSyncMsgEvent().getValue().getScrollY() == 500);
        // 1100 ms covers the one-second smooth scroll; computeScroll then applies the scroller's
        // final offset before scrollY is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        page.getWebView$main().computeScroll();
        assertEquals(500, page.getWebView$main().getView().getScrollY());
        // A new message has openWebPage false, which closes the page on this side.
        msg = new RtmSyncWebMsg();
        other.send(msg);
        waitFor(() -> room.findViewById(R.id.fl_web).getVisibility() == View.GONE);

        // A URL typed on the room's home tab opens for both.
        room.findViewById(R.id.tab_home).performClick();
        EditText url = room.findViewById(R.id.et_url);
        url.setText("example.org/typed");
        url.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> room.findViewById(R.id.fl_web).getVisibility() == View.VISIBLE);
        assertEquals("http://example.org/typed", other.awaitMessage(m -> m.getOpenWebPage()).getUrl());
        // Cleared so the next wait can't match the open message already received.
        other.received.clear();
        room.getOnBackPressedDispatcher().onBackPressed();
        other.awaitMessage(m -> !m.getOpenWebPage());
        assertEquals(View.GONE, room.findViewById(R.id.fl_web).getVisibility());

        // A search tip searches the typed words on its site; a recommended site opens as it is.
        url.setText("猫");
        RecyclerView tips = room.findViewById(R.id.sr_search);
        // The tips list is measured and laid out for the same reason as the member rows: without
        // it the list has no child to tap.
        tips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        tips.layout(0, 0, 1080, 1200);
        tips.getChildAt(0).performClick();
        // The first tip searches the typed word as the wd parameter of the search URL.
        assertEquals("https://www.baidu.com/s?wd=猫", other.awaitMessage(m -> m.getOpenWebPage()).getUrl());
        other.received.clear();
        room.getOnBackPressedDispatcher().onBackPressed();
        other.awaitMessage(m -> !m.getOpenWebPage());
        ViewGroup sites = room.findViewById(R.id.flowLayout);
        waitFor(() -> sites.getChildCount() > 0);
        sites.getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertTrue(other.awaitMessage(m -> m.getOpenWebPage()).getUrl().startsWith("http"));

        // The other member's page and child tab follow here.
        room.getOnBackPressedDispatcher().onBackPressed();
        msg = new RtmSyncWebMsg();
        msg.setTabPos(1);
        msg.setChildTabPos(1);
        other.send(msg);
        BiliVideoFragment bili = (BiliVideoFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BiliVideoFragment).findFirst().get();
        // Both the pager's tab and the video fragment's inner tab must follow the message.
        waitFor(() -> pager.getCurrentItem() == 1 && bili.getCurrentPosition() == 1);

        // A tap on the home tab's input fades the room's title out once, in frames as a screen draws them: its up does
        // not start it over.
        room.findViewById(R.id.tab_home).performClick();
        // With the choreographer paused, frames come only as the looper's clock advances, as a
        // screen would draw them.
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        url.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down, 60 ms, up, then 90 ms more: alpha below 0.5 after 150 ms shows the fade started on
        // down and the up did not restart it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        url.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90));
        assertTrue(room.findViewById(R.id.ll_title).getAlpha() < 0.5f);
    }

    @Test
    public void ownerFinishingTheRoomTellsMembersEndsTheSignalAndClearsAttributes() throws Exception {
        // Gives me this custom signal first, so the room opened with it keeps a heartbeat.
        await(c -> api.reviseRoomSignal("散场", c));
        open(new CreateRoomConfigData(1, 0, 0, me.getWithCode(), "散场", false), true);
        otherJoins(me.getWithCode(), 0);
        assertNotNull(heartbeat());

        binding().ivLeave.performClick();
        MaterialDialog leave = latestDialog();
        assertTrue(shows(leave, room.getString(R.string.finish_room_agent_content)));
        assertEquals(room.getString(R.string.btn_confirm_room_dialog), DialogActionExtKt.getActionButton(leave, WhichButton.POSITIVE).getText().toString());
        DialogActionExtKt.getActionButton(leave, WhichButton.POSITIVE).performClick();
        waitFor(() -> room.isFinishing());

        assertTrue(other.awaitMessage(m -> m.getFinishAction()).getFinishAction());
        // The lambda can't throw the checked InterruptedException, so it is rethrown as an
        // AssertionError.
        waitFor(() -> { try { return other.attributes().isEmpty(); } catch (InterruptedException e) { throw new AssertionError(e); } });
        ApiResponse<?> exchanged;
        // Ending the signal on the server may lag, so the exchange is retried for up to 5 s while
        // it still succeeds with code 0; a nonzero code means the signal was ended.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            exchanged = await(c -> api.changeRoomSignalToNum("散场", c));
        } while (exchanged.getCode() == 0 && System.currentTimeMillis() < deadline);
        assertNotEquals(0, exchanged.getCode());
    }

    @Test
    public void memberIsToldWhenTheOwnerFinishesTheRoom() throws Exception {
        // Here the other member is the owner, joined on its own room number, and the app opens the
        // room as a plain member.
        other = new RoomTestKit.Member(member).join(member.getWithCode(), 0, 0, 0);
        open(numberRoom(member.getWithCode(), 0), false);
        binding().ivLeave.performClick();
        assertTrue(shows(latestDialog(), room.getString(R.string.exit_room_member_content)));
        // The member's own exit dialog is dismissed so the next wait finds only the dialog the
        // finish message brings.
        ShadowDialog.getLatestDialog().dismiss();

        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setFinishAction(true);
        other.send(msg);
        MaterialDialog told = latestDialog();
        assertTrue(shows(told, room.getString(R.string.tips_finish_room_dialog)));
        // Confirming the finish notice closes the room.
        DialogActionExtKt.getActionButton(told, WhichButton.POSITIVE).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void adminKicksAndBansAMember() throws Exception {
        // The newcomer signs in, then me again, so the app's session is once more the admin's.
        UserInfoData newcomer = signIn(server, "13800000202");
        me = signIn(server, "13900000001");
        open(numberRoom(me.getWithCode(), 0), true);
        otherJoins(me.getWithCode(), 0);
        memberRows().getChildAt(1).performLongClick();
        MaterialDialog confirm = latestDialog();
        assertTrue(shows(confirm, member.getNickname()));
        // The pressed member leaves and a newcomer takes its row before the admin confirms.
        other.leave();
        other = new RoomTestKit.Member(newcomer).join(me.getWithCode(), 0, 0, 0);
        waitFor(() -> room.fetchMemberAdapter().getData().size() == 2 && newcomer.getUid().equals(room.fetchMemberAdapter().getData().get(1).getUid()));
        assertEquals(room.getString(R.string.dialog_ok_btn), DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).getText().toString());
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        // The kick names the member whose row was pressed, not the newcomer who now fills that
        // row.
        assertEquals(member.getUid(), other.awaitMessage(m -> !m.getKickUserId().isEmpty()).getKickUserId());

        // Banned: the member's sign-in is refused from then on.
        ApiResponse<?> login = null;
        // The ban may take effect after a delay, so sign-in is retried for up to 5 s until it
        // returns a nonzero code.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            await(c -> api.reqCode(member.getPhone(), c));
            String code = server.smsCode(member.getPhone());
            login = await(c -> api.reqLogin(member.getPhone(), code, c));
        } while (login.getCode() == 0 && System.currentTimeMillis() < deadline);
        assertNotEquals(0, login.getCode());
    }

    @Test
    public void realTimeVoiceJoinsRtcForBothMutesAndMarksTheSpeaker() throws Exception {
        open(numberRoom(me.getWithCode(), 1), true);
        otherJoins(me.getWithCode(), 1);

        View mark = memberRows().getChildAt(0).findViewById(R.id.avi);
        assertEquals(View.GONE, mark.getVisibility());
        // Turning on voice tells the other member to switch to the RTC channel.
        binding().gifImageView.performClick();
        assertTrue(other.awaitMessage(m -> m.getSwitchRtcChannel()).getSwitchRtcChannel());
        // Each report of the engine shows the mark for a second, on the speaker's row only: the main
        // looper runs one task at a time here, as the mark's own hide is the next task after it.
        View otherMark = memberRows().getChildAt(1).findViewById(R.id.avi);
        long end = System.currentTimeMillis() + 10_000;
        // Runs the main looper one task at a time, sleeping when it is idle, until the mark shows
        // or 10 s pass; idle() would also run the mark's hide, so it isn't used.
        while (mark.getVisibility() != View.VISIBLE) {
            assertTrue("no speaking mark", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.GONE, otherMark.getVisibility());

        binding().ivShare.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        // After the share tap, the music stream volume reads 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void memberJoinsTheVoiceChannelWhenAnotherMemberTalks() throws Exception {
        // The other member owns a voice room that the app joins as a member.
        other = new RoomTestKit.Member(member).join(member.getWithCode(), 0, 0, 1);
        open(numberRoom(member.getWithCode(), 1), false);
        waitFor(() -> viewModel().getUserList().getValue().size() == 2);
        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setSwitchRtcChannel(true);
        other.send(msg);
        // rtcEngineListener is private, so it is read by reflection; getJoined turning true shows
        // the engine has joined.
        java.lang.reflect.Field voice = SyncWebActivity.class.getDeclaredField("rtcEngineListener");
        voice.setAccessible(true);
        RtcEngineListener listener = (RtcEngineListener) voice.get(room);
        waitFor(listener::getJoined);
    }

    @Test
    public void pressToTalkTalksWhileTheBallIsHeld() throws Exception {
        open(numberRoom(me.getWithCode(), 0), true);
        otherJoins(me.getWithCode(), 0);
        FloatBall ball = findBall(room.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing past the long-press timeout by 10 ms lets the held touch count as a long press
        // and start talking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        assertTrue(viewModel().getPressTalkEvent().getValue());
        assertEquals(View.VISIBLE, room.findViewById(R.id.fl_record).getVisibility());
        assertTrue(other.awaitMessage(m -> m.getSwitchRtcChannel()).getSwitchRtcChannel());

        // Releasing ends talking and hides the record overlay.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(!viewModel().getPressTalkEvent().getValue());
        assertEquals(View.GONE, room.findViewById(R.id.fl_record).getVisibility());
    }

    /**
     * Depth-first search for the first FloatBall in the tree; null when none is found.
     */
    private static FloatBall findBall(View view) {
        if (view instanceof FloatBall) return (FloatBall) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatBall ball = findBall(((ViewGroup) view).getChildAt(i));
                if (ball != null) return ball;
            }
        }
        return null;
    }
}
