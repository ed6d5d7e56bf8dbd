/*
 * Shows the current track and playback controls, driven by the PlayerManager singleton. Values
 * flow one way: PlayerManager's LiveData feed PlayerViewModel fields, and observers on those
 * fields write into views looked up by id. User actions go the other way, from the layout through
 * PlaybackSeekListener straight to PlayerManager. PlayerManager is initialised with the context
 * before any of its LiveData is observed.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.renratec.with.app.helper.ImageLoader
import com.kunminx.player.PlayingInfoManager
import com.renratec.with.R
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.player.PlayerManager
import com.renratec.with.app.widget.custom.CircleImageView
import com.renratec.with.app.widget.player.PlayPauseView
import com.renratec.with.databinding.FragmentPlayerBinding
import com.renratec.with.viewmodel.PlayerViewModel
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView

class PlayerFragment : BaseFragment<PlayerViewModel, FragmentPlayerBinding>() {
    override fun layoutId(): Int {
        return R.layout.fragment_player
    }

    override fun initView(savedInstanceState: Bundle?) {
        PlayerManager.instance.init(requireContext())
        mDatabind.setActions(PlaybackSeekListener())
        mDatabind.setViewModel(mViewModel);
        // Each observer looks the view up again with requireView, so it depends on the fragment's
        // view existing, which the viewLifecycleOwner binding ensures.
        mViewModel.title.observe(viewLifecycleOwner) { s ->
            requireView().findViewById<TextView>(R.id.tv_title).text = s
        }
        mViewModel.name.observe(viewLifecycleOwner) { s ->
            requireView().findViewById<TextView>(R.id.tv_artist).text = s
        }

        mViewModel.info.observe(viewLifecycleOwner) { s ->
            ImageLoader.load(this, s, requireView().findViewById<CircleImageView>(R.id.album_art))
        }

        mViewModel.position.observe(viewLifecycleOwner) { }
        mViewModel.duration.observe(viewLifecycleOwner) { }
        // REPEAT and REPEAT_ONCE map to themselves. Any other value, including null, shows
        // SHUFFLE.
        mViewModel.repeatIcon.observe(viewLifecycleOwner) { ib ->
            val icon: MaterialDrawableBuilder.IconValue
            icon = when (ib) {
                MaterialDrawableBuilder.IconValue.REPEAT -> {
                    MaterialDrawableBuilder.IconValue.REPEAT
                }
                MaterialDrawableBuilder.IconValue.REPEAT_ONCE -> {
                    MaterialDrawableBuilder.IconValue.REPEAT_ONCE
                }
                else -> {
                    MaterialDrawableBuilder.IconValue.SHUFFLE
                }
            }
            requireView().findViewById<MaterialIconView>(R.id.mark).icon = icon
        }

        // Copies the track's title, summary and img into the view model, which fires the title,
        // name and info observers above.
        PlayerManager.instance.changeMusicLiveData.observe(viewLifecycleOwner) { changeMusic ->
            mViewModel.title.value = changeMusic.title
            mViewModel.name.value = changeMusic.summary
            mViewModel.info.value = changeMusic.img

        }
        // Each progress update copies playerPosition and duration into the view model.
        PlayerManager.instance.playingMusicLiveData.observe(viewLifecycleOwner) { playingMusic ->
            mViewModel.position.value = playingMusic.playerPosition
            mViewModel.duration.value = playingMusic.duration
        }
        // With true, pause() runs only while isPlaying() reports true; with false, play() runs
        // only while isPlaying() reports false.
        PlayerManager.instance.pauseLiveData.observe(viewLifecycleOwner) {
            if (it) {
                if (requireView().findViewById<PlayPauseView>(R.id.play_pause)
                        .isPlaying()
                ) requireView().findViewById<PlayPauseView>(R.id.play_pause)
                    .pause()
            } else {
                if (!requireView().findViewById<PlayPauseView>(R.id.play_pause)
                        .isPlaying()
                ) requireView().findViewById<PlayPauseView>(R.id.play_pause)
                    .play()
            }

        }

        // Starts the button in its paused look. A later pauseLiveData value can switch it to play.
        requireView().findViewById<PlayPauseView>(R.id.play_pause).pause()

        // LIST_LOOP sets only the icon view, and repeatIcon keeps its earlier value. ONE_LOOP and
        // every other mode also set repeatIcon, whose observer writes the same icon to the view
        // again.
        PlayerManager.instance
            .playModeLiveData.observe(viewLifecycleOwner) { repeatMode ->
                val strResId: Int
                strResId = if (repeatMode == PlayingInfoManager.RepeatMode.LIST_LOOP) {
                    requireView().findViewById<MaterialIconView>(R.id.mark)
                        .icon = MaterialDrawableBuilder.IconValue.REPEAT
                    R.string.list_loop
                } else if (repeatMode == PlayingInfoManager.RepeatMode.ONE_LOOP) {
                    mViewModel.repeatIcon.value = MaterialDrawableBuilder.IconValue.REPEAT_ONCE
                    requireView().findViewById<MaterialIconView>(R.id.mark)
                        .icon = MaterialDrawableBuilder.IconValue.REPEAT_ONCE
                    R.string.one_loop
                } else {
                    mViewModel.repeatIcon.value = MaterialDrawableBuilder.IconValue.SHUFFLE
                    requireView().findViewById<MaterialIconView>(R.id.mark)
                        .icon = MaterialDrawableBuilder.IconValue.SHUFFLE
                    R.string.shuffle_loop
                }
                // Shows a toast on every delivered mode. This includes the latest value that
                // LiveData hands to a newly registered observer.
                ToastUtils.showToastRes(strResId)
            }
    }

    /**
     * Bound as mDatabind.actions. It keeps no state and forwards every action to the
     * PlayerManager singleton.
     */
    class PlaybackSeekListener : SeekBar.OnSeekBarChangeListener {
        /**
         * 指示数据绑定 Binding 层调用的点击事件
         */
        fun playPrevious() {
            PlayerManager.instance.playPrevious()
        }

        /**
         * Does not touch the button. Its look changes only when pauseLiveData delivers a value.
         */
        fun togglePlayPause() {
            PlayerManager.instance.togglePause()
        }

        fun toggleRepeatMode() {
            PlayerManager.instance.toggleRepeatMode()
        }

        fun playNext() {
            PlayerManager.instance.skipToNext()
        }

        fun stopPlayback() {
            PlayerManager.instance.stop()
        }
        /**
         * Progress changes while the bar is being dragged are ignored.
         */
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        /**
         * Seeks once, when the drag ends, using the bar's final progress. Dragging from 10 to 80
         * sends a single setSeek(80).
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            PlayerManager.instance.setSeek(seekBar.progress)
        }
    }


    /**
     * Nothing is removed here, because every observer above is tied to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Empty because listeners come from the data-bound actions object set in initView.
     */
    override fun initListener() {

    }
}
