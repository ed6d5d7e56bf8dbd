/*
 * Opens each screen, dialog and sheet a user meets and runs Screens.assertReadable on it. Native
 * graphics mode means views are measured and laid out with real sizes. The sign-in, home, profile,
 * VIP and web checks use the Screens rule's stub backend. The room test starts the app fully,
 * signs two users in, opens a room as its owner and brings the second user in as a
 * RoomTestKit.Member, which fills the member list and sends a page. Each check idles the main
 * looper first, so layout and posted work have run.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratec.with.R;
import com.renratec.with.app.service.BilibiliController;
import com.renratec.with.app.service.WebViewStatusService;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.CreateRoomConfigData;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.ui.dialog.CreateRoomDialog;
import com.renratec.with.ui.dialog.WebVideoLoginDialog;
import com.renratec.with.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The screens as a user first sees them, the room's too: every text and control apart and on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLayoutTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Idles so that pending layout has run before the decor view is measured.
     */
    private static View screen(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    private static View shown(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the dialog never showed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void consentAndSignInScreensAreReadable() {
        // A launcher intent for the app's own package, like the one a first start sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // On first start the splash screen shows the consent dialog. Its two buttons must both be
        // shown.
        View consent = shown(ShadowDialog.getLatestDialog());
        Screens.assertReadable(consent);
        assertTrue(Screens.shown(consent, "同意").isShown() && Screens.shown(consent, "不同意").isShown());
        Screens.assertReadable(screen(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        Screens.assertReadable(screen(Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get()));
    }

    @Test
    public void homeItsRoomHistoryCreateSheetAndLoadingAreReadable() throws Exception {
        screens.signIn("13800000061");
        // Stored before home is built, so that home reads it when it starts.
        LocalKvStore.INSTANCE.setRoomId("778899");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = screen(home);
        Screens.assertReadable(view);
        // Empty and unfocused, a tap creates a room: the button says so.
        TextView button = home.findViewById(R.id.sb_operate);
        assertEquals(home.getString(R.string.home_create_room), button.getText().toString());

        EditText search = home.findViewById(R.id.et_search);
        // Focusing the search field turns the action into joining a room and opens a popup. The
        // popup's content is checked as well.
        search.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_join_room), button.getText().toString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.assertReadable(popup.getContentView());

        // The loading dialog is checked while it shows with its message, then dismissed before the
        // sheet opens.
        home.showLoading("房间正在准备中...");
        Screens.assertReadable(shown(ShadowDialog.getLatestDialog()));
        home.dismissLoading();

        // The sheet is a fragment dialog, so it is looked up by its tag once the looper has run
        // its transaction.
        new CreateRoomDialog().show(home.getSupportFragmentManager(), "CreateRoomDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertReadable(((CreateRoomDialog) home.getSupportFragmentManager().findFragmentByTag("CreateRoomDialog")).requireView());
    }

    @Test
    public void profileSavesAndVipOpensItsHistoryByWhatTheyShow() throws Exception {
        screens.signIn("13800000062");
        Screens.assertReadable(screen(Robolectric.buildActivity(CreateProfileActivity.class).setup().get()));

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Screens.assertReadable(screen(profile));
        // The save action is found by its visible text, as a user would find it, rather than by
        // id.
        Screens.shown(screen(profile), profile.getString(R.string.save)).performClick();
        Screens.toast("保存成功");

        VipChargeActivity vip = Robolectric.buildActivity(VipChargeActivity.class).setup().get();
        // Waits for the view model's status text to become non-empty. The supplier returns null
        // until then, because Screens.await stops at any non-null value other than false.
        Screens.await(() -> vip.getMViewModel().getStatusText().getValue().isEmpty() ? null : true);
        Screens.assertReadable(screen(vip));
        vip.findViewById(R.id.tv_pay_money).performClick();
        // Paying may start other activities first. The loop takes started intents until the
        // pay-entry one appears, then creates that activity from it.
        Intent entry = Screens.await(() -> {
            Intent next = shadowOf(vip).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()) ? next : null;
        });
        Robolectric.buildActivity(WXPayEntryActivity.class, entry).create();

        Screens.shown(screen(vip), vip.getString(R.string.vip_charge_history)).performClick();
        // The history screen is built from the intent the VIP screen started. It is checked only
        // after a row with the expected plan text shows, meaning its list has loaded.
        VipChargeHistoryActivity history = Robolectric.buildActivity(VipChargeHistoryActivity.class, Screens.next(vip)).setup().get();
        Screens.await(() -> Screens.shown(screen(history), "季卡"));
        Screens.assertReadable(screen(history));
    }

    @Test
    public void webPagesAreReadable() throws Exception {
        screens.signIn("13800000063");
        Screens.assertReadable(screen(Robolectric.buildActivity(FeedbackActivity.class).setup().get()));
        // url_key is the extra the profile rows pass links under.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url_key", "https://example.com/")).setup().get();
        Screens.assertReadable(screen(web));

        WebVideoLoginDialog login = new WebVideoLoginDialog();
        // The login dialog needs a created WebViewStatusService and a bridge name, which is taken
        // from a fresh controller.
        login.showLogin(Robolectric.buildService(WebViewStatusService.class).create().get(), new BilibiliController().getBridgeName(), web.getSupportFragmentManager(), "login");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertReadable(login.requireView());
    }

    @Test
    public void roomItsInviteSheetAlbumTabAndWebPageAreReadable() throws Exception {
        // The room needs the app's full startup, which RTM is part of, not just the rule's
        // sign-in.
        RoomTestKit.startApp();
        UserInfoData member = RoomTestKit.signIn(screens.server, "13800000064");
        // signIn stores each user it signs in, so me, signed in last, is the stored user and the
        // room's owner.
        UserInfoData me = RoomTestKit.signIn(screens.server, "13800000065");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncWebActivity.class)
                .putExtra("channelConfig", new CreateRoomConfigData(0, 0, 0, me.getWithCode(), "", false)).putExtra("createRoom", true);
        ActivityController<SyncWebActivity> controller = Robolectric.buildActivity(SyncWebActivity.class, intent).setup();
        SyncWebActivity room = controller.get();
        RoomTestKit.Member other = null;
        try {
            // The list has more than one entry before anyone joins: the owner plus the empty seat
            // tapped below.
            RoomTestKit.waitFor(() -> room.fetchMemberAdapter().getData().size() > 1);
            Screens.assertReadable(screen(room));
            // The empty seat beside the owner opens the invite sheet.
            ((androidx.recyclerview.widget.RecyclerView) room.findViewById(R.id.rv_member)).getChildAt(1).performClick();
            RoomTestKit.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("SyncRoomTipsDialog") != null);
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("SyncRoomTipsDialog");
            RoomTestKit.waitFor(() -> ((TextView) sheet.requireView().findViewById(R.id.tv_room)).length() > 0);
            Screens.assertReadable(sheet.requireView());
            sheet.dismiss();

            // The second user joins over RTM with all modes 0 and writes its attribute. The room's
            // user list then counts two.
            other = new RoomTestKit.Member(member).join(me.getWithCode(), 0, 0, 0);
            RoomTestKit.waitFor(() -> room.mViewModel.getUserList().getValue().size() == 2);
            room.findViewById(R.id.tab_douyin).performClick();
            Screens.assertReadable(screen(room));

            // A sync message flagged to open a page makes the room show its web frame.
            RtmSyncWebMsg page = new RtmSyncWebMsg();
            page.setOpenWebPage(true);
            page.setUrl("https://www.bilibili.com/video/BV1");
            other.send(page);
            RoomTestKit.waitFor(() -> room.findViewById(R.id.fl_web).getVisibility() == View.VISIBLE);
            // The page covers the tab under it; a tap spreads the members' stacked avatars over it.
            androidx.recyclerview.widget.RecyclerView strip = room.findViewById(R.id.rv_video_member);
            // Waits until both members' avatars are in the strip before tapping one.
            RoomTestKit.waitFor(() -> strip.getChildCount() == 2);
            strip.getChildAt(0).performClick();
            Screens.assertReadable(screen(room).findViewById(R.id.fl_web));
        } finally {
            // Always runs. Destroying the activity, releasing the other member and logging the
            // app's client out keeps RTM state from carrying into later tests.
            controller.pause().stop().destroy();
            if (other != null) other.leave();
            RoomTestKit.logOutOfRtm();
        }
    }
}
