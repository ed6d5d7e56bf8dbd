/*
 * Drives the profile-creation screen and the own-profile screen under Robolectric, against the
 * stub backend the Screens rule starts, then checks what they stored and which screen or toast
 * followed. Each test signs in its own phone number first, so the stored user it edits or deletes
 * is its own. openPicker opens the picture picker, and the test answers it by calling the picker's
 * static result listener directly, with either null or a real PNG written to a temporary folder.
 * assertSaved then reads the stored user back and fetches its avatar URL to compare the bytes with
 * the picked file.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.renratec.with.R;
import com.renratec.with.app.constant.AppLinks;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.databinding.ActivityCreateProfileBinding;
import com.renratec.with.databinding.ActivityMyProfileBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** Creating a new user's profile and editing one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final Screens screens = new Screens();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Taps the avatar, which opens the picture picker. */
    private static void openPicker(View avatar) {
        // The picker ignores a second opening within 800 ms; each test's clock starts again at the same time.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        avatar.performClick();
        // The avatar tap starts the picker's activity. Taking that intent here keeps a later
        // Screens.next from reading it in place of the screen it expects.
        Screens.next((Activity) avatar.getContext());
    }

    /** Taps the avatar and answers the picture picker that the screen opens with a picked image. */
    private File pickImage(View avatar) throws Exception {
        openPicker(avatar);
        File image = folder.newFile("avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 bitmap compressed at full quality gives a small but real PNG file, so the
            // upload carries actual image bytes that assertSaved can compare.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        // Delivers a one-item result to the picker's static listener, which is the path the screen
        // receives a chosen picture through. It is read after openPicker, once the tap has opened
        // the picker.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        return image;
    }

    /** The stored user has this nickname, and the avatar URL saved answers with the picked image. */
    private void assertSaved(String nickname, File image) throws Exception {
        UserInfoData saved = LocalKvStore.INSTANCE.getUserInfo();
        assertEquals(nickname, saved.getNickname());
        // The avatar is fetched through its URL rather than read from disk, so the check covers
        // both the upload and what the backend serves back. The URL also serves as the assertion
        // message.
        try (InputStream in = new URL(saved.getAvatar()).openStream()) {
            assertArrayEquals(saved.getAvatar(), Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void newUserNamesThemselfPicksAnAvatarAndGoesHome() throws Exception {
        screens.signIn("13800000031");
        CreateProfileActivity screen = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        ActivityCreateProfileBinding view = screen.getMDatabind();
        view.nameEdit.setText("abcdefghijklmnopqrstuvwxyz");
        // Twenty-six letters are typed and twenty are kept. The field caps the nickname at 20
        // characters, so the nickname asserted as saved later is the cut one.
        assertEquals("abcdefghijklmnopqrst", view.nameEdit.getText().toString());
        // A picker that answers with no picture leaves the avatar as it was.
        openPicker(view.containerLayout);
        PictureSelectionConfig.listener.onResult(null);
        // The switch-avatar icon still showing means no picture was applied.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_switch_avatar).getVisibility());

        File image = pickImage(view.containerLayout);
        view.submitButton.performClick();

        // Submitting leads to the home screen. Screens.next runs the looper until that start is
        // recorded.
        assertEquals(MainActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertSaved("abcdefghijklmnopqrst", image);
    }

    @Test
    public void ownProfileEditsSavesAndEachRowDoesWhatItSays() throws Exception {
        screens.signIn("13800000032");
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ActivityMyProfileBinding view = screen.getMDatabind();

        view.nicknameEdit.setText("");
        // An empty nickname is refused at the title bar's save action with a toast.
        view.titlebar.getRightTextView().performClick();
        Screens.toast("昵称不能为空！");

        openPicker(view.avatarLayout);
        PictureSelectionConfig.listener.onResult(null);
        assertEquals(View.VISIBLE, view.ivSwitchAvatar.getVisibility());

        view.nicknameEdit.setText("Renamed");
        File image = pickImage(view.avatarLayout);
        view.titlebar.getRightTextView().performClick();
        Screens.toast("保存成功");
        assertSaved("Renamed", image);

        // Each row's tap is read off the next started intent, in order. The two document rows pass
        // their link under the url_key extra.
        view.userAgreementItem.performClick();
        assertEquals(AppLinks.INSTANCE.getUserAgreementUrl(), Screens.next(screen).getStringExtra("url_key"));
        view.privacyItem.performClick();
        assertEquals(AppLinks.INSTANCE.getPrivacyPolicyUrl(), Screens.next(screen).getStringExtra("url_key"));
        view.feedbackItem.performClick();
        assertEquals(FeedbackActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        // Robolectric's package manager resolves nothing by default, so a handler for the store's
        // market link is registered before the rate-us row is tapped.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renratec.with")), store);
        view.goodCommentItem.performClick();
        assertEquals("market://details?id=com.renratec.with", Screens.next(screen).getDataString());
        view.joinQqItem.performClick();
        // No handler is registered for this row's app, so the row only shows its not-installed
        // toast.
        Screens.toast("您还未安装QQ");

        view.logoutItem.performClick();
        // The sign-out goes through the looper, so isFinishing is polled before the stored user is
        // checked as cleared.
        Screens.await(screen::isFinishing);
        assertEquals(null, LocalKvStore.INSTANCE.getUserInfo());
    }

    @Test
    public void deleteAccountAsksFirstAndSignsOutOnConfirm() throws Exception {
        screens.signIn("13800000033");
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        screen.getMDatabind().destroyAccountItem.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation must keep the account. Idling the main looper first lets any
        // posted work run before the check.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocalKvStore.INSTANCE.getUserInfo() != null);

        screen.getMDatabind().destroyAccountItem.performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the account, finishes the screen and clears the stored user.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        Screens.await(screen::isFinishing);
        assertEquals(null, LocalKvStore.INSTANCE.getUserInfo());
    }
}
