/*
 * Shows the search-suggestion list and passes the current text to the fragment's suggestion
 * adapter as its keyword, either when the text is non-empty or when the focus flag in loading is
 * set.
 */
package com.renratec.with.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.renratec.with.R
import com.renratec.with.viewmodel.SyncHomeViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class SearchTextObserver(
        private val viewModel: SyncHomeViewModel,
        private val fragment: SyncHomeFragment
) : Observer<String> {
    override fun onChanged(t: String?) {
        // 有输入内容或输入框获得焦点时显示搜索提示
        if (!TextUtils.isEmpty(t) || viewModel.loading.value!! ) {
            fragment.findViewCached<SwipeRecyclerView>(R.id.sr_search)!!.visibility = View.VISIBLE
            fragment.roomSearchTipsAdapter.setKeyword(t ?: "")
        }
    }
}
