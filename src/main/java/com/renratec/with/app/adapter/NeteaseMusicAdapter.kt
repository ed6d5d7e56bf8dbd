/*
 * Lists the tracks of a TestAlbum with title, artist name and cover. The play-state icon is tinted
 * on the row that matches the player's current album index.
 */
package com.renratec.with.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renratec.with.R
import com.renratec.with.app.player.PlayerManager
import com.renratec.with.data.model.TestAlbum
import net.steamcrafted.materialiconlib.MaterialIconView

class NeteaseMusicAdapter (data: MutableList<TestAlbum.TestMusic>) :
    BaseQuickAdapter<TestAlbum.TestMusic, BaseViewHolder>(R.layout.item_netease_music, data) {
    override fun convert(holder: BaseViewHolder, item: TestAlbum.TestMusic) {
        holder.getView<TextView>(R.id.article_title).text = item.title
        // The artist is cast to TestAlbum.TestArtist, and any other type throws a
        // ClassCastException.
        val testArtist = item.artist as TestAlbum.TestArtist
        holder.getView<TextView>(R.id.desc).setText(testArtist.name)
        Glide.with(context).load(item.coverImg).into(holder.getView<ImageView>(R.id.cover_img))

        // The tint is read only at bind time, so the rows must be rebound when the playing index
        // changes. Rows are assumed to follow album order, with adapter position equal to album
        // index.
        val playingIndex: Int = PlayerManager.instance.getPlayingIndex()
        val playState = holder.getView<MaterialIconView>(R.id.play_state)
        playState.setColor(if (playingIndex == holder.getAdapterPosition()) context.getResources().getColor(R.color.colorAccent) else 0)

    }
}
