/*
 * Fixes the player's generic album, music and artist bases to concrete types: an album holds
 * TestMusic items whose artist type is TestArtist, and none of the three adds members.
 */
package com.renratec.with.data.model;

import com.kunminx.player.bean.base.BaseAlbumItem;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

/**
 * The album type the music player plays, with its music and artist types; every field comes from
 * the player's base types.
 */
public class TestAlbum extends BaseAlbumItem<TestAlbum.TestMusic, TestAlbum.TestArtist> {

    public static class TestMusic extends BaseMusicItem<TestArtist> {
    }

    public static class TestArtist extends BaseArtistItem {
    }
}
