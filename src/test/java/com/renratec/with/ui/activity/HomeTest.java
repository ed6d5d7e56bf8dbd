/*
 * Walks the home screen with the real MainActivity against a StubServer started for each test and
 * the RTM setup from RoomTestKit. Users are signed in through the kit before home is built.
 * Started activities are read from the activity's shadow, dialogs from ShadowDialog, and
 * bottom-sheet views through the fragment manager. Other room members are RoomTestKit.Member
 * objects that join with their own channel attribute. Teardown ends the activity first, then makes
 * those members leave, then logs the app out of RTM, then clears the backend property and stops
 * the stub.
 */
package com.renratec.with.ui.activity;

import static com.renratec.with.ui.activity.RoomTestKit.api;
import static com.renratec.with.ui.activity.RoomTestKit.await;
import static com.renratec.with.ui.activity.RoomTestKit.signIn;
import static com.renratec.with.ui.activity.RoomTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratec.with.R;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.AppBasicData;
import com.renratec.with.data.model.CreateRoomConfigData;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.databinding.ActivityMainBinding;
import com.renratec.with.ui.dialog.CreateRoomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Home, creating a room and joining one, as a new user goes through them, against the stub backend and RTM hub. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Every member joined through inRoom is kept here and made to leave in stop, after the
     * activity has been destroyed.
     */
    private final java.util.List<RoomTestKit.Member> members = new java.util.ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
        // The app is started only after the backend property points at this test's stub.
        RoomTestKit.startApp();
    }

    @After
    public void stop() {
        // controller is set only when a test has built home, so a test that fails before that
        // skips the lifecycle teardown.
        if (controller != null) controller.pause().stop().destroy();
        members.forEach(RoomTestKit.Member::leave);
        RoomTestKit.logOutOfRtm();
        System.clearProperty("with.backend");
        server.stop();
    }

    private MainActivity home() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ActivityMainBinding binding(MainActivity activity) {
        return (ActivityMainBinding) activity.mDatabind;
    }

    /**
     * The peek waits without consuming anything; getNextStartedActivity then removes that intent,
     * so successive calls each return the next activity started.
     */
    private static Intent started(MainActivity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a dialog showing the text, and closes it. */
    private static void dialogShows(String wanted) throws InterruptedException {
        // The dialog is dismissed once matched, and a dismissed dialog is no longer showing, so a
        // later dialogShows call cannot match it again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog()).contains(wanted));
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Unlike the start-up screen capture, every TextView counts here whatever its visibility, one
     * per line in tree order.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void homeShowsTheUserAndOpensItsEntries() throws Exception {
        signIn(server, "13800000101");
        // The stored room id 778899 is what the empty search box offers later in this test.
        LocalKvStore.INSTANCE.setRoomId("778899");
        MainActivity activity = home();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_crown).getVisibility());

        binding(activity).leftImage.performClick();
        assertEquals(MyProfileActivity.class.getName(), started(activity).getComponent().getClassName());
        binding(activity).startImage.performClick();
        assertEquals(VipChargeActivity.class.getName(), started(activity).getComponent().getClassName());
        binding(activity).bottomImage.performClick();
        // The bottom entry only has to start some component.
        assertNotNull(started(activity).getComponent());
        // Rating opens the store, where one is installed.
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.renratec.with"));
        android.content.pm.ResolveInfo market = new android.content.pm.ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "store";
        market.activityInfo.name = "store.Details";
        // Registering a resolve entry for the market intent makes it resolvable, so the rating
        // click starts an intent with exactly this URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, market);
        binding(activity).endImage.performClick();
        assertEquals("market://details?id=com.renratec.with", started(activity).getDataString());

        // The empty search box offers the last room; picking it fills the box.
        EditText search = activity.findViewById(R.id.et_search);
        // Focusing the empty search box shows a popup window, and clicking its content puts the
        // stored 778899 into the box.
        search.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        assertEquals("778899", search.getText().toString());
    }

    @Test
    public void createRoomDialogOpensTheRoomAsOwnerAndSendsVipOptionsToVip() throws Exception {
        UserInfoData me = signIn(server, "13800000102");
        MainActivity activity = home();
        // A server that asks for a newer version gets the update dialog, not the create dialog.
        activity.getAppViewModel().getAppBasicLiveData().setValue(new AppBasicData(100000, 12));
        // With the values 100000 and 12 set just above, the submit button shows the
        // version-not-supported dialog, and afterwards no showing dialog may still hold the
        // room-preparing text. With 12 changed to 10, the same click opens the create sheet.
        binding(activity).submitButton.performClick();
        dialogShows(activity.getString(R.string.dialog_sync_room_version_not_support));
        // The room-preparing spinner goes with it.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && text(d).contains("房间正在准备中")));

        activity.getAppViewModel().getAppBasicLiveData().setValue(new AppBasicData(100000, 10));
        // The global layout listener count is taken before the sheet opens and compared after it
        // has closed.
        int listeners = layoutListeners(activity);
        binding(activity).submitButton.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CreateRoomDialog") != null);
        View sheet = ((CreateRoomDialog) activity.getSupportFragmentManager().findFragmentByTag("CreateRoomDialog")).requireView();
        // For this non-VIP user, picking text signal, the four-person room or click audio and then
        // pressing start opens the VIP charge screen instead of a room.
        for (int option : new int[]{R.id.tv_room_text, R.id.sl_room_count_four, R.id.sl_audio_click}) {
            sheet.findViewById(option).performClick();
            sheet.findViewById(R.id.tv_start).performClick();
            assertEquals(VipChargeActivity.class.getName(), started(activity).getComponent().getClassName());
        }
        // Number signal, the two-person room and press audio are accepted. Start then opens
        // SyncWebActivity as creator, with the user's own with-code as the room number.
        sheet.findViewById(R.id.tv_room_num).performClick();
        sheet.findViewById(R.id.sl_room_count_double).performClick();
        sheet.findViewById(R.id.sl_audio_press).performClick();
        sheet.findViewById(R.id.tv_start).performClick();
        Intent room = started(activity);
        assertEquals(SyncWebActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("createRoom", false));
        CreateRoomConfigData config = room.getParcelableExtra("channelConfig");
        assertEquals(me.getWithCode(), config.getRoomNum());
        assertTrue(config.isNumSignal() && config.isDoubleRoom() && config.isPressAudio());
        // The closed dialog leaves no keyboard watcher on the home window.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listeners, layoutListeners(activity));
    }

    private static int layoutListeners(MainActivity activity) {
        // The count is read by reflection from the decor view's ViewTreeObserver field
        // mOnGlobalLayoutListeners, by calling size on whatever list that field holds.
        Object list = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return ReflectionHelpers.callInstanceMethod(list, "size");
    }

    @Test
    public void vipCreatesACustomSignalFourPersonRealTimeRoom() throws Exception {
        signIn(server, "13800000103");
        // After becomeVip, the three options that the non-VIP test had refused are all accepted.
        RoomTestKit.becomeVip(server);
        MainActivity activity = home();
        binding(activity).submitButton.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CreateRoomDialog") != null);
        View sheet = ((CreateRoomDialog) activity.getSupportFragmentManager().findFragmentByTag("CreateRoomDialog")).requireView();
        // The custom signal typed here becomes the config's room signal, and after start the
        // server exchanges it for a number with code 0.
        sheet.findViewById(R.id.tv_room_text).performClick();
        ((EditText) sheet.findViewById(R.id.et_room_text)).setText("月亮代表");
        sheet.findViewById(R.id.sl_room_count_four).performClick();
        sheet.findViewById(R.id.sl_audio_click).performClick();
        sheet.findViewById(R.id.tv_start).performClick();
        CreateRoomConfigData config = started(activity).getParcelableExtra("channelConfig");
        assertEquals("月亮代表", config.getRoomSignal());
        assertTrue(config.isCustomSignal() && config.isFourRoom() && config.isRealTimeAudio());
        // The signal now stands on the server for the owner's room.
        Object exchanged = await(c -> api.changeRoomSignalToNum("月亮代表", c));
        assertEquals(0, ((com.renratec.with.data.model.ApiResponse<?>) exchanged).getCode());
    }

    private void join(MainActivity activity, String code) {
        // Joining types the code or signal into the home edit text and presses the same submit
        // button that the create tests use.
        binding(activity).editText.setText(code);
        binding(activity).submitButton.performClick();
    }

    /** Another member, joined to the room with its own attribute. */
    private void inRoom(UserInfoData user, String room, int createMode, int roomMode, int talkMode) throws Exception {
        // The member joins at once and is kept in members, so stop makes it leave.
        members.add(new RoomTestKit.Member(user).join(room, createMode, roomMode, talkMode));
    }

    @Test
    public void joinBySignalOrNumberOpensTheRoomAsMemberUnlessOfflineOrFull() throws Exception {
        // Five users are signed in only to be placed in rooms, and the user who drives home is
        // signed in last.
        UserInfoData owner = signIn(server, "13800000104");
        // The signal is set while the owner is the signed-in user, so it stands for the owner's
        // number.
        await(c -> api.reviseRoomSignal("老地方", c));
        UserInfoData early = signIn(server, "13800000105");
        UserInfoData late = signIn(server, "13800000107");
        UserInfoData later = signIn(server, "13800000108");
        UserInfoData stray = signIn(server, "13800000109");
        // A member's attribute is listed before the owner's: the room's settings are the owner's.
        inRoom(early, owner.getWithCode(), 0, 0, 0);
        // Early's attribute is listed first, yet the config asserted below reports custom signal,
        // four-person room and real-time audio, which are taken from the owner.
        inRoom(owner, owner.getWithCode(), 1, 1, 1);
        // A room its owner has left, where only a member's attribute stands.
        inRoom(stray, early.getWithCode(), 0, 0, 0);
        signIn(server, "13800000106");
        MainActivity activity = home();

        join(activity, "老地方");
        Intent room = started(activity);
        assertFalse(room.getBooleanExtra("createRoom", true));
        CreateRoomConfigData config = room.getParcelableExtra("channelConfig");
        // Joining by signal is not a creation, and the config carries the owner's number even
        // though the user typed the signal.
        assertEquals(owner.getWithCode(), config.getRoomNum());
        assertTrue(config.isCustomSignal() && config.isFourRoom() && config.isRealTimeAudio());

        join(activity, owner.getWithCode());
        assertEquals(owner.getWithCode(), ((CreateRoomConfigData) started(activity).getParcelableExtra("channelConfig")).getRoomNum());

        join(activity, "99999999");
        dialogShows(activity.getString(R.string.dialog_join_channel_offline_content));
        // Early's room holds only stray's member attribute, with early itself in another room, so
        // joining by early's number is answered offline just like the unknown 99999999.
        join(activity, early.getWithCode());
        dialogShows(activity.getString(R.string.dialog_join_channel_offline_content));

        // Adding late and later brings the owner's room to four members: early, owner, late and
        // later. The home user's join is then refused with the room-over dialog.
        inRoom(late, owner.getWithCode(), 0, 0, 0);
        inRoom(later, owner.getWithCode(), 0, 0, 0);
        join(activity, owner.getWithCode());
        dialogShows(activity.getString(R.string.dialog_join_channel_over_content));
    }
}
