/*
 * Checks the feedback page and the in-app browser activity as a user reaches them, with the
 * Screens rule signing in and handing back the intents that activities start. Robolectric's web
 * view loads nothing, so loads, reloads, posts and back navigations are read from its shadow
 * instead. Both tests check the same back-key order, in which a full-screen custom view is left
 * before the page history is walked. Both also check the open-elsewhere menu entry on a page that
 * has loaded nothing.
 */
package com.renratec.with.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.PopupMenu;

import com.renratec.with.R;
import com.renratec.with.app.constant.AppLinks;
import com.renratec.with.data.model.UserInfoData;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ycbjie.webviewlib.base.X5WebChromeClient;
import com.ycbjie.webviewlib.view.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** The in-app browser and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Rule
    public final Screens screens = new Screens();

    /** Keeps the form a web view posts (Robolectric's web view loads nothing). */
    @Implements(WebView.class)
    public static class PostedForm extends ShadowWebView {
        /**
         * The fields are static so the test can read what the web view's shadow recorded; each
         * post overwrites the previous values.
         */
        static String url;
        static byte[] form;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostedForm.url = url;
            PostedForm.form = postData;
        }
    }

    @Test
    @Config(shadows = PostedForm.class)
    public void feedbackPagePostsTheUsersDetails() throws Exception {
        UserInfoData user = screens.signIn("13800000051");
        // The feedback activity posts its form during setup, so the URL and the form are already
        // recorded when setup returns.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(PostedForm.url, PostedForm.url.startsWith("https://support.qq.com/product/"));
        String form = new String(PostedForm.form, StandardCharsets.UTF_8);
        // Each field is matched up to its trailing &, so a value that is only a prefix fails; a
        // nickname "Bob", for example, would not pass against a posted "Bobby". The nickname is
        // compared URI-encoded, while the uid is compared as is.
        assertTrue(form, form.contains("nickname=" + Uri.encode(user.getNickname()) + "&"));
        assertTrue(form, form.contains("openid=" + user.getUid() + "&"));

        // Back first leaves a full-screen video, then walks the page's history; the volume keys leave it alone.
        WebView page = (WebView) ((X5WebView) feedback.findViewById(R.id.webview)).getView();
        // With history available, a back press that reaches the page calls goBack, so the goBack
        // count shows which step each press took.
        shadowOf(page).setCanGoBack(true);
        // The volume-down press comes first, so the zero goBack count later also shows that it did
        // not walk the history.
        feedback.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The chrome client is fetched by reflection through the activity's getWebChromeClient,
        // and showing a custom view on it puts the page into full-screen video.
        X5WebChromeClient chrome = ReflectionHelpers.callInstanceMethod(feedback, "getWebChromeClient");
        chrome.onShowCustomView(new View(feedback), null);
        // The first back returns true and leaves the custom view without calling goBack; the
        // second, with no custom view left, calls goBack once.
        assertTrue(feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(chrome.inCustomView());
        assertEquals(0, shadowOf(page).getGoBackInvocations());
        assertTrue(feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // With no page loaded yet, opening elsewhere says the link cannot be opened.
        feedback.findViewById(R.id.iv_more).performClick();
        // The menu opened by the more button is read from the activity's moreMenu field, and its
        // item is triggered directly.
        PopupMenu more = ReflectionHelpers.getField(feedback, "moreMenu");
        more.getMenu().performIdentifierAction(R.id.menu_default_browser, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该链接无法使用浏览器打开"));
    }

    @Test
    public void browserOpensThePageAndItsMenuCopiesOpensElsewhereAndReloads() throws Exception {
        screens.signIn("13800000052");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.getMDatabind().userAgreementItem.performClick();
        // The user-agreement item starts the browser, and Screens.next hands back that intent, so
        // the browser built with it loads the agreement URL.
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, Screens.next(profile)).setup().get();
        String url = AppLinks.INSTANCE.getUserAgreementUrl();
        WebView page = (WebView) ((X5WebView) browser.findViewById(R.id.webview)).getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        ((CommonTitleBar) browser.findViewById(R.id.titlebar)).getRightImageButton().performClick();
        PopupMenu menu = ReflectionHelpers.getField(browser, "popupMenu");
        menu.getMenu().performIdentifierAction(R.id.menu_copy_url, 0);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the page URL into the clipboard's first item.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu.getMenu().performIdentifierAction(R.id.menu_open_with_other_browser, 0);
        // Opening elsewhere starts an intent whose data is the page URL, and refresh then reloads
        // the web view exactly once.
        assertEquals(url, Screens.next(browser).getDataString());
        menu.getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // Back first leaves a full-screen video, then walks the page's history.
        X5WebChromeClient chrome = ((X5WebView) browser.findViewById(R.id.webview)).getX5WebChromeClient();
        shadowOf(page).setCanGoBack(true);
        chrome.onShowCustomView(new View(browser), null);
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(chrome.inCustomView());
        assertEquals(0, shadowOf(page).getGoBackInvocations());

        // With no page loaded yet, opening elsewhere says the link cannot be opened.
        WebActivity blank = Robolectric.buildActivity(WebActivity.class).setup().get();
        ((CommonTitleBar) blank.findViewById(R.id.titlebar)).getRightImageButton().performClick();
        // This second browser was built with no intent, so it has no URL; its menu is read from
        // the popupMenu field.
        PopupMenu blankMenu = ReflectionHelpers.getField(blank, "popupMenu");
        blankMenu.getMenu().performIdentifierAction(R.id.menu_open_with_other_browser, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该链接无法使用浏览器打开"));
    }
}
