// Replacement for KunMinX player's PlayingInfoManager (com.kunminx.player, not served): the playlist (an album), the
// index of the current track and the repeat mode, which decide the next and the previous track.
package com.kunminx.player;

import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseMusicItem;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayingInfoManager<B extends BaseAlbumItem, M extends BaseMusicItem> {

    /** LIST_LOOP: on through the list and round again; ONE_LOOP: the same track again; RANDOM: any other track. */
    public enum RepeatMode {
        LIST_LOOP, ONE_LOOP, RANDOM
    }

    private B musicAlbum;
    private int albumIndex;
    private RepeatMode repeatMode = RepeatMode.LIST_LOOP;
    private final Random random = new Random();

    public B getMusicAlbum() {
        return musicAlbum;
    }

    public void setMusicAlbum(B musicAlbum) {
        this.musicAlbum = musicAlbum;
        this.albumIndex = 0;
    }

    @SuppressWarnings("unchecked")
    public List<M> getOriginPlayingList() {
        if (musicAlbum == null || musicAlbum.getMusics() == null) {
            return Collections.emptyList();
        }
        return (List<M>) musicAlbum.getMusics();
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    public void setAlbumIndex(int albumIndex) {
        int size = getOriginPlayingList().size();
        this.albumIndex = size == 0 ? 0 : Math.max(0, Math.min(size - 1, albumIndex));
    }

    public M getCurrentPlayingMusic() {
        List<M> list = getOriginPlayingList();
        return list.isEmpty() ? null : list.get(albumIndex);
    }

    /** Moves to the next track (in RANDOM mode another track at random); returns the new index. */
    public int countNextIndex() {
        int size = getOriginPlayingList().size();
        if (size == 0) {
            return albumIndex;
        }
        if (repeatMode == RepeatMode.RANDOM && size > 1) {
            int next = random.nextInt(size - 1);
            albumIndex = next >= albumIndex ? next + 1 : next;
        } else {
            albumIndex = (albumIndex + 1) % size;
        }
        return albumIndex;
    }

    /** Moves to the previous track (in RANDOM mode another track at random); returns the new index. */
    public int countPreviousIndex() {
        int size = getOriginPlayingList().size();
        if (size == 0) {
            return albumIndex;
        }
        if (repeatMode == RepeatMode.RANDOM && size > 1) {
            int previous = random.nextInt(size - 1);
            albumIndex = previous >= albumIndex ? previous + 1 : previous;
        } else {
            albumIndex = (albumIndex - 1 + size) % size;
        }
        return albumIndex;
    }

    /** LIST_LOOP, then ONE_LOOP, then RANDOM, then LIST_LOOP again; returns the new mode. */
    public RepeatMode changeMode() {
        switch (repeatMode) {
            case LIST_LOOP:
                repeatMode = RepeatMode.ONE_LOOP;
                break;
            case ONE_LOOP:
                repeatMode = RepeatMode.RANDOM;
                break;
            default:
                repeatMode = RepeatMode.LIST_LOOP;
                break;
        }
        return repeatMode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void clear() {
        musicAlbum = null;
        albumIndex = 0;
    }
}
