// Replacement for KunMinX player's BaseAlbumItem (com.kunminx.player, not served): an album, i.e. the playlist.
package com.kunminx.player.bean.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseAlbumItem<M extends BaseMusicItem, A extends BaseArtistItem> implements Serializable {
    private String albumId;
    private String title;
    private String summary;
    private A artist;
    private String coverImg;
    private List<M> musics = new ArrayList<>();

    public BaseAlbumItem() {
    }

    public BaseAlbumItem(String albumId, String title, String summary, A artist, String coverImg, List<M> musics) {
        this.albumId = albumId;
        this.title = title;
        this.summary = summary;
        this.artist = artist;
        this.coverImg = coverImg;
        setMusics(musics);
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public A getArtist() {
        return artist;
    }

    public void setArtist(A artist) {
        this.artist = artist;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public List<M> getMusics() {
        return musics;
    }

    public void setMusics(List<M> musics) {
        // In this stub a null list is stored as a new empty list, so getMusics() never returns
        // null. KunMinX's BaseAlbumItem keeps whatever list it is given.
        this.musics = musics == null ? new ArrayList<M>() : musics;
    }
}
