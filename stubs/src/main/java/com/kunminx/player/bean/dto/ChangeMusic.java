// Replacement for KunMinX player's ChangeMusic (com.kunminx.player, not served): the track the player changed to.
package com.kunminx.player.bean.dto;

import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

public class ChangeMusic<B extends BaseAlbumItem, M extends BaseMusicItem, A extends BaseArtistItem> {
    private String title;
    private String summary;
    private String albumId;
    private String musicId;
    private String img;
    private M music;
    private B album;

    public ChangeMusic() {
    }

    /** The change to [music] of [album]; its summary is the track's artist. */
    public ChangeMusic(B album, M music) {
        this.album = album;
        this.music = music;
        this.albumId = album == null ? null : album.getAlbumId();
        this.title = music.getTitle();
        this.musicId = music.getMusicId();
        this.img = music.getCoverImg() != null ? music.getCoverImg() : (album == null ? null : album.getCoverImg());
        BaseArtistItem artist = music.getArtist();
        this.summary = artist != null ? artist.getName() : (album == null ? null : album.getSummary());
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicId() {
        return musicId;
    }

    /** The cover image of the track (or of its album). */
    public String getImg() {
        return img;
    }

    public M getMusic() {
        return music;
    }

    public B getAlbum() {
        return album;
    }
}
