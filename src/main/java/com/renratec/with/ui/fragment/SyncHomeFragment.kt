/*
 * Runs a room home screen made of a welcome title, a URL/search input with a suggestion list, and
 * a flow of coloured tag chips; every chosen URL is posted to the activity-scoped
 * SyncWebViewModel's openUrlEvent. Touching the input starts hideTitleBar, which fades the title,
 * moves webViewWrapper up and opens the keyboard; dismissing the search starts showTitleBar, which
 * reverses this. Focus changes write mViewModel.loading and re-post webUrl, so SearchTextObserver
 * decides again whether the list is visible. The titleExpanded flag is shared between the two
 * animations and the touch listener. All view lookups go through findViewCached, whose cache is
 * emptied in onDestroyView.
 */
package com.renratec.with.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.renratec.with.R
import com.renratec.with.app.adapter.RoomSearchTipsAdapter
import com.renratec.with.app.base.BaseFragment
import com.renratec.with.app.ext.ToastUtils.showErrorToast
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.widget.FlowLayout
import com.renratec.with.app.widget.custom.round.RCRelativeLayout
import com.renratec.with.data.model.MainWebBean
import com.renratec.with.data.repository.local.LocalDataManger
import com.renratec.with.databinding.FragmentSyncHomeBinding
import com.renratec.with.viewmodel.SyncHomeViewModel
import com.renratec.with.viewmodel.SyncWebViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.hgj.jetpackmvvm.ext.view.textString
import me.hgj.jetpackmvvm.ext.parseState
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

class SyncHomeFragment : BaseFragment<SyncHomeViewModel, FragmentSyncHomeBinding>() {

