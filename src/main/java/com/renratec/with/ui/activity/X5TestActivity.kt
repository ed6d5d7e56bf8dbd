/*
 * A bare test screen that inflates activity_x5_test and does nothing in initView. After
 * super.onCreate it wraps fl_body in LoadSir with an empty retry action. It also declares a media
 * list, a LiveData of lists and two lazily built media adapters.
 */
package com.renratec.with.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.renratec.with.R
import com.renratec.with.app.adapter.SyncMediaFolderAdapter
import com.renratec.with.app.adapter.SyncMediaPageAdapter
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.ext.bindLoadSirWithLoading
import com.renratec.with.databinding.ActivityX5TestBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class X5TestActivity : BaseActivity<BaseViewModel, ActivityX5TestBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun layoutId(): Int = R.layout.activity_x5_test

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retry lambda is empty, so a reload from the LoadSir page triggers no request.
        findViewById<FrameLayout>(R.id.fl_body).bindLoadSirWithLoading {

        }
    }

    val mediaData = ArrayList<Any>()
    private val dataChanges = MutableLiveData<ArrayList<Any>>()
    private val mediaFolderAdapter by lazy { SyncMediaFolderAdapter(ArrayList()) }
    private val mediaPageAdapter by lazy { SyncMediaPageAdapter(ArrayList()) }

}
