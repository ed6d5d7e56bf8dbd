/*
 * Hosts a web page shared in a room and keeps it in step with the other members. initView picks a
 * video controller from the webSource argument, wires the title bar, member list and web view
 * callbacks, and loads the url. Its scroll listener writes this user's touch scrolls into the
 * shared sync message. createObserver feeds the member list into the adapter and applies incoming
 * sync messages: it records each member's video position, seeks the video and follows scrolls.
 * While the fragment is resumed, a timer reports this user's video position every three seconds.
 * onPause stops the timer and onDestroyView destroys the web view.
 */
package com.renratec.with.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.renratec.with.R
import com.renratec.with.app.adapter.SyncVideoMemberAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.service.BilibiliController
import com.renratec.with.app.service.WebViewCallbacks
import com.renratec.with.app.widget.custom.SyncTogetherX5WebView
import com.renratec.with.data.model.SyncVideoPlayDetail
import com.renratec.with.databinding.FragmentSyncWebUrlBinding
import com.renratec.with.viewmodel.SyncWebViewModel
import com.ycbjie.webviewlib.inter.InterWebListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.util.Timer
import java.util.TimerTask

/**
 * Shows the room's web page (arguments "url" and "webSource"). Scrolling and the video position are
 * shared with the room through SyncWebViewModel.
 */
class SyncWebUrlFragment : BaseFragment<BaseViewModel, FragmentSyncWebUrlBinding>() {

    /**
     * Passed in the webSource argument. Only BILI_VIDEO changes behaviour here, by installing a
     * video controller.
     */
    enum class WEBSOURCE { BILI_VIDEO, BILI_ARTICLE, WEIBO, ZHIHU, OTHER }

