/*
 * Runs the profile screen for the signed-in user, where the nickname and avatar are edited and
 * links open the user agreement, privacy policy, feedback, a QQ group and the app market, plus
 * logout. initView copies appViewModel.userInfo into userInfo, and bindProfileViews then seeds
 * mViewModel.nickname and the avatar view from it. Saving from the title bar goes through
 * saveProfile, which either calls reviseProfile directly or uploads a picked avatar first and
 * revises once uploadResult reports the URL. A successful revise writes the new user to
 * LocalKvStore and appViewModel.userInfo, and that post reaches the userInfo observer, which
 * rebinds the views.
 */
package com.renratec.with.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.renratec.with.app.helper.ImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.constant.AppLinks
import com.renratec.with.app.ext.MediaPathUtils
import com.renratec.with.app.ext.NumberFormatUtils
import com.renratec.with.app.ext.QqIntentUtils
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.ImageEngineFactory
import com.renratec.with.app.widget.LengthInputFilter
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.databinding.ActivityMyProfileBinding
import com.renratec.with.viewmodel.MyProfileViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_my_profile.*
import me.hgj.jetpackmvvm.ext.parseState

/**
 * 描 述：我的页
 */
class MyProfileActivity : BaseActivity<MyProfileViewModel, ActivityMyProfileBinding>() {

    /**
     * Set only by the gallery callback in onAvatarChangeClick; while it is non-empty, saveProfile
     * takes the upload route instead of revising directly.
     */
    private var localAvatarPath: String? = null
    private var avatarUrl: String? = null
    /**
     * Reassigned from appViewModel.userInfo in initView and on each non-null update in
     * createObserver, so it follows the app-wide user.
     */
    private lateinit var userInfo: UserInfoData

    override fun layoutId(): Int = R.layout.activity_my_profile

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("profile_page_come_in")
        mDatabind.setProxy(ProxyClick())
        mDatabind.setViewModel(mViewModel)
        // The !! throws if no user is posted yet, so this screen must only be opened while
        // appViewModel.userInfo holds a user.
        userInfo = appViewModel.userInfo.value!!

