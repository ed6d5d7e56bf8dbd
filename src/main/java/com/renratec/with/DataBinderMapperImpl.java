/*
 * Turns an inflated layout's root view into its typed binding object, and maps between layout
 * tags, layout resource ids and binding variable names. A layout resource id is first translated
 * through layoutIdMap into a small local constant. getDataBinder switches on that constant, checks
 * the root view's tag against the one tag string accepted for that layout, and constructs the
 * matching BindingImpl. getLayoutId runs the other way, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. Adding a layout means updating
 * the constant, layoutIdMap, the switch case and InnerLayoutIdLookup together, with the same tag
 * string in both places.
 */
package com.renratec.with;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.databinding.ActivityCreateProfileBindingImpl;
import com.renratec.with.databinding.ActivityFeedbackBindingImpl;
import com.renratec.with.databinding.ActivityLoginBindingImpl;
import com.renratec.with.databinding.ActivityLoginWithCodeBindingImpl;
import com.renratec.with.databinding.ActivityMainBindingImpl;
import com.renratec.with.databinding.ActivityMyProfileBindingImpl;
import com.renratec.with.databinding.ActivitySplashBindingImpl;
import com.renratec.with.databinding.ActivitySyncWebBindingImpl;
import com.renratec.with.databinding.ActivityTestBindingImpl;
import com.renratec.with.databinding.ActivityVipChargeBindingImpl;
import com.renratec.with.databinding.ActivityVipChargeHistoryBindingImpl;
import com.renratec.with.databinding.ActivityWebBindingImpl;
import com.renratec.with.databinding.ActivityX5TestBindingImpl;
import com.renratec.with.databinding.FragmentAlbumPreviewBindingImpl;
import com.renratec.with.databinding.FragmentAudioRecordBindingImpl;
import com.renratec.with.databinding.FragmentBiliArticleBindingImpl;
import com.renratec.with.databinding.FragmentBiliClassifyArticleBindingImpl;
import com.renratec.with.databinding.FragmentBiliClassifyVideoBindingImpl;
import com.renratec.with.databinding.FragmentBiliVideoBindingImpl;
import com.renratec.with.databinding.FragmentDouyinBindingImpl;
import com.renratec.with.databinding.FragmentDouyinClassifyVideoBindingImpl;
import com.renratec.with.databinding.FragmentNeteaseMusicBindingImpl;
import com.renratec.with.databinding.FragmentNeteaseMusicClassifyBindingImpl;
import com.renratec.with.databinding.FragmentNeteaseMusicTestBindingImpl;
import com.renratec.with.databinding.FragmentPlayerBindingImpl;
import com.renratec.with.databinding.FragmentSyncAlbumBindingImpl;
import com.renratec.with.databinding.FragmentSyncHomeBindingImpl;
import com.renratec.with.databinding.FragmentSyncWebUrlBindingImpl;
import com.renratec.with.databinding.FragmentTiktokBindingImpl;
import com.renratec.with.databinding.FragmentWeiboBindingImpl;
import com.renratec.with.databinding.FragmentZhihuBindingImpl;
import com.renratec.with.databinding.NeteaseMusicPlayItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Constants run densely from 1 to 32, with 1 to 13 for the activity_ layouts, and none is 0.
     * SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as a layout not
     * registered here.
     */
    private static final int LAYOUT_ACTIVITYCREATEPROFILE = 1;

    private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

    private static final int LAYOUT_ACTIVITYLOGIN = 3;

    /**
     * Constants only need to be distinct and positive; their order mirrors the order of the switch
     * cases.
     */
    private static final int LAYOUT_ACTIVITYLOGINWITHCODE = 4;

    private static final int LAYOUT_ACTIVITYMAIN = 5;

    private static final int LAYOUT_ACTIVITYMYPROFILE = 6;

    private static final int LAYOUT_ACTIVITYSPLASH = 7;

    private static final int LAYOUT_ACTIVITYSYNCWEB = 8;

    private static final int LAYOUT_ACTIVITYTEST = 9;

    private static final int LAYOUT_ACTIVITYVIPCHARGE = 10;

    private static final int LAYOUT_ACTIVITYVIPCHARGEHISTORY = 11;

    private static final int LAYOUT_ACTIVITYWEB = 12;

    private static final int LAYOUT_ACTIVITYX5TEST = 13;

    private static final int LAYOUT_FRAGMENTALBUMPREVIEW = 14;

    private static final int LAYOUT_FRAGMENTAUDIORECORD = 15;

    private static final int LAYOUT_FRAGMENTBILIARTICLE = 16;

    private static final int LAYOUT_FRAGMENTBILICLASSIFYARTICLE = 17;

    private static final int LAYOUT_FRAGMENTBILICLASSIFYVIDEO = 18;

    private static final int LAYOUT_FRAGMENTBILIVIDEO = 19;

    private static final int LAYOUT_FRAGMENTDOUYIN = 20;

    private static final int LAYOUT_FRAGMENTDOUYINCLASSIFYVIDEO = 21;

    private static final int LAYOUT_FRAGMENTNETEASEMUSIC = 22;

    private static final int LAYOUT_FRAGMENTNETEASEMUSICCLASSIFY = 23;

    private static final int LAYOUT_FRAGMENTNETEASEMUSICTEST = 24;

    private static final int LAYOUT_FRAGMENTPLAYER = 25;

    private static final int LAYOUT_FRAGMENTSYNCALBUM = 26;

    private static final int LAYOUT_FRAGMENTSYNCHOME = 27;

    private static final int LAYOUT_FRAGMENTSYNCWEBURL = 28;

    private static final int LAYOUT_FRAGMENTTIKTOK = 29;

    private static final int LAYOUT_FRAGMENTWEIBO = 30;

    private static final int LAYOUT_FRAGMENTZHIHU = 31;

    /**
     * This is the highest constant; it equals the number of registered layouts and the capacity
     * given to layoutIdMap.
     */
    private static final int LAYOUT_NETEASEMUSICPLAYITEM = 32;

    /**
     * Keys are R.layout resource ids and values are the local constants above; the map is filled
     * once, in the static block, when the class is initialized.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(32);

    static {
        // Each put must pair a resource with the constant whose switch case builds that same
        // layout's binding. A wrong pairing would reach the wrong case, fail its tag check and
        // throw IllegalArgumentException.
        layoutIdMap.put(R.layout.activity_create_profile, LAYOUT_ACTIVITYCREATEPROFILE);
        layoutIdMap.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
        layoutIdMap.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        layoutIdMap.put(R.layout.activity_login_with_code, LAYOUT_ACTIVITYLOGINWITHCODE);
        layoutIdMap.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIdMap.put(R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
        layoutIdMap.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        layoutIdMap.put(R.layout.activity_sync_web, LAYOUT_ACTIVITYSYNCWEB);
        layoutIdMap.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
        layoutIdMap.put(R.layout.activity_vip_charge, LAYOUT_ACTIVITYVIPCHARGE);
        layoutIdMap.put(R.layout.activity_vip_charge_history, LAYOUT_ACTIVITYVIPCHARGEHISTORY);
        layoutIdMap.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
        layoutIdMap.put(R.layout.activity_x5_test, LAYOUT_ACTIVITYX5TEST);
        layoutIdMap.put(R.layout.fragment_album_preview, LAYOUT_FRAGMENTALBUMPREVIEW);
        layoutIdMap.put(R.layout.fragment_audio_record, LAYOUT_FRAGMENTAUDIORECORD);
        layoutIdMap.put(R.layout.fragment_bili_article, LAYOUT_FRAGMENTBILIARTICLE);
        layoutIdMap.put(R.layout.fragment_bili_classify_article, LAYOUT_FRAGMENTBILICLASSIFYARTICLE);
        layoutIdMap.put(R.layout.fragment_bili_classify_video, LAYOUT_FRAGMENTBILICLASSIFYVIDEO);
        layoutIdMap.put(R.layout.fragment_bili_video, LAYOUT_FRAGMENTBILIVIDEO);
        layoutIdMap.put(R.layout.fragment_douyin, LAYOUT_FRAGMENTDOUYIN);
        layoutIdMap.put(R.layout.fragment_douyin_classify_video, LAYOUT_FRAGMENTDOUYINCLASSIFYVIDEO);
        layoutIdMap.put(R.layout.fragment_netease_music, LAYOUT_FRAGMENTNETEASEMUSIC);
        layoutIdMap.put(R.layout.fragment_netease_music_classify, LAYOUT_FRAGMENTNETEASEMUSICCLASSIFY);
        layoutIdMap.put(R.layout.fragment_netease_music_test, LAYOUT_FRAGMENTNETEASEMUSICTEST);
        layoutIdMap.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
        layoutIdMap.put(R.layout.fragment_sync_album, LAYOUT_FRAGMENTSYNCALBUM);
        layoutIdMap.put(R.layout.fragment_sync_home, LAYOUT_FRAGMENTSYNCHOME);
        layoutIdMap.put(R.layout.fragment_sync_web_url, LAYOUT_FRAGMENTSYNCWEBURL);
        layoutIdMap.put(R.layout.fragment_tiktok, LAYOUT_FRAGMENTTIKTOK);
        layoutIdMap.put(R.layout.fragment_weibo, LAYOUT_FRAGMENTWEIBO);
        layoutIdMap.put(R.layout.fragment_zhihu, LAYOUT_FRAGMENTZHIHU);
        // This is the last of 32 entries, matching the initial capacity passed to the
        // SparseIntArray.
        layoutIdMap.put(R.layout.netease_music_play_item, LAYOUT_NETEASEMUSICPLAYITEM);
    }

    /**
     * Builds the binding for a single root view. For example, layoutId R.layout.activity_login
     * maps to 3, and case LAYOUT_ACTIVITYLOGIN compares the tag with "layout/activity_login_0". On
     * a match it returns a new ActivityLoginBindingImpl; the same view tagged
     * "layout/activity_main_0" throws IllegalArgumentException naming the received tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id missing from layoutIdMap yields 0, which skips the whole block.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be handled here, so layouts from
            // elsewhere never need one.
            final Object tag = view.getTag();
            if(tag == null) {
                // A registered layout whose root view has no tag is an error, not a null result.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string. Because the comparison is
            // literal.equals(tag), a tag that is not a String, or that differs in any character,
            // falls through to the throw.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCREATEPROFILE: {
                    // Matching on the tag as well as the layout id ensures that the view really
                    // carries this layout's tag before the binding wraps it.
                    if ("layout/activity_create_profile_0".equals(tag)) {
                        return new ActivityCreateProfileBindingImpl(component, view);
                    }
                    // Throwing here, rather than leaving the switch, keeps a mismatched tag from
                    // being reported as an unknown layout.
                    throw new IllegalArgumentException("The tag for activity_create_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFEEDBACK: {
                    if ("layout/activity_feedback_0".equals(tag)) {
                        return new ActivityFeedbackBindingImpl(component, view);
                    }
                    // Every case ends in a return or a throw, so no case falls through into the
                    // next.
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGINWITHCODE: {
                    // The full-string comparison keeps "layout/activity_login_0" from being
                    // accepted here, even though that layout's name is a prefix of this one.
                    if ("layout/activity_login_with_code_0".equals(tag)) {
                        return new ActivityLoginWithCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_with_code is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYPROFILE: {
                    if ("layout/activity_my_profile_0".equals(tag)) {
                        return new ActivityMyProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSYNCWEB: {
                    if ("layout/activity_sync_web_0".equals(tag)) {
                        return new ActivitySyncWebBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sync_web is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTEST: {
                    if ("layout/activity_test_0".equals(tag)) {
                        return new ActivityTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIPCHARGE: {
                    if ("layout/activity_vip_charge_0".equals(tag)) {
                        return new ActivityVipChargeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip_charge is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIPCHARGEHISTORY: {
                    // The same full-string rule separates this tag from
                    // "layout/activity_vip_charge_0", whose name is a prefix of this one.
                    if ("layout/activity_vip_charge_history_0".equals(tag)) {
                        return new ActivityVipChargeHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip_charge_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWEB: {
                    if ("layout/activity_web_0".equals(tag)) {
                        return new ActivityWebBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
                }
                // Tag strings follow the layout resource names, so renaming a layout file means
                // changing the R.layout reference, this string and the InnerLayoutIdLookup key
                // together.
                case  LAYOUT_ACTIVITYX5TEST: {
                    if ("layout/activity_x5_test_0".equals(tag)) {
                        return new ActivityX5TestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_x5_test is invalid. Received: " + tag);
                }
                // Constants 14 to 31 cover the fragment_ layouts, and the cases keep the same
                // order as the constants.
                case  LAYOUT_FRAGMENTALBUMPREVIEW: {
                    if ("layout/fragment_album_preview_0".equals(tag)) {
                        return new FragmentAlbumPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_album_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAUDIORECORD: {
                    if ("layout/fragment_audio_record_0".equals(tag)) {
                        return new FragmentAudioRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_audio_record is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILIARTICLE: {
                    if ("layout/fragment_bili_article_0".equals(tag)) {
                        return new FragmentBiliArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bili_article is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILICLASSIFYARTICLE: {
                    if ("layout/fragment_bili_classify_article_0".equals(tag)) {
                        return new FragmentBiliClassifyArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bili_classify_article is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILICLASSIFYVIDEO: {
                    if ("layout/fragment_bili_classify_video_0".equals(tag)) {
                        return new FragmentBiliClassifyVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bili_classify_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBILIVIDEO: {
                    if ("layout/fragment_bili_video_0".equals(tag)) {
                        return new FragmentBiliVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bili_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDOUYIN: {
                    if ("layout/fragment_douyin_0".equals(tag)) {
                        return new FragmentDouyinBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_douyin is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDOUYINCLASSIFYVIDEO: {
                    if ("layout/fragment_douyin_classify_video_0".equals(tag)) {
                        return new FragmentDouyinClassifyVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_douyin_classify_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNETEASEMUSIC: {
                    if ("layout/fragment_netease_music_0".equals(tag)) {
                        return new FragmentNeteaseMusicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_netease_music is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNETEASEMUSICCLASSIFY: {
                    if ("layout/fragment_netease_music_classify_0".equals(tag)) {
                        return new FragmentNeteaseMusicClassifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_netease_music_classify is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNETEASEMUSICTEST: {
                    if ("layout/fragment_netease_music_test_0".equals(tag)) {
                        return new FragmentNeteaseMusicTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_netease_music_test is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPLAYER: {
                    if ("layout/fragment_player_0".equals(tag)) {
                        return new FragmentPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSYNCALBUM: {
                    if ("layout/fragment_sync_album_0".equals(tag)) {
                        return new FragmentSyncAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sync_album is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSYNCHOME: {
                    if ("layout/fragment_sync_home_0".equals(tag)) {
                        return new FragmentSyncHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sync_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSYNCWEBURL: {
                    if ("layout/fragment_sync_web_url_0".equals(tag)) {
                        return new FragmentSyncWebUrlBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sync_web_url is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTIKTOK: {
                    if ("layout/fragment_tiktok_0".equals(tag)) {
                        return new FragmentTiktokBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tiktok is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWEIBO: {
                    if ("layout/fragment_weibo_0".equals(tag)) {
                        return new FragmentWeiboBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_weibo is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTZHIHU: {
                    if ("layout/fragment_zhihu_0".equals(tag)) {
                        return new FragmentZhihuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_zhihu is invalid. Received: " + tag);
                }
                // This is the one layout outside the activity_ and fragment_ groups, with constant
                // 32, and it ends the switch.
                case  LAYOUT_NETEASEMUSICPLAYITEM: {
                    if ("layout/netease_music_play_item_0".equals(tag)) {
                        return new NeteaseMusicPlayItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for netease_music_play_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from layoutIdMap, since every case returns or throws; null
        // tells the caller that this mapper does not handle the layout.
        return null;
    }

    /**
     * Variant that takes an array of root views; only views[0] supplies the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked first, so views[0] is never read on an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other views are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases, so a registered layout with a tagged first view also ends
            // in null. The method's only other effect is the exception for a missing tag.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Inverse of the tag check in getDataBinder. For example, "layout/activity_web_0" gives
     * R.layout.activity_web, while a null or unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 without touching the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing happens only after the null check, so an unknown tag cannot throw
        // NullPointerException here.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a binding variable id into its name. With ids 0 to 4 registered, 3 gives "viewmodel"
     * and 5 gives null, because SparseArray.get returns null for an absent key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a fresh one-element list on each call, holding a new instance of the data binding
     * adapters mapper; nothing is cached in this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // BRVAH and JetpackMvvm bind no layouts of their own, so only the adapters' mapper is added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested, so that its table is built on first use through convertBrIdToString rather than when
     * the outer class loads; Java initializes a nested class only on first access.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 5 matches the five ids put below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            // Id 0 is "_all", the data binding entry that stands for every variable, and ids 1 to
            // 4 follow in alphabetical order of name.
            sKeys.put(0, "_all");
            sKeys.put(1, "click");
            sKeys.put(2, "view");
            sKeys.put(3, "viewmodel");
            sKeys.put(4, "vm");
        }
    }

    /**
     * Also built lazily, on the first getLayoutId call. Its keys must equal, character for
     * character, the tag strings getDataBinder compares against; otherwise a tag would resolve
     * here but fail there, or the reverse.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

        static {
            // Values are the same R.layout ids that layoutIdMap maps to constants, so passing a
            // tag through getLayoutId and then getDataBinder reaches the case that accepts that
            // tag.
            sKeys.put("layout/activity_create_profile_0", R.layout.activity_create_profile);
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_login_with_code_0", R.layout.activity_login_with_code);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_my_profile_0", R.layout.activity_my_profile);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_sync_web_0", R.layout.activity_sync_web);
            sKeys.put("layout/activity_test_0", R.layout.activity_test);
            sKeys.put("layout/activity_vip_charge_0", R.layout.activity_vip_charge);
            sKeys.put("layout/activity_vip_charge_history_0", R.layout.activity_vip_charge_history);
            sKeys.put("layout/activity_web_0", R.layout.activity_web);
            sKeys.put("layout/activity_x5_test_0", R.layout.activity_x5_test);
            sKeys.put("layout/fragment_album_preview_0", R.layout.fragment_album_preview);
            sKeys.put("layout/fragment_audio_record_0", R.layout.fragment_audio_record);
            sKeys.put("layout/fragment_bili_article_0", R.layout.fragment_bili_article);
            sKeys.put("layout/fragment_bili_classify_article_0", R.layout.fragment_bili_classify_article);
            sKeys.put("layout/fragment_bili_classify_video_0", R.layout.fragment_bili_classify_video);
            sKeys.put("layout/fragment_bili_video_0", R.layout.fragment_bili_video);
            sKeys.put("layout/fragment_douyin_0", R.layout.fragment_douyin);
            sKeys.put("layout/fragment_douyin_classify_video_0", R.layout.fragment_douyin_classify_video);
            sKeys.put("layout/fragment_netease_music_0", R.layout.fragment_netease_music);
            sKeys.put("layout/fragment_netease_music_classify_0", R.layout.fragment_netease_music_classify);
            sKeys.put("layout/fragment_netease_music_test_0", R.layout.fragment_netease_music_test);
            sKeys.put("layout/fragment_player_0", R.layout.fragment_player);
            sKeys.put("layout/fragment_sync_album_0", R.layout.fragment_sync_album);
            sKeys.put("layout/fragment_sync_home_0", R.layout.fragment_sync_home);
            sKeys.put("layout/fragment_sync_web_url_0", R.layout.fragment_sync_web_url);
            sKeys.put("layout/fragment_tiktok_0", R.layout.fragment_tiktok);
            sKeys.put("layout/fragment_weibo_0", R.layout.fragment_weibo);
            sKeys.put("layout/fragment_zhihu_0", R.layout.fragment_zhihu);
            // Thirty-two entries, one per registered layout, matching layoutIdMap.
            sKeys.put("layout/netease_music_play_item_0", R.layout.netease_music_play_item);
        }
    }
}
