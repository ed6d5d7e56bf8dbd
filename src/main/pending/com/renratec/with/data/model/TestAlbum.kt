package com.renratec.with.data.model

import com.kunminx.player.bean.base.BaseAlbumItem
import com.kunminx.player.bean.base.BaseArtistItem
import com.kunminx.player.bean.base.BaseMusicItem

/** An album for the music player, with its tracks and artist. */
class TestAlbum : BaseAlbumItem<TestAlbum.TestMusic, TestAlbum.TestArtist>() {

    class TestMusic : BaseMusicItem<TestArtist>()

    class TestArtist : BaseArtistItem()
}
