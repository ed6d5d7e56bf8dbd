/*
 * Lets a user set a nickname and avatar, then saves them and opens the main screen. ProfileActions
 * handles the two buttons. chooseAvatar stores a cropped gallery image path in localAvatarPath.
 * saveProfile either navigates straight away, sends a revised profile, or uploads the avatar
 * first. An upload success, seen in createObserver, chains into reviseProfile with the returned
 * URL. A revise success stores the user locally, posts it to appViewModel.userInfo and starts
 * MainActivity, while errors from either step show as a toast.
 */
package com.renratec.with.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.renratec.with.app.helper.ImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.renratec.with.R
import com.renratec.with.app.base.BaseActivity
import com.renratec.with.app.ext.MediaPathUtils
import com.renratec.with.app.ext.ToastUtils
import com.renratec.with.app.ext.trackEvent
import com.renratec.with.app.ext.trackEventWithValue
import com.renratec.with.app.storage.LocalKvStore
import com.renratec.with.app.widget.ImageEngineFactory
import com.renratec.with.app.widget.LengthInputFilter
import com.renratec.with.app.widget.custom.CircleImageView
import com.renratec.with.data.model.UserInfoData
import com.renratec.with.databinding.ActivityCreateProfileBinding
import com.renratec.with.viewmodel.CreateProfileViewModel
import me.hgj.jetpackmvvm.ext.parseState

class CreateProfileActivity : BaseActivity<CreateProfileViewModel, ActivityCreateProfileBinding>() {

    /**
     * Read once on first access; later changes to appViewModel.userInfo are not seen here.
     */
    private val _userInfo: UserInfoData? by lazy { appViewModel.userInfo.value }

    /**
     * Path of the image picked in chooseAvatar; null or empty means no new avatar, which keeps
     * saveProfile off the upload path.
     */
    private var localAvatarPath: String? = null

    /**
     * Set from the upload result and passed on to reviseProfile.
     */
    private var uploadedAvatarUrl: String? = null

    override fun layoutId(): Int = R.layout.activity_create_profile

    override fun createObserver() {
        super.createObserver()

        // 监听用户信息修改结果
        mViewModel.profileLiveData.observe(this) { resultState ->
            parseState(resultState, { user ->
                LocalKvStore.setUserInfo(user)
                // The local store and appViewModel.userInfo both receive the saved user before
                // MainActivity starts; this activity is not finished here.
                appViewModel.userInfo.postValue(user)
                startActivity(Intent(this, MainActivity::class.java))
            }, {
                ToastUtils.showToast(it.errorMsg)
            })
        }

        mViewModel.avatarUrlLiveData.observe(this) { resultState ->
            parseState(resultState, { imgUrl ->
                uploadedAvatarUrl = imgUrl
                // An empty message keeps the existing nickname: no typed nickname plus a new image
                // gives reviseProfile(old nickname, uploaded URL), while typed text sends the
                // field's text instead. messageLiveData.value is read with !!, so it must be
                // non-null by now.
                when (mViewModel.messageLiveData.value!!.length) {
                    0 -> mViewModel.reviseProfile(_userInfo!!.nickname, uploadedAvatarUrl!!)
                    else -> mViewModel.reviseProfile(findViewById<AppCompatEditText>(R.id.et_nickname).text.toString(), uploadedAvatarUrl!!)
                }
            }, {
                ToastUtils.showToast(it.errorMsg)
            })
        }
    }

    /**
     * 初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setListener(ProfileActions())
        mDatabind.setViewModel(mViewModel)

        // The current nickname is shown as the hint, not the text, so an untouched field stays
        // empty; input goes through LengthInputFilter(20).
        findViewById<AppCompatEditText>(R.id.et_nickname).apply {
            hint = _userInfo!!.nickname
            requestFocus()
            filters = arrayOf<InputFilter>(LengthInputFilter(20))
        }

        ImageLoader.load(this, _userInfo!!.avatar, findViewById<CircleImageView>(R.id.iv_avatar))
    }

    inner class ProfileActions {
        /**
         *  1.用户没有上传昵称、头像
         *      1.1 用户直接点击保存 -> 保持默认昵称(userInfo.nickname),保持头像(userInfo.avatar)
         *      1.2 用户上传头像 -> 保持默认昵称,替换头像
         *  2.用户设置了昵称
         *      2.1 用户直接点击保存 -> 替换昵称,保持默认头像
         *      2.2 用户上传头像 -> 替换昵称,替换头像
         */
        fun saveProfile() {
            trackEvent("person_profile_click_save")
            trackEventWithValue("person_profile_click_nickname", findViewById<AppCompatEditText>(R.id.et_nickname).text.toString())
            // Worked cases: no image and an empty message opens MainActivity with nothing saved.
            // No image and typed "Ann" calls reviseProfile("Ann", current avatar). Any picked
            // image uploads first, and the nickname choice then happens in the avatarUrlLiveData
            // observer.
            if (TextUtils.isEmpty(localAvatarPath)) {
                //没有上传头像
                when (mViewModel.messageLiveData.value!!.length) {
                    // 返回当前字符序列长度（字符数）。0不修改，直接跳转主页
                    0 -> startActivity(Intent(this@CreateProfileActivity, MainActivity::class.java))
                    else -> mViewModel.reviseProfile(findViewById<AppCompatEditText>(R.id.et_nickname).text.toString(), _userInfo!!.avatar)
                }
            } else {
                mViewModel.uploadAvatar(localAvatarPath!!) //上传头像
            }
        }

        fun chooseAvatar() {
            trackEvent("person_profile_click_avatar")
            // Picks a single image, cropped with a 1:1 aspect and free-style crop enabled, then
            // compressed; the result arrives later in onResult.
            PictureSelector.create(this@CreateProfileActivity)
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

                    /**
                     * 图片选择回调
                     * [localMedias] 返回多个的选择结果
                     */
                    override fun onResult(localMedias: MutableList<LocalMedia>?) {
                        // Only the first entry is used; when it or the list is null the path
                        // becomes null and the preview is left as it was.
                        localAvatarPath =
                            (if (localMedias != null && localMedias[0] != null) {
                                MediaPathUtils.getMediaPath(localMedias[0])
                            } else {
                                null
                            })

                        if (localAvatarPath != null) {
                            ImageLoader.load(this@CreateProfileActivity, localAvatarPath, findViewById<CircleImageView>(R.id.iv_avatar))
                            // Hiding the switch and shadow overlays leaves the picked image shown
                            // plainly.
                            findViewById<ImageView>(R.id.iv_switch_avatar).visibility = View.GONE
                            findViewById<CircleImageView>(R.id.iv_shadow).visibility = View.GONE
                        }
                    }

                    /**
                     * 图片选择取消
                     */
                    override fun onCancel() {
                    }
                })
        }
    }
}