        // The left button closes the screen, and the right text saves and logs the nickname length
        // as a string, for example "5" for a five-character nickname.
        titlebar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish()
            }
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                saveProfile()
                trackEvent("profile_page_click_save")
                trackEventWithValue("profile_page_click_nickname",
                    et_nickname.length().toString())
            }
        }
        ClickUtils.applyPressedViewScale(rl_feedback)
        ClickUtils.applyPressedViewScale(rl_join_qq)
        ClickUtils.applyPressedViewScale(rl_good_comment)
        bindProfileViews()
    }

    /**
     * Runs from initView and again after every non-null userInfo update, so each call reseeds the
     * nickname and reloads the avatar from userInfo.
     */
    private fun bindProfileViews() {
        et_nickname?.let {
            LogUtils.i("test_user:", userInfo.nickname)
            it.filters = arrayOf(LengthInputFilter(20))
            // postValue applies the value on a later main-thread pass, so
            // mViewModel.nickname.value is not yet updated right after this call.
            mViewModel.nickname.postValue(userInfo.nickname)
            it.requestFocus()
        }
        iv_avatar?.let {
            ImageLoader.load(this, userInfo.avatar, it)
        }
    }

    inner class ProxyClick {

        /**
         * 用户协议点击事件
         */
        fun onUserAgreementClick() {
            ClickUtils.applyPressedViewScale(rl_user_agreement)
            WebActivity.start(this@MyProfileActivity, AppLinks.INSTANCE.userAgreementUrl)
        }

        /**
         * 隐私协议点击事件
         */
        fun onPrivacyClick() {
            ClickUtils.applyPressedViewScale(rl_privacy)
            WebActivity.start(this@MyProfileActivity, AppLinks.INSTANCE.privacyPolicyUrl)
        }

        /**
         * 点击反馈
         */
        fun onFeedbackClick() {
            ClickUtils.applyPressedViewScale(rl_feedback)
            trackEvent("profile_page_click_feedback")
            FeedbackActivity.start(this@MyProfileActivity)
        }

        /**
         * 点击 QQ 加群
         */
        fun onJoinQqClick() {
            ClickUtils.applyPressedViewScale(rl_join_qq)
            QqIntentUtils.openQq(this@MyProfileActivity,
                QqIntentUtils.getTypeGroupCard(), "123456789")
            trackEvent("profile_page_click_qq_group")
        }

        /**
         * 点击好评
         */
        fun onGoodCommentClick() {
            ClickUtils.applyPressedViewScale(rl_good_comment)
            NumberFormatUtils.openMarket("com.renratec.with", this@MyProfileActivity)
            trackEvent("profile_page_click_good_comment")
        }

        /**
         * 注销账号
         */
        fun onLogoutClick() {
            // The outcome arrives through the logoutResult observer in createObserver.
            mViewModel.reqLogout()
        }

        /**
         * 删除账号对话框
         */
        fun destroyAccount() {
            ClickUtils.applyPressedViewScale(rl_destroy_account)
            val context = this@MyProfileActivity
            // Builds the dialog only while the activity is alive, so it is not shown over a
            // finishing or destroyed activity.
            if (ActivityUtils.isActivityAlive(context)) {
                MaterialDialog(context).apply {
                    title(R.string.dialog_title_delete_account)
                    message(R.string.dialog_content_delete_account)
                    positiveButton(R.string.confirm)
                    negativeButton(R.string.cancel)
                    // Confirming calls mViewModel.reqLogout, whose result is handled by the
                    // logoutResult observer.
                    positiveButton(null, null) {
                        mViewModel.reqLogout()
                    }
                    cancelOnTouchOutside(true)
                }.show()
            }
        }

        /**
         * 更换头像点击事件
         */
        fun onAvatarChangeClick() {
            trackEvent("profile_page_click_avatar_change")
            // Opens the gallery for one image, with a crop starting at 1:1 that freestyle cropping
            // may change, and compression enabled with minimumCompressSize(100).
            PictureSelector.create(this@MyProfileActivity)
                .openGallery(PictureMimeType.ofImage())
                .isUseCustomCamera(false)
                .imageEngine(ImageEngineFactory.createImageEngine())
                .maxSelectNum(1)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .isMultipleSkipCrop(false)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .isCompress(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        // Only the first picked item is used; a null result leaves localAvatarPath
                        // null, so the preview is not updated.
                        localAvatarPath =
                            result?.get(0)?.let { MediaPathUtils.getMediaPath(it) }
                        localAvatarPath?.let {
                            ImageLoader.load(this@MyProfileActivity, it, iv_avatar)
                            // Once a local preview is loaded, the switch icon and shadow overlays
                            // are hidden.
                            iv_switch_avatar.visibility = View.GONE
                            iv_shadow.visibility = View.GONE
                        }
                    }

                    // Cancelling keeps any earlier pick, so a later save still uploads it.
                    override fun onCancel() {
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createObserver() {
        super.createObserver()

        // Fires on each post, including the one made after a successful revise and the null posted
        // on logout; `it?.let` skips the null so userInfo keeps its last user.
        appViewModel.userInfo.observe(this, Observer {
            LogUtils.i("更新信息个人资料页")
            it?.let {
                userInfo = appViewModel.userInfo.value!!
                bindProfileViews()
            }
        })

        mViewModel.reviseResult.observe(this, Observer {
            parseState(it, {
                // Storing locally and posting to appViewModel keeps both copies in step, and the
                // post triggers the userInfo observer above to rebind the views.
                LocalKvStore.setUserInfo(it)
                appViewModel.userInfo.postValue(it)
                ToastUtils.showErrorToast("保存成功")
                LogUtils.i("test_save_profile:", "userinfo:$it")
            }, {
                ToastUtils.showToast(it.errorMsg)
            })
        })

        mViewModel.uploadResult.observe(this, Observer {
            parseState(it, {
                // The URL returned by the upload becomes the avatar argument of reviseProfile,
                // which finishes the save started in saveProfile.
                this@MyProfileActivity.avatarUrl = it
                // The two branches cover every case. An empty mViewModel.nickname falls back to
                // the stored nickname, and otherwise the text field's nickname is sent with the
                // uploaded URL.
                when {
                    mViewModel.nickname.value!!.isEmpty() -> {
                        mViewModel.reviseProfile(userInfo.nickname, it)
                    }
                    mViewModel.nickname.value!!.isNotEmpty() -> {
                        mViewModel.reviseProfile(et_nickname.text.toString(), it)
                    }
                }
            }, {
                ToastUtils.showToast(it.errorMsg)
            })
        })

        mViewModel.logoutResult.observe(this, Observer {
            parseState(it, {
                trackEventWithValue("profile_page_click_logout", "suc")
                // Clears the user both in memory and in storage before closing the screen; the
                // userInfo observer ignores this null.
                appViewModel.userInfo.postValue(null)
                LocalKvStore.setUserInfo(null)
                finish()
            }, {
                trackEventWithValue("profile_page_click_logout", "fail")
                ToastUtils.showErrorToast(it.errorMsg)
            })
        })
    }

    /**
     * With no picked image and the nickname "Tom", this calls reviseProfile("Tom",
     * userInfo.avatar). With a picked image it calls only uploadAvatar(path), and the uploadResult
     * observer then calls reviseProfile with the returned URL.
     */
    private fun saveProfile() {
        if (localAvatarPath.isNullOrEmpty()) {
            // mViewModel.nickname was seeded from userInfo.nickname in bindProfileViews, so a
            // length of 0 here blocks the save with an empty-nickname toast.
            when (mViewModel.nickname.value!!.length) {
                0 -> {
                    ToastUtils.showErrorToast("昵称不能为空！")
                }
                else -> {
                    // The nickname sent is the text field's current text, while the avatar stays
                    // the URL already stored in userInfo.
                    mViewModel.reviseProfile(et_nickname.text.toString(), userInfo.avatar)
                }
            }
        } else {
            localAvatarPath?.let {
                mViewModel.uploadAvatar(it)
            }

        }

    }

}
