/*
 * Opens each content tab of the room in a bare AppCompatActivity. It waits until the tab's list
 * has bound a first row from the stub server, then checks with Screens.assertReadable that texts
 * and controls are laid out apart and on screen. Setup starts the app by hand and waits for its
 * startup log line. Each tab replaces the previous one in the activity's content frame. The music
 * test also drives PlayerManager and adds a RecordView the way the room adds it. Native graphics
 * mode gives the layout checks real text measurement and drawing.
 */
package com.renratec.with.ui.fragment;

import static com.renratec.with.ui.fragment.RoomContentTabsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renratec.with.R;
import com.renratec.with.app.player.PlayerManager;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.app.widget.RecordView;
import com.renratec.with.databinding.FragmentPlayerBinding;
import com.renratec.with.ui.activity.Screens;
import com.renratec.with.viewmodel.SyncWebViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The room's content tabs with their lists loaded, the short-video preview, the player and the record frame: every text and control apart and on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTabsLayoutTest {
    /**
     * The rule provides the stub server whose base address the player's test album uses.
     */
    @Rule
    public final Screens screens = new Screens();
    private AppCompatActivity room;

    @Before
    public void startApp() throws Exception {
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> Screens.logged("onProjectFinish"));
        // Every media source reports a duration of 60 seconds with no preparation delay, so
        // players start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <F extends Fragment> F show(F tab) {
        // replace leaves only one tab in the content frame, and the idle drains what the new tab
        // posted.
        room.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** The list once its first rows are in. */
    private static RecyclerView loaded(RecyclerView list) throws InterruptedException {
        // The instanceof check also fails on null, so waitFor keeps polling until row 0 is bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof BaseViewHolder);
        return list;
    }

    /** The list of the tab's first category. */
    private static RecyclerView firstCategory(Fragment tab) throws InterruptedException {
        // Categories are child fragments that appear after the tab loads; the rv list of the first
        // one is returned once it has rows.
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        return loaded(tab.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv));
    }

    @Test
    public void biliVideosTheirSearchAndArticlesAreReadable() throws Exception {
        BiliVideoFragment videos = show(new BiliVideoFragment());
        firstCategory(videos);
        Screens.assertReadable(videos.requireView());
        // Tapping search changes the tab's header, so readability is checked a second time.
        videos.requireView().findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertReadable(videos.requireView());

        BiliArticleFragment articles = show(new BiliArticleFragment());
        firstCategory(articles);
        Screens.assertReadable(articles.requireView());
    }

    @Test
    public void shortVideosWhileOnePlaysAndTheirPreviewAreReadable() throws Exception {
        TikTokFragment tab = show(new TikTokFragment());
        RecyclerView list = firstCategory(tab);
        // The play-state icon of the first short video shows once playback starts, so the layout
        // is checked while a video plays.
        View playButton = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play_state);
        waitFor(playButton::isShown);
        Screens.assertReadable(tab.requireView());

        // Tapping full screen on the second row stores preview data in the room's view model, and
        // the preview fragment is then built from that data and shown in place of the tab.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TikTokPreviewFragment preview = show(RoomContentTabsTest.preview(new ViewModelProvider(room).get(SyncWebViewModel.class).getPreviewData().getValue()));
        Screens.assertReadable(preview.requireView());
    }

    @Test
    public void weiboAndZhihuHotListsAreReadable() throws Exception {
        for (Fragment tab : new Fragment[] {new WeiBoHotFragment(), new ZhiHuHotFragment()}) {
            show(tab);
            // Each hot list is checked once its rv has bound a first row.
            loaded(tab.requireView().findViewById(R.id.rv));
            Screens.assertReadable(tab.requireView());
        }
    }

    @Test
    public void musicThePlayerAndTheRecordFrameAreReadable() throws Exception {
        NeteaseMusicFragment music = show(new NeteaseMusicFragment());
        // The music tab's categories sit one level deeper, so the first child fragment is searched
        // for its first category.
        waitFor(() -> !music.getChildFragmentManager().getFragments().isEmpty());
        firstCategory(music.getChildFragmentManager().getFragments().get(0));
        Screens.assertReadable(music.requireView());

        PlayerFragment player = show(new PlayerFragment());
        // Any earlier playback is stopped before the test album from the stub server is loaded.
        PlayerManager.Companion.getInstance().stop();
        PlayerManager.Companion.getInstance().playAlbum(RoomContentTabsTest.album(screens.server.base()));
        ((FragmentPlayerBinding) DataBindingUtil.getBinding(player.requireView())).playPauseView.performClick();
        // The play/pause tap starts the album, and the first song's title showing on screen marks
        // the player ready.
        waitFor(() -> Screens.shown(player.requireView(), "Song 1") != null);
        Screens.assertReadable(player.requireView());

        // Held down, the voice ball shows this frame in the middle of the room, as SyncWebActivity.showRecordView adds it.
        FrameLayout frame = new FrameLayout(room);
        // Replacing the content view removes the player, so the frame is checked on its own.
        room.setContentView(frame);
        frame.addView(new RecordView(room), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertReadable(frame);
    }
}