    /**
     * Scoped to the activity, so every fragment that asks through requireActivity() gets the same
     * instance. The first access must come after the fragment is attached.
     */
    internal val syncViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(SyncWebViewModel::class.java)
    }

    internal val memberAdapter: SyncVideoMemberAdapter by lazy(SyncVideoMemberAdapterProvider)

    /** The last video position each member reported, by uid. */
    internal val videoPosMap: HashMap<String, SyncVideoPlayDetail> by lazy(VideoPosMapProvider)

    /**
     * Looked up in initView, and null before that.
     */
    internal var memberPanel: View? = null
    internal var memberEmptyView: View? = null

    /** Reads and sets the video position of the page's site; null where the site has none. */
    internal var videoSyncService: WebViewCallbacks? = null

    /**
     * Reads mDatabind on each access, so it is usable only while the binding's views exist.
     */
    internal val webView: SyncTogetherX5WebView
        get() = mDatabind.webView

    /**
     * Time in milliseconds of this user's last own scroll or seek. Incoming scroll positions are
     * ignored for one second after it.
     */
    private var lastScrollTime = 0L
    /**
     * Non-null only while the position timer runs; startMemberTimer checks it so that a second
     * timer is never created.
     */
    private var memberTimer: Timer? = null

    override fun layoutId(): Int = R.layout.fragment_sync_web_url

    override fun initView(savedInstanceState: Bundle?) {
        // A missing argument yields an empty url, and loadUrl below still receives it.
        val url = arguments?.getString("url") ?: ""
        // Any other source leaves videoSyncService null, so seeking, progress reports and the
        // timer all do nothing.
        if (arguments?.getSerializable("webSource") == WEBSOURCE.BILI_VIDEO) {
            videoSyncService = BilibiliController()
        }
        mDatabind.titleBar.setListener(TitleBarClickListener(mDatabind.titleBar, this))
        memberAdapter.setOnItemClickListener(MemberItemClickListener(this))
        // The member strip over the page: stacked avatars, spread out with names on a tap.
        requireView().findViewById<RecyclerView>(R.id.rv_video_member).adapter = memberAdapter
        memberPanel = requireView().findViewById(R.id.member_panel)
        memberEmptyView = requireView().findViewById(R.id.member_empty_view)
        webView.setWebChromeClientExtension(EmptyWebChromeClientExtension())
        webView.x5WebChromeClient.setVideoWebListener(EmptyVideoWebListener())
        webView.x5WebChromeClient.setWebListener(object : InterWebListener {
            override fun hindProgressBar() {
                mDatabind.progress.hide()
                // When loading ends, a present controller is given AutoFullScreenAction as its
                // page-load-start callback. With no controller, nothing is set.
                videoSyncService?.setPageLoadStartCallback(webView, AutoFullScreenAction::invoke)
            }

            // Load errors are ignored, and no error view is shown.
            override fun showErrorView(type: Int) {}

            override fun startProgress(newProgress: Int) {
                mDatabind.progress.setWebProgress(newProgress)
            }

            override fun showTitle(title: String) {
                mDatabind.titleBar.centerTextView.text = title
            }
        })
        webView.setScrollListener(object : SyncTogetherX5WebView.ScrollListener {
            override fun onScroll(scrollY: Int, touchActive: Boolean) {
                // Only this user's own scrolling is shared, not scrolls made to follow the room.
                if (touchActive) {
                    // The time is stamped first, so the observer does not pull the page back to a
                    // member's position during the next second.
                    setLastScrollTime(System.currentTimeMillis())
                    syncViewModel.currentSyncMsg.value?.let {
                        // The current message is changed in place and reposted, so nothing is sent
                        // when no current message exists.
                        it.scrollY = webView.lastScrollY
                        syncViewModel.currentSyncMsg.postValue(it)
                    }
                }
            }
        })
        webView.loadUrl(url)
    }

    override fun createObserver() {
        super.createObserver()
        // Each emitted list replaces the adapter's items in full.
        syncViewModel.userList.observe(viewLifecycleOwner, Observer { memberAdapter.setList(it) })
        syncViewModel.syncMsgEvent.observe(viewLifecycleOwner, Observer { msg ->
            if (!msg.openWebPage) return@Observer
            // Positions of zero or less are not recorded, and a later message from the same uid
            // replaces that member's earlier entry.
            if (msg.videoPos > 0) {
                videoPosMap[msg.userId] = SyncVideoPlayDetail(msg.userId, msg.userName, msg.videoPos)
                refreshMemberTimes()
            }
            // Runs only when the message carries video data, and seeks to the position it holds.
            msg.syncVideoData?.let { SyncVideoPosAction(this, it.videoPos).invoke() }
            // A member's scroll is followed unless this user scrolled in the last second; the
            // position is scaled from the sender's screen width to this one.
            if (msg.screenWidth > 0 && System.currentTimeMillis() - lastScrollTime > 1000) {
                // Example: scrollY 1000 sent from a 1080-pixel-wide screen and shown on a
                // 720-pixel one gives 1000 × 720 / 1080 ≈ 666.7, which toInt truncates to 666. The
                // screenWidth > 0 test keeps this division from dividing by zero.
                val target = msg.scrollY * (ScreenUtils.getScreenWidth() * 1.0f / msg.screenWidth)
                webView.scrollSmoothlyTo(0, target.toInt())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume; startMemberTimer returns early if a timer already runs.
        startMemberTimer()
    }

    override fun onPause() {
        // Cancelling here means positions are shared only while the fragment is resumed.
        stopMemberTimer()
        super.onPause()
    }

    override fun onDestroyView() {
        // The page is destroyed here, before the superclass handles the view's teardown.
        webView.destroy()
        super.onDestroyView()
    }

    internal fun setLastScrollTime(time: Long) {
        lastScrollTime = time
    }

    internal fun seekVideo(pos: Float) {
        // The completion lambda stamps lastScrollTime, so incoming scroll positions are ignored
        // for a second after the seek.
        videoSyncService?.setScrollCallback(webView, pos) {
            setLastScrollTime(System.currentTimeMillis())
        }
    }

    internal fun refreshMemberTimes() {
        // Redraws every row after a member's position changes.
        memberAdapter.notifyDataSetChanged()
    }

    /** Shares this user's video position with the room every 3 seconds. */
    internal fun startMemberTimer() {
        // A controller is required, and at most one timer exists at a time.
        if (videoSyncService == null || memberTimer != null) return
        memberTimer = Timer().apply {
            // The first run comes after 3000 ms, then one every 3000 ms, until stopMemberTimer
            // cancels the timer.
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own background thread, and the web view is
                    // used on the UI thread, so the work is posted there.
                    ThreadUtils.runOnUiThread {
                        // The fragment's view may be gone by the time the posted block runs. In
                        // that case this tick is skipped.
                        if (view == null) return@runOnUiThread
                        videoSyncService?.setProgressCallback(webView) { pos ->
                            syncViewModel.currentSyncMsg.value?.let {
                                // The position comes from the controller's callback. Nothing is
                                // sent when there is no current message.
                                it.videoPos = pos
                                syncViewModel.currentSyncMsg.postValue(it)
                            }
                        }
                    }
                }
            }, 3000, 3000)
        }
    }

    internal fun stopMemberTimer() {
        // cancel stops future runs, and clearing the field lets startMemberTimer create a new
        // timer on the next resume.
        memberTimer?.cancel()
        memberTimer = null
    }
}
