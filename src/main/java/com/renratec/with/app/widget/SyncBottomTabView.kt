/*
 * Bottom bar of six tabs that inflates its layout, binds each tab's RelativeLayout, sets an icon
 * on each and reports selections to one registered listener. Tabs are indexed by their order in
 * tabLayouts. That index drives icon assignment, click positions and highlighting, so all three
 * must stay in step. A click reports its position with fromUser true, and selectTab reports false.
 * Both then move the highlight background to the chosen tab's logo.
 */
package com.renratec.with.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renratec.with.R

class SyncBottomTabView(context: Context?, attributeSet: AttributeSet?) : FrameLayout(context!!, attributeSet),
    View.OnClickListener {

    private lateinit var tabHome: RelativeLayout
    private lateinit var tabBili: RelativeLayout
    private lateinit var tabWeiBo: RelativeLayout
    private lateinit var tabDouYin: RelativeLayout
    private lateinit var tabZhiHu: RelativeLayout
    private lateinit var tabZhuanLan: RelativeLayout

    // 定义图标资源数组
    private val tabIcons = listOf(
        R.drawable.ic_home,      // 首页
        R.drawable.ic_bili,      // B站
        R.drawable.ic_album,     // 相册 (page 2 of the room's pager)
        R.drawable.ic_douyin,    // 抖音
        R.drawable.ic_weibo,     // 微博
        R.drawable.ic_zhuanlan   // 专栏
    )

    // 定义 TAB 布局数组
    private val tabLayouts = mutableListOf<RelativeLayout>()

    private var listener: OnItemSelectChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this)
        // bindTabs must run before anything reads the lateinit tab fields or tabLayouts.
        bindTabs()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setWillNotDraw(false)
    }

    private fun bindTabs() {
        tabHome    = findViewById(R.id.tab_home)
        tabBili    = findViewById(R.id.tab_bili)
        tabWeiBo   = findViewById(R.id.tab_weibo)
        tabDouYin  = findViewById(R.id.tab_douyin)
        tabZhiHu   = findViewById(R.id.tab_zhihu)
        tabZhuanLan= findViewById(R.id.tab_zhuanlan)

        // 将所有 TAB 布局加入列表
        tabLayouts.add(tabHome)
        // List order sets each tab's index: home 0, bili 1, douyin 2, weibo 3, zhihu 4, zhuanlan
        // 5. This differs from the order in which the fields are declared.
        tabLayouts.add(tabBili)
        tabLayouts.add(tabDouYin)
        tabLayouts.add(tabWeiBo)
        tabLayouts.add(tabZhiHu)
        tabLayouts.add(tabZhuanLan)

        // tab点击事件
        tabHome.setOnClickListener(this)
        tabBili.setOnClickListener(this)
        tabWeiBo.setOnClickListener(this)
        tabDouYin.setOnClickListener(this)
        tabZhiHu.setOnClickListener(this)
        tabZhuanLan.setOnClickListener(this)

        // 设置 TAB 的图标
        tabLayouts.forEachIndexed { index, tabLayout ->
            val icon = tabLayout.findViewById<ImageView>(R.id.iv_tab_logo)
            // Pairs icons and tabs by index, so the douyin tab gets ic_album, weibo gets
            // ic_douyin, zhihu gets ic_weibo and zhuanlan gets ic_zhuanlan.
            icon.setImageResource(tabIcons[index]) // 设置对应图标
        }
    }
    /**
     * Gives only the logo at the given position the circle background and clears it on the rest; a
     * position outside 0..5 clears all six.
     */
    private fun updateTabHighlight(position: Int) {
        tabLayouts.forEachIndexed { index, tabLayout ->
            if (index == position) {
                tabLayout.findViewById<ImageView>(R.id.iv_tab_logo).setBackgroundResource(
                    R.drawable.circle_background
                )
            } else {
                tabLayout.findViewById<ImageView>(R.id.iv_tab_logo).setBackgroundResource(0)
            }
        }
    }

    /**
     * Notifies the listener before highlighting; with no listener set, only the highlight changes.
     */
    fun selectTab(index: Int){
        listener?.onItemSelected(index, false)   // 通知监听者
        updateTabHighlight(index)
    }

    override fun onClick(v: View?) {
        var position: Int
        // Maps the clicked view to its tabLayouts index, so tapping douyin sends position 2; a
        // click on any other view is ignored.
        when(v){
            tabHome -> position = 0
            tabBili -> position = 1
            tabDouYin -> position = 2
            tabWeiBo -> position = 3
            tabZhiHu -> position = 4
            tabZhuanLan -> position = 5
            else -> return
        }
        listener?.onItemSelected(position, true) // 通知监听者
        updateTabHighlight(position)
    }

    interface OnItemSelectChangeListener {
        fun onItemSelected(position: Int, fromUser: Boolean)
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun setOnItemSelectChangeListener(listener: OnItemSelectChangeListener) {
        this.listener = listener
    }
}
