package com.renratec.with.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kunminx.player.PlayingInfoManager;
import com.renratec.with.R;
import com.renratec.with.app.player.PlayerManager;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.data.model.TestAlbum;
import com.renratec.with.databinding.FragmentPlayerBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Music: the category lists from the stub backend, and the player screen's controls. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private StubServer server;
    private AppCompatActivity room;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        RoomContentTabsTest.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onProjectFinish")));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        System.clearProperty("with.backend");
        server.stop();
    }

    private <F extends Fragment> F show(F fragment) {
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The first music category, its first strip of music cards. */
    @Test
    public void musicCategoriesShowTheirLists() throws Exception {
        NeteaseMusicFragment tab = show(new NeteaseMusicFragment());
        RoomContentTabsTest.waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment category = tab.getChildFragmentManager().getFragments().get(0);
        RoomContentTabsTest.waitFor(() -> !category.getChildFragmentManager().getFragments().isEmpty());
        Fragment strip = category.getChildFragmentManager().getFragments().get(0);
        assertTrue(strip instanceof NeteaseMusicChildClassifyFragment);
        RecyclerView cards = strip.requireView().findViewById(R.id.rv);
        RoomContentTabsTest.waitFor(() -> cards.findViewHolderForAdapterPosition(0) instanceof BaseViewHolder);
    }

    private static TestAlbum album(String base) {
        List<TestAlbum.TestMusic> musics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            TestAlbum.TestMusic music = new TestAlbum.TestMusic();
            music.setMusicId(String.valueOf(i));
            music.setTitle("Song " + i);
            music.setUrl(base + "/media/music-" + i + ".mp4");
            music.setArtist(new TestAlbum.TestArtist());
            musics.add(music);
        }
        TestAlbum album = new TestAlbum();
        album.setMusics(musics);
        return album;
    }

    @Test
    public void playerButtonsPlayPauseSeekSkipAndRepeat() throws Exception {
        PlayerFragment screen = show(new PlayerFragment());
        FragmentPlayerBinding controls = DataBindingUtil.getBinding(screen.requireView());
        PlayerManager player = PlayerManager.Companion.getInstance();
        player.playAlbum(album(server.base()));

        controls.playPauseView.performClick();
        RoomContentTabsTest.waitFor(player::isPlaying);
        assertEquals("Song 1", player.getCurrentPlayingMusic().getTitle());
        controls.playPauseView.performClick();
        assertTrue(player.isPaused());
        controls.playPauseView.performClick();
        RoomContentTabsTest.waitFor(player::isPlaying);

        controls.nextButton.performClick();
        RoomContentTabsTest.waitFor(() -> player.getPlayingIndex() == 1 && player.isPlaying());
        controls.previousButton.performClick();
        RoomContentTabsTest.waitFor(() -> player.getPlayingIndex() == 0 && player.isPlaying());

        assertEquals(PlayingInfoManager.RepeatMode.LIST_LOOP, player.getRepeatMode());
        controls.loopButton.performClick();
        assertEquals(PlayingInfoManager.RepeatMode.ONE_LOOP, player.getRepeatMode());

        // Letting go of the seek bar moves the track there; the bar follows the track's progress.
        SeekBar seekBar = (SeekBar) controls.progressBar;
        RoomContentTabsTest.waitFor(() -> seekBar.getMax() == 180_000);
        seekBar.setProgress(90_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        RoomContentTabsTest.waitFor(() -> seekBar.getProgress() >= 90_000);
    }
}
