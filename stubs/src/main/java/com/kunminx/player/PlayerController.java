// Replacement for KunMinX player's PlayerController (com.kunminx.player, not served): a music player over
// android.media.MediaPlayer. It plays an album as a playlist (loadAlbum, playAudio by index, playNext, playPrevious,
// playAgain), pauses, resumes, toggles and seeks, and at the end of a track goes on by the repeat mode (list loop, one
// loop, random; changeMode cycles them). It reports through LiveData: the track changed to, the playing progress
// (twice a second), paused or not, and the repeat mode; the IServiceNotifier hears when playing starts and when the
// player is cleared.
package com.kunminx.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseMusicItem;
import com.kunminx.player.bean.dto.ChangeMusic;
import com.kunminx.player.bean.dto.PlayingMusic;
import com.kunminx.player.contract.IServiceNotifier;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PlayerController<B extends BaseAlbumItem, M extends BaseMusicItem> {
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final PlayingInfoManager<B, M> playingInfoManager = new PlayingInfoManager<>();
    private final MutableLiveData<ChangeMusic> changeMusicLiveData = new MutableLiveData<>();
    private final MutableLiveData<PlayingMusic> playingMusicLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pauseLiveData = new MutableLiveData<>();
    private final MutableLiveData<Enum> playModeLiveData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private IServiceNotifier serviceNotifier;
    private MediaPlayer mediaPlayer;
    private int state = IDLE;
    private boolean prepared;
    private boolean changingPlayingMusic = true;
    private boolean init;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            publishProgress();
            if (state == PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /** Keeps the app context and the service notifier; [extraFormatList] (extra audio formats) is not needed here. */
    public void init(Context context, List<String> extraFormatList, IServiceNotifier iServiceNotifier) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.serviceNotifier = iServiceNotifier;
        this.init = true;
        set(playModeLiveData, playingInfoManager.getRepeatMode());
    }

    public boolean isInit() {
        return init;
    }

    /** Takes [musicAlbum] as the playlist, at its first track, without playing. */
    public void loadAlbum(Context context, B musicAlbum) {
        remember(context);
        playingInfoManager.setMusicAlbum(musicAlbum);
        changingPlayingMusic = true;
    }

    /** Takes [musicAlbum] as the playlist and plays its track at [playIndex]. */
    public void loadAlbum(Context context, B musicAlbum, int playIndex) {
        loadAlbum(context, musicAlbum);
        playAudio(context, playIndex);
    }

    /** Plays the current track: prepares it when it changed (or nothing is loaded), resumes it when paused. */
    public void playAudio(Context context) {
        remember(context);
        if (changingPlayingMusic || state == IDLE) {
            prepareAndPlay();
        } else if (state == PAUSED) {
            resumeAudio();
        }
    }

    /** Plays the track at [albumIndex]; nothing happens if it is the one playing already. */
    public void playAudio(Context context, int albumIndex) {
        if (isPlaying() && albumIndex == playingInfoManager.getAlbumIndex()) {
            return;
        }
        playingInfoManager.setAlbumIndex(albumIndex);
        changingPlayingMusic = true;
        playAudio(context);
    }

    public void playNext(Context context) {
        playingInfoManager.countNextIndex();
        changingPlayingMusic = true;
        playAudio(context);
    }

    public void playPrevious(Context context) {
        playingInfoManager.countPreviousIndex();
        changingPlayingMusic = true;
        playAudio(context);
    }

    /** Plays the current track again from its start. */
    public void playAgain(Context context) {
        changingPlayingMusic = true;
        playAudio(context);
    }

    public void pauseAudio() {
        if (state == PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (state == PLAYING || state == PREPARING) {
            state = PAUSED;
        }
        handler.removeCallbacks(progressTask);
        set(pauseLiveData, true);
    }

    public void resumeAudio() {
        if (state != PAUSED) {
            return;
        }
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
            state = PLAYING;
            startProgress();
        } else {
            state = PREPARING;
        }
        set(pauseLiveData, false);
    }

    /** Pauses while playing, plays otherwise. */
    public void togglePlay(Context context) {
        if (isPlaying()) {
            pauseAudio();
        } else {
            playAudio(context);
        }
    }

    /** Moves the playing track to [progress] milliseconds. */
    public void setSeek(int progress) {
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
            publishProgress();
        }
    }

    /** [progress] milliseconds as "mm:ss". */
    public String getTrackTime(int progress) {
        int seconds = Math.max(0, progress) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Cycles the repeat mode: list loop, one loop, random. */
    public void changeMode() {
        set(playModeLiveData, playingInfoManager.changeMode());
    }

    /** Stops and releases the player (the album stays loaded) and tells the service notifier to stop. */
    public void clear(Context context) {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = IDLE;
        changingPlayingMusic = true;
        set(pauseLiveData, true);
        if (serviceNotifier != null) {
            serviceNotifier.notifyService(false);
        }
    }

    public B getAlbum() {
        return playingInfoManager.getMusicAlbum();
    }

    public List<M> getAlbumMusics() {
        return playingInfoManager.getOriginPlayingList();
    }

    public int getAlbumIndex() {
        return playingInfoManager.getAlbumIndex();
    }

    public M getCurrentPlayingMusic() {
        return playingInfoManager.getCurrentPlayingMusic();
    }

    public Enum getRepeatMode() {
        return playingInfoManager.getRepeatMode();
    }

    /** Playing, or preparing to play. */
    public boolean isPlaying() {
        return state == PLAYING || state == PREPARING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public MutableLiveData<ChangeMusic> getChangeMusicLiveData() {
        return changeMusicLiveData;
    }

    public MutableLiveData<PlayingMusic> getPlayingMusicLiveData() {
        return playingMusicLiveData;
    }

    public MutableLiveData<Boolean> getPauseLiveData() {
        return pauseLiveData;
    }

    public MutableLiveData<Enum> getPlayModeLiveData() {
        return playModeLiveData;
    }

    private void remember(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private void prepareAndPlay() {
        M music = playingInfoManager.getCurrentPlayingMusic();
        if (music == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        MediaPlayer player = player();
        player.reset();
        prepared = false;
        changingPlayingMusic = false;
        set(changeMusicLiveData, new ChangeMusic(playingInfoManager.getMusicAlbum(), music));
        try {
            String url = music.getUrl();
            if (context != null) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            state = PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = IDLE;
            changingPlayingMusic = true;
            set(pauseLiveData, true);
            return;
        }
        set(pauseLiveData, false);
        if (serviceNotifier != null) {
            serviceNotifier.notifyService(true);
        }
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (state == PREPARING) {
                        mp.start();
                        state = PLAYING;
                        startProgress();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progressTask);
                    if (state != PLAYING) {
                        return;
                    }
                    publishProgress();
                    if (playingInfoManager.getRepeatMode() == PlayingInfoManager.RepeatMode.ONE_LOOP) {
                        playAgain(context);
                    } else {
                        playNext(context);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    handler.removeCallbacks(progressTask);
                    prepared = false;
                    state = IDLE;
                    changingPlayingMusic = true;
                    set(pauseLiveData, true);
                    return true;
                }
            });
        }
        return mediaPlayer;
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void publishProgress() {
        if (!prepared || mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        set(playingMusicLiveData, new PlayingMusic(getTrackTime(position), getTrackTime(duration), duration, position,
                playingInfoManager.getCurrentPlayingMusic(), playingInfoManager.getMusicAlbum()));
    }

    private <T> void set(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
