// Replacement for KunMinX player's PlayingMusic (com.kunminx.player, not served): the playing track's progress.
package com.kunminx.player.bean.dto;

import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseMusicItem;

public class PlayingMusic<B extends BaseAlbumItem, M extends BaseMusicItem> {
    private final String nowTime;
    private final String allTime;
    private final int duration;
    private final int playerPosition;
    private final M music;
    private final B album;

    public PlayingMusic(String nowTime, String allTime, int duration, int playerPosition, M music, B album) {
        this.nowTime = nowTime;
        this.allTime = allTime;
        this.duration = duration;
        this.playerPosition = playerPosition;
        this.music = music;
        this.album = album;
    }

    /** The position as "mm:ss". */
    public String getNowTime() {
        return nowTime;
    }

    /** The duration as "mm:ss". */
    public String getAllTime() {
        return allTime;
    }

    /** The duration in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /** The position in milliseconds. */
    public int getPlayerPosition() {
        return playerPosition;
    }

    public M getMusic() {
        return music;
    }

    public B getAlbum() {
        return album;
    }
}