    /**
     * Set to true when hideTitleBar's animation ends and to false when showTitleBar's ends; the
     * touch listener reads it so a touch made after the title is hidden does not hide it again.
     */
    private var titleExpanded: Boolean = false
    /**
     * renderTags picks a colour with index % 9, so the tenth tag (index 9) reuses the first
     * colour.
     */
    private val tagColors = arrayListOf(
        "#FF0037", "#00C2B8", "#46C200",
        "#FF5B21", "#FF8F21", "#007AFF",
        "#FB0068", "#BD37A4", "#5000FF"
    )
    /**
     * Scoped to the activity, so the URLs posted to its openUrlEvent reach anything else observing
     * this activity-wide instance.
     */
    private val syncWebViewModel: SyncWebViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(SyncWebViewModel::class.java)
    }
    /**
     * Internal so SearchTextObserver can set its keyword; it starts empty, and initView fills it
     * from local config.
     */
    internal val roomSearchTipsAdapter: RoomSearchTipsAdapter by lazy { RoomSearchTipsAdapter(arrayListOf()) }
    /**
     * Stays null until the first findViewCached call; an id whose lookup returned null is stored
     * as null, so the next call looks it up again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * An instance is handed to the binding as its actions in initView.
     */
    inner class SearchCallbacks {

        fun onClearClick() {
            findViewCached<AppCompatEditText>(R.id.et_url)!!.setText("")
        }

        fun onSearchDismiss() {
            // showTitleBar clears the text and focus when its animation starts, and the list is
            // hidden at once, without waiting for the animation.
            showTitleBar()
            findViewCached<SwipeRecyclerView>(R.id.sr_search)!!.visibility = View.GONE
        }
    }

    override fun layoutId(): Int = R.layout.fragment_sync_home

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only landscape re-applies the current webUrl, which may be null, as the suggestion
        // keyword.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            roomSearchTipsAdapter.setKeyword(mViewModel.webUrl.value)
        }
        super.onConfigurationChanged(newConfig)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setActions(SearchCallbacks())
        // Only IME_ACTION_DONE is consumed; returning false lets the other actions keep their
        // default handling, and the activity check skips the search while detached.
        findViewCached<AppCompatEditText>(R.id.et_url)!!.setOnEditorActionListener { _, actionId, _ -> // 监听键盘回车
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity?.let {
                    performSearch()
                    KeyboardUtils.hideSoftInput(requireActivity())
                }
                true
            } else {
                false
            }
        }
        findViewCached<AppCompatEditText>(R.id.et_url)!!.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> //监听焦点
            mViewModel.loading.postValue(hasFocus)
            // Re-posting the unchanged webUrl makes its observer run again; loading is posted
            // first, so its new value is in place when SearchTextObserver reads it.
            mViewModel.webUrl.postValue(mViewModel.webUrl.value)
        }
        findViewCached<AppCompatEditText>(R.id.et_url)!!.setOnTouchListener { _, event ->
            // Only a touch's first event starts the hide; its later ones arrive while it runs.
            if (!titleExpanded && event.action == MotionEvent.ACTION_DOWN) {
                hideTitleBar()
            }
            // Returning false leaves the EditText's own touch handling (focus, cursor) in place.
            false
        }
        findViewCached<SwipeRecyclerView>(R.id.sr_search)!!.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(true)
            it.adapter = roomSearchTipsAdapter
        }
        roomSearchTipsAdapter.setList(LocalDataManger.instance.getLocalRoomWebAssetConfig())
        // channelConfigData must hold a value before this view is built, or the !! throws.
        val mCreateRoomConfigData = syncWebViewModel.channelConfigData.value!!
        val showName = mCreateRoomConfigData.let { createRoomConfigData ->
            if (createRoomConfigData.isNumSignal()) {
                createRoomConfigData.roomNum
            } else {
                createRoomConfigData.roomSignal
            }
        }
        findViewCached<TextView>(R.id.tv_title)!!.text = getString(R.string.title_room_welcome, showName)
        roomSearchTipsAdapter.setOnItemClickListener { _, _, position ->
            findViewCached<AppCompatEditText>(R.id.et_url)?.let { input ->
                if (TextUtils.isEmpty(input.textString())) {
                    showErrorToast("请先输入搜索内容")
                    return@let
                }
                val item = roomSearchTipsAdapter.data[position]
                submitSearch(
                    searchUrl = item.url + input.text,
                    actionName = item.title,
                    keyword = mViewModel.webUrl.value
                )
                KeyboardUtils.hideSoftInput(input)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // On success the tags are drawn only while the fragment is still added; the error branch
        // is empty, so on failure the tags already shown stay.
        mViewModel.roomWebContent.observe(viewLifecycleOwner, Observer { resultState ->
            parseState(resultState, { data ->
                if (isAdded) {
                    renderTags(data)
                }
            }, {
            })
        })
        // Bound to the view lifecycle, so it stops when the view is destroyed and a new one is
        // registered the next time the view is created.
        mViewModel.webUrl.observe(viewLifecycleOwner, SearchTextObserver(mViewModel, this@SyncHomeFragment))
    }

    override fun lazyLoadData() {
        // The result comes back through the roomWebContent observer set up in initListener.
        mViewModel.loadRoomWebContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the cache would return views from the destroyed hierarchy once the view is
        // recreated.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()

        // This end call pairs with onPageStart in onResume for the same page name.
        MobclickAgent.onPageEnd("room_home_page")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("room_home_page")
    }

    /**
     * 显示头部title部分
     */
    private fun showTitleBar() {
        // AnimatorSet.setDuration(100) applies to every child, so the alpha animator's own 50 ms
        // is replaced and both run for 100 ms.
        val set = AnimatorSet()
        val animators = arrayOf(
            // 显示标题
            ObjectAnimator.ofFloat(findViewCached<LinearLayout>(R.id.ll_title), "alpha", 0f, 1f).setDuration(50),

            // WebView 复位
            ObjectAnimator.ofFloat(findViewCached<RelativeLayout>(R.id.webViewWrapper), "translationY", 0f)
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // rl_body is disabled while the animation runs and is enabled again here.
                findViewCached<RCRelativeLayout>(R.id.rl_body)!!.isEnabled = true
                titleExpanded = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                findViewCached<RCRelativeLayout>(R.id.rl_body)!!.isEnabled = false
                // Clearing the text at the start also empties what SearchTextObserver receives
                // before the list is hidden.
                findViewCached<AppCompatEditText>(R.id.et_url)!!.setText("")
                findViewCached<AppCompatEditText>(R.id.et_url)!!.clearFocus()
                KeyboardUtils.hideSoftInput(findViewCached<AppCompatEditText>(R.id.et_url)!!)
            }
        })
        set.interpolator = AccelerateInterpolator()
        set.playTogether(*animators)
        set.setDuration(100).start()
    }

    /**
     * 隐藏头部title部分
     */
    private fun hideTitleBar() {
        // This mirrors showTitleBar: the title fades out while webViewWrapper moves up by 113 dp
        // converted to px (e.g. -339 px at a density of 3), both over 100 ms.
        val set = AnimatorSet()
        val animators = arrayOf(
            // 隐藏标题
            ObjectAnimator.ofFloat(findViewCached<LinearLayout>(R.id.ll_title), "alpha", 1f, 0f).setDuration(50),

            // 上移WebView
            ObjectAnimator.ofFloat(
                findViewCached<RelativeLayout>(R.id.webViewWrapper),
                "translationY",
                -AutoSizeUtils.dp2px(requireActivity(), 113f).toFloat()
            )
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewCached<RCRelativeLayout>(R.id.rl_body)!!.isEnabled = true
                titleExpanded = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                findViewCached<RCRelativeLayout>(R.id.rl_body)!!.isEnabled = false
                // The focus and the keyboard come at the start, so typing can begin while the view
                // is still moving.
                findViewCached<AppCompatEditText>(R.id.et_url)!!.requestFocus()
                KeyboardUtils.showSoftInput(findViewCached<AppCompatEditText>(R.id.et_url)!!)
            }
        })
        set.interpolator = DecelerateInterpolator()
        set.playTogether(*animators)
        set.setDuration(100).start()
    }

    /**
     * 搜索
     */
    private fun performSearch() {
        // Text that toWebUrl rejects, or a missing view, does nothing at all.
        if (findViewCached<AppCompatEditText>(R.id.et_url) != null) {
            findViewCached<AppCompatEditText>(R.id.et_url)!!.text.toWebUrl()?.let { url ->
                submitSearch(url, "search:", url)
            }
        }
    }

    /**
     * 提交搜索
     */
    private fun submitSearch(searchUrl: String, actionName: String, keyword: String?) {
        trackEventWithValue("room_home_search_v2", "$actionName+$keyword")
        // Posted to the activity-scoped view model, so observers outside this fragment receive the
        // URL.
        syncWebViewModel.openUrlEvent.postValue(searchUrl)
        KeyboardUtils.hideSoftInput(findViewCached<AppCompatEditText>(R.id.et_url)!!)
    }

    private fun Editable?.toWebUrl(): String? {

        val raw = this?.toString()
        if (raw.isNullOrBlank()) return null

        // 尝试使用 Android 的 Uri 解析器解析传入的字符串
        val uri = runCatching { Uri.parse(raw) }.getOrNull()

        // 从 uri 中获取 scheme
        val scheme = uri?.scheme?.lowercase(Locale.ROOT)

        // 没有 scheme 时补上 http:// 再解析一次
        val url = if (scheme == null && uri != null) {
            runCatching { Uri.parse("http://$uri") }.getOrNull()
        } else {
            uri
        }

        return if (url != null && Patterns.WEB_URL.matcher(url.toString()).matches()) {
            url.toString()
        } else {
            null
        }
    }

    /**
     * 绘制标签
     */
    private fun renderTags(tags: List<MainWebBean>) {
        // Old chips are removed first, so calling this again replaces the tags rather than adding
        // to them.
        findViewCached<FlowLayout>(R.id.flowLayout)!!.removeAllViewsInLayout()
        // Indexed like tags, so each click listener can use the same index into both.
        val lableViews = arrayOfNulls<TextView>(tags.size)
        tags.forEachIndexed { index, title ->
            val inflate = LayoutInflater.from(requireActivity())
                .inflate(
                    R.layout.item_room_tag,
                    findViewCached<FlowLayout>(R.id.flowLayout),
                    false
                )
            val titleView = inflate.findViewById<TextView>(R.id.tv_title)
            val contentView = inflate.findViewById<RCRelativeLayout>(R.id.content_view)
            titleView.setTextColor(Color.parseColor(tagColors[index % tagColors.size]))
            // The background uses the text colour with an alpha of 21 out of 255, a pale tint of
            // it.
            contentView.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    Color.parseColor(tagColors[index % tagColors.size]),
                    21
                )
            )
            lableViews[index] = titleView
            lableViews[index]?.text = title.title
            // A tag opens its own URL directly and does not go through toWebUrl.
            lableViews[index]?.setOnClickListener { _ ->
                trackEventWithValue("room_home_tag_click", tags[index].title)
                syncWebViewModel.openUrlEvent.postValue(tags[index].url)
                KeyboardUtils.hideSoftInput(findViewCached<AppCompatEditText>(R.id.et_url)!!)
            }
            // The view was inflated with attachToRoot false, so its layout params come from
            // flowLayout and it is added only here.
            findViewCached<FlowLayout>(R.id.flowLayout)!!.addView(inflate)
        }
    }


    /**
     * Returns null while the fragment has no view, and callers that use !! then throw. The cast is
     * unchecked, so asking for the wrong type fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

}
