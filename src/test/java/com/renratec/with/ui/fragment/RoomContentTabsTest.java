/*
 * Exercises the room's content tabs and the music player against a local StubServer, whose base
 * URL reaches the app through the with.backend system property. Before each test the server starts
 * on a free port, the app's start-up tasks run, and every MediaPlayer gets a one-minute duration.
 * A bare activity is built whose SyncWebViewModel acts as the room: tabs post the page to open to
 * its open-URL event, write shared preview state to its current sync message, and read other
 * members' messages from its sync event. Helpers add fragments with commitNow and then poll with
 * waitFor, which idles the main looper until a condition holds, because categories, lists and
 * players fill asynchronously from network responses. Teardown clears the property and stops the
 * server.
 */
package com.renratec.with.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.GsonUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.renratec.with.R;
import com.renratec.with.app.player.PlayerManager;
import com.renratec.with.data.model.TestAlbum;
import com.renratec.with.databinding.FragmentPlayerBinding;
import com.renratec.admodule.ad.config.AdPolicyBean;
import com.renratec.with.ad.policy.AdConfigStore;
import com.renratec.with.ad.policy.AdShowManager;
import com.renratec.with.data.model.BiliVideoMultipleEntity;
import com.renratec.with.app.storage.LocalKvStore;
import com.renratec.with.app.adapter.TiktokAdapter;
import com.renratec.with.app.adapter.TikTokVideoClassifyAdapter;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.data.model.TikTOkVideoMultipleEntity;
import com.renratec.with.data.model.TikTokVideoBean;
import com.renratec.with.data.model.SyncVideoDataFeature;
import com.renratec.with.data.model.TikTokPreviewDataFeature;
import com.renratec.with.data.model.TikTokVideoClassifyData;
import com.renratec.with.data.model.BiliVideoClassifyData;
import com.renratec.with.data.model.BiliArticleClassifyData;
import me.hgj.jetpackmvvm.state.ResultState;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.renratec.with.viewmodel.SyncWebViewModel;
import com.renratec.with.viewmodel.NeteaseMusicViewModel;
import com.renratec.with.viewmodel.TikTokViewModel;
import com.renratec.with.data.model.BiliVideoClassifyData;
import me.hgj.jetpackmvvm.state.ResultState;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.ycbjie.webviewlib.view.X5WebView;
import xyz.doikki.videoplayer.player.VideoView;

import stubserver.StubServer;

/** The room's content tabs as the room hosts them, each loading its lists from the stub backend, and the music player. */
@RunWith(RobolectricTestRunner.class)
public class RoomContentTabsTest {
    /**
     * A new server for every test; its base() builds the URLs the assertions expect the app to
     * open.
     */
    private StubServer server;
    private AppCompatActivity room;
    private SyncWebViewModel roomModel;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; base() then reports the address that was actually bound.
        server = StubServer.start(0);
        // Set before the application is started again below, so anything configured during
        // start-up can read the stub's address.
        System.setProperty("with.backend", server.base());
        // A user who has accepted the privacy terms: the app's start-up tasks run.
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onProjectFinish")));
        // Every video the players open plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The tests read the fragments' requests from this activity-scoped instance, so it must be
        // the same one the fragments obtain from the activity.
        roomModel = new ViewModelProvider(room).get(SyncWebViewModel.class);
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so a later test never picks up this test's address.
        System.clearProperty("with.backend");
        server.stop();
    }

    /** Runs the main looper until the condition holds (a slow, shared machine gets half a minute). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so slow idles and the sleeps below all count toward the
        // 30 000 ms.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each round, so a condition that never holds fails the
            // test with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs the work already posted to the main thread; the 10 ms sleep gives
            // background threads, such as network responses, time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow adds the fragment into the activity's content view synchronously, so its view
        // exists on return; the idle then runs whatever its lifecycle posted.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void search(Fragment tab, String text) {
        EditText box = tab.requireView().findViewById(R.id.et_search);
        box.setText(text);
        // IME_ACTION_SEARCH reaches the same editor-action listener as the keyboard's search key,
        // which builds the search URL and sends it to the room.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the tab's categories, then for the first category's list, and opens its first item. */
    private String openFirstOfFirstCategory(Fragment tab) throws InterruptedException {
        ViewPager2 pager = tab.requireView().findViewById(R.id.vp_tiktok_preview);
        // The pager has no adapter until the categories load, and more than one item means a real
        // category list arrived.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1);
        // The category pages are child fragments that the pager creates after its adapter is set,
        // so they need a wait of their own.
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        // The first child fragment is taken as the first category, and its list is read from the
        // rv id inside it.
        Fragment first = tab.getChildFragmentManager().getFragments().get(0);
        return openFirst(first.requireView().findViewById(R.id.rv));
    }

    /** Waits for the list's rows and taps the first: the room is asked to open its page. */
    private String openFirst(RecyclerView list) throws InterruptedException {
        // Until the first page arrives, the list's only row is its load-more footer.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof BaseViewHolder);
        // A click on the row itself, not on a child view, posts the row's page URL to the room's
        // open-URL event.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // LiveData keeps its latest value without an observer, so the URL the click posted is read
        // straight from the event.
        return roomModel.getOpenUrlEvent().getValue();
    }

    @Test
    public void shortVideosAutoplayAndTheirPreviewFollowsTheOtherMember() throws Exception {
        TikTokFragment tab = show(new TikTokFragment());
        ViewPager2 pager = tab.requireView().findViewById(R.id.vp_tiktok_preview);
        // The same two-stage wait as openFirstOfFirstCategory: first the category pages, then
        // their child fragments.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1);
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView list = tab.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv);
        // Waiting for position 1 too makes sure at least two videos are bound, because the preview
        // below opens row 1.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) instanceof BaseViewHolder);
        // The first row plays by itself: the player sits in its video container.
        View firstCard = list.findViewHolderForAdapterPosition(0).itemView;
        // The container starts empty, so a VideoView as its first child shows autoplay has placed
        // the player there.
        waitFor(() -> ((FrameLayout) firstCard.findViewById(R.id.fl_video_container)).getChildAt(0) instanceof VideoView);
        // Once it plays, the card's cover makes way for the video.
        waitFor(() -> firstCard.findViewById(R.id.iv_cover).getVisibility() == View.GONE);

        // Opening row 1 records the preview data in the room model and shows the preview
        // positioned on that row.
        ViewPager videos = openPreview(list, 1);
        // The index in the room's preview data matches the tapped row, so the preview it builds
        // opens on the same video.
        assertEquals(1, roomModel.getPreviewData().getValue().getIndex());
        assertEquals(1, videos.getCurrentItem());
        // The opened video's position goes to the room at once.
        assertEquals(1, sharedPreview().getIndex());

        // Swiping to the next video tells the room; so does pausing it.
        videos.setCurrentItem(2);
        // The idle lets the page-change listener run before the shared index is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sharedPreview().getIndex());
        // The player is found by scanning the pager's children, because the page that holds it has
        // no fixed child index.
        VideoView player = previewPlayer(videos);
        waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);
        player.pause();
        // No idle is needed: pausing updates the shared message synchronously.
        assertEquals(VideoView.STATE_PAUSED, sharedPreview().getPlayState());

        // The other member goes back to the first video, then plays it: this preview follows.
        roomModel.getSyncMsgEvent().setValue(previewMessage(0, VideoView.STATE_PAUSED));
        waitFor(() -> videos.getCurrentItem() == 0);
        // Same index with state playing: the player found earlier must resume, so it is the same
        // VideoView that moved with the page.
        roomModel.getSyncMsgEvent().setValue(previewMessage(0, VideoView.STATE_PLAYING));
        waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);
    }

    /** Taps the row's video: the room opens the preview as SyncWebActivity.showTikTokPreview does. */
    private ViewPager openPreview(RecyclerView list, int row) {
        // The tap on fl_full_screen fills the room's preview data, and the idle lets that post
        // before it is read.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is then built from that data and added over the tab, and its own ViewPager
        // is returned for swiping.
        return show(preview(roomModel.getPreviewData().getValue())).requireView().findViewById(R.id.vp_tiktok_preview);
    }

    /** The preview of a tapped short video, as SyncWebActivity.showTikTokPreview makes it. */
    static TikTokPreviewFragment preview(TikTokPreviewDataFeature opened) {
        // The key names must match what TikTokPreviewFragment reads from its arguments; index
        // chooses the opening video and the page fields carry the paging position of the tapped
        // list.
        Bundle args = new Bundle();
        args.putInt("index", opened.getIndex());
        args.putString("cid", opened.getCid());
        args.putInt("pageNo", opened.getPageNo());
        args.putInt("curIndexPageNo", opened.getCurIndexPageNo());
        args.putInt("indexOfPage", opened.getIndexOfPage());
        TikTokPreviewFragment preview = new TikTokPreviewFragment();
        preview.setArguments(args);
        // The loaded entities are handed over directly instead of through the Bundle, so the
        // preview starts with exactly the list the category shows.
        preview.updateEntities(opened.getList());
        return preview;
    }

    /** A category shorter than a page: the preview's swipe asks for the next page, and its empty answer leaves the list. */
    @Test
    public void anEmptyNextPageKeepsTheShortVideosLoaded() throws Exception {
        TikTokFragment tab = show(new TikTokFragment());
        // The test waits until exactly three child fragments exist and uses the second one as the
        // category under test.
        waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 3);
        TikTokVideoClassifyFragment pets = (TikTokVideoClassifyFragment) tab.getChildFragmentManager().getFragments().get(1);
        ((ViewPager2) tab.requireView().findViewById(R.id.vp_tiktok_preview)).setCurrentItem(1);
        // The category name argument confirms which category page 1 holds.
        assertEquals("萌宠", pets.requireArguments().getString("cidName"));
        SwipeRecyclerView list = pets.requireView().findViewById(R.id.rv);
        // getOriginAdapter returns the list's own adapter rather than SwipeRecyclerView's wrapper,
        // so getData counts videos only.
        TikTokVideoClassifyAdapter videos = (TikTokVideoClassifyAdapter) list.getOriginAdapter();
        // The stub serves four videos here, fewer than a full page, so the next-page request comes
        // back empty.
        waitFor(() -> videos.getData().size() == 4 && list.findViewHolderForAdapterPosition(0) instanceof BaseViewHolder);

        // Moving the preview to its second video triggers the request for the category's next
        // page.
        openPreview(list, 0).setCurrentItem(1);
        // The view model's page reaching 3 marks the point after that request was made and
        // answered.
        waitFor(() -> pets.getMViewModel().getPage() == 3);
        // The empty answer must leave the four loaded videos in place, neither clearing nor
        // duplicating them.
        assertEquals(4, videos.getData().size());
    }

    /** Rebuilds the fragment's view, as a return from the back stack does. */
    private void rebuild(Fragment fragment) {
        // Detaching destroys the fragment's view and attaching creates it again; the fragment
        // instance and its view models survive, so old LiveData values are delivered to the new
        // view.
        room.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        room.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pages(Fragment tab) {
        RecyclerView.Adapter<?> pages = ((ViewPager2) tab.requireView().findViewById(R.id.vp_tiktok_preview)).getAdapter();
        // Before categories arrive the pager has no adapter, which counts as zero pages.
        return pages == null ? 0 : pages.getItemCount();
    }

    private static int titles(Fragment tab) {
        MagicIndicator indicator = tab.requireView().findViewById(R.id.indicator);
        // The indicator's title count comes from the CommonNavigator adapter, which is separate
        // from the pager's, so the two can disagree.
        return ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount();
    }

    /** An empty category list shows no tab; the view rebuilt, the categories reloaded, it keeps one title a page. */
    private void assertCategoryTabs(Fragment tab, Runnable emptyList) throws InterruptedException {
        waitFor(() -> pages(tab) > 1);
        // The real category count is kept so the rebuilt view can be compared against it.
        int categories = pages(tab);
        // An empty classification result must empty the indicator at once, without any rebuild.
        emptyList.run();
        assertEquals(0, titles(tab));
        // After the rebuild the categories are observed again; pages must return to the remembered
        // count and titles must match it, not add to the titles already there.
        rebuild(tab);
        waitFor(() -> pages(tab) == categories);
        assertEquals(categories, titles(tab));
    }

    @Test
    public void categoryTabsShowEachCategoryOnce() throws Exception {
        TikTokFragment tiktok = show(new TikTokFragment());
        // Each tab is checked with the empty result type its own view model holds.
        assertCategoryTabs(tiktok, () -> tiktok.getMViewModel().getClassifyLiveData().setValue(
                ResultState.Companion.onAppSuccess(new TikTokVideoClassifyData())));
        BiliVideoFragment bili = show(new BiliVideoFragment());
        assertCategoryTabs(bili, () -> bili.getMViewModel().getClassifyResult().setValue(
                ResultState.Companion.onAppSuccess(new BiliVideoClassifyData())));
        BiliArticleFragment articles = show(new BiliArticleFragment());
        assertCategoryTabs(articles, () -> articles.getMViewModel().getClassifyResult().setValue(
                ResultState.Companion.onAppSuccess(new BiliArticleClassifyData())));
    }

    /** A short-video list plays its first row again when its view is rebuilt. */
    @Test
    public void rebuiltShortVideoListPlaysAgain() throws Exception {
        TikTokVideoClassifyFragment videos = show(TikTokVideoClassifyFragment.Factory.newInstance("1", "推荐", 0));
        // The list is looked up again on every poll, because after the rebuild the old
        // RecyclerView is gone.
        BooleanSupplier firstPlays = () -> {
            RecyclerView.ViewHolder row = ((RecyclerView) videos.requireView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0);
            return row instanceof BaseViewHolder
                    && ((FrameLayout) row.itemView.findViewById(R.id.fl_video_container)).getChildAt(0) instanceof VideoView;
        };
        waitFor(firstPlays);
        // A rebuilt list must play its first row again rather than keep the player attached to the
        // old view.
        rebuild(videos);
        waitFor(firstPlays);
    }

    private TikTokPreviewDataFeature sharedPreview() {
        // The room's current sync message carries the preview as JSON in its TikTok field;
        // decoding it gives what other members receive.
        return GsonUtils.fromJson(roomModel.getCurrentSyncMsg().getValue().getTikTokData(), TikTokPreviewDataFeature.class);
    }

    private static RtmSyncWebMsg previewMessage(int index, int playState) {
        // An incoming message as another member sends it: only the index and the play state are
        // set.
        TikTokPreviewDataFeature preview = new TikTokPreviewDataFeature();
        preview.setIndex(index);
        preview.setPlayState(playState);
        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setTikTokData(GsonUtils.toJson(preview));
        return msg;
    }

    /** The preview's one player, in the page that shows it. */
    private static VideoView previewPlayer(ViewGroup pages) {
        // pages are the ViewPager's children; a page whose container holds no VideoView is
        // skipped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup container = pages.getChildAt(i).findViewById(R.id.container);
            if (container != null && container.getChildCount() > 0 && container.getChildAt(0) instanceof VideoView) {
                return (VideoView) container.getChildAt(0);
            }
        }
        throw new AssertionError("no player");
    }

    /** A video page the preview leaves is recycled for the next one. */
    @Test
    public void previewPagesAreReused() {
        List<Object> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TikTokVideoBean video = new TikTokVideoBean();
            // Each entity points at a media file served by the stub and gets its own position, 0
            // and 1.
            video.setVideo_src(server.base() + "/media/douyin-" + (i + 1) + ".mp4");
            videos.add(new TikTOkVideoMultipleEntity(1, video, 1, i));
        }
        TiktokAdapter pages = new TiktokAdapter(videos);
        FrameLayout pager = new FrameLayout(room);
        // Instantiating and then destroying page 0 hands its page object back to the adapter for
        // reuse.
        Object first = pages.instantiateItem(pager, 0);
        pages.destroyItem(pager, 0, first);
        // assertSame checks identity, so page 1 must receive the exact object page 0 gave up, not
        // an equal new one.
        assertSame(first, pages.instantiateItem(pager, 1));
    }

    @Test
    public void biliVideos() throws Exception {
        // Every page asks for a feed ad; the ad networks fill none, so the list holds videos only.
        AdShowManager.Companion.setInstance(null);
        // A policy whose single feed scene always asks for an ad from one source, with no cooldown
        // and a high limit, so every page of the list requests one.
        new AdConfigStore().savePolicy(GsonUtils.fromJson("{\"run\":true,\"version\":158100,\"expire_time\":86400,\"fish_time\":0,"
                + "\"scene\":[{\"name\":\"scene_type_bili_video_feed\",\"cd\":0,\"limit\":99,\"show_time\":0,\"chance\":100,"
                + "\"ads\":[{\"source_name\":\"GDT_SDK&900000003\",\"chance\":100}]}]}", AdPolicyBean.class));
        // Recording the update time marks the saved policy as freshly updated, so the feed reads
        // this policy.
        new AdConfigStore().recordPolicyUpdateTime();
        BiliVideoFragment tab = show(new BiliVideoFragment());
        // The opened URL starts with the stub's video path, which shows the list came from the
        // stub backend.
        assertTrue(openFirstOfFirstCategory(tab).startsWith(server.base() + "/web/video/"));
        RecyclerView videos = tab.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv);
        // The last item is left out because it is the load-more footer, which has a view type of
        // its own.
        for (int i = 0; i < videos.getAdapter().getItemCount() - 1; i++) {
            assertEquals(BiliVideoMultipleEntity.NORMAL, videos.getAdapter().getItemViewType(i));
        }
        tab.requireView().findViewById(R.id.tv_search).performClick();
        // The search box only appears after tv_search is tapped, so it must be visible before
        // search() types into it.
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.fl_search).getVisibility());
        search(tab, "a&b");
        // The keyword is percent-encoded, so the ampersand becomes %26 and cannot split the query.
        assertEquals("https://m.bilibili.com/search?keyword=a%26b", roomModel.getOpenUrlEvent().getValue());
    }

    @Test
    public void weiboHotList() throws Exception {
        WeiBoHotFragment tab = show(new WeiBoHotFragment());
        assertEquals(server.base() + "/web/weibo/1", openFirst(tab.requireView().findViewById(R.id.rv)));
        search(tab, "x y");
        // The query is encoded inside the containerid value, so its own = and & become %3D and %26
        // and the space becomes %20.
        assertEquals("https://m.weibo.cn/search?containerid=100103type%3D1%26q%3Dx%20y", roomModel.getOpenUrlEvent().getValue());
    }

    @Test
    public void zhihuHotList() throws Exception {
        ZhiHuHotFragment tab = show(new ZhiHuHotFragment());
        assertTrue(openFirst(tab.requireView().findViewById(R.id.rv)).startsWith(server.base() + "/web/zhihu/"));
        search(tab, "x y");
        // A space in the keyword becomes %20, not a plus sign.
        assertEquals("https://www.zhihu.com/search?type=content&q=x%20y", roomModel.getOpenUrlEvent().getValue());
    }

    @Test
    public void biliArticles() throws Exception {
        assertTrue(openFirstOfFirstCategory(show(new BiliArticleFragment())).startsWith(server.base() + "/web/article/"));
    }

    /** A Bilibili video opened in the room follows the position another member sends. */
    @Test
    public void openedVideoSeeksToTheOtherMembersPosition() throws Exception {
        Bundle args = new Bundle();
        args.putString("url", server.base() + "/web/video/BV1wjBTde5Lg");
        // The BILI_VIDEO web source makes this page follow other members' video positions.
        args.putSerializable("webSource", SyncWebUrlFragment.WEBSOURCE.BILI_VIDEO);
        SyncWebUrlFragment page = new SyncWebUrlFragment();
        page.setArguments(args);
        show(page);
        // X5WebView wraps a platform WebView in these tests, and its shadow records the last
        // evaluated script and its callback.
        ShadowWebView web = shadowOf((WebView) ((X5WebView) page.requireView().findViewById(R.id.web_view)).getView());
        RtmSyncWebMsg msg = new RtmSyncWebMsg();
        msg.setOpenWebPage(true);
        msg.setSyncVideoData(new SyncVideoDataFeature());
        msg.getSyncVideoData().setVideoPos(42f);
        // setValue delivers synchronously to the page's observer, so the script it evaluates can
        // be read at once.
        roomModel.getSyncMsgEvent().setValue(msg);
        // The page answers that its video stands at 10 s: it is moved to 42 s.
        assertTrue(web.getLastEvaluatedJavascript().endsWith(".currentTime"));
        // Answering the position read with 10 makes the page compare it with 42 and write the new
        // position.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("10");
        // The script for the new position ends with the value as a float, 42.0.
        assertTrue(web.getLastEvaluatedJavascript().endsWith(".currentTime = 42.0"));
    }

    /** A strip of more members than fit, scrolled to its end and back: the first avatar is not pulled off the edge. */
    @Test
    public void crowdedMemberStripScrolledBackStartsAtItsEdge() {
        SyncWebUrlFragment page = new SyncWebUrlFragment();
        // An empty Bundle: the page opens with no URL or source and serves only to host the member
        // strip.
        page.setArguments(new Bundle());
        show(page);
        List<UserInfoData> members = new ArrayList<>();
        // A hundred members are more than the strip can show at once, so it must scroll.
        for (int i = 0; i < 100; i++) members.add(new UserInfoData());
        roomModel.getUserList().setValue(members);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = page.requireView().findViewById(R.id.rv_video_member);
        // Scrolls to the last member and then back to the first, idling after each jump so the
        // layout settles.
        for (int position : new int[] {99, 0}) {
            strip.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        // Back at the start, the first avatar's start margin must still be 0.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).getMarginStart());
    }

    /** The first music category, its first strip of music cards. */
    @Test
    public void musicCategoriesShowTheirLists() throws Exception {
        NeteaseMusicFragment tab = show(new NeteaseMusicFragment());
        // The music tab nests fragments: its pager holds category fragments, and each category
        // holds strip fragments of its own.
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment category = tab.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> !category.getChildFragmentManager().getFragments().isEmpty());
        Fragment strip = category.getChildFragmentManager().getFragments().get(0);
        // The first child of a category must be a music strip, not some other kind of child
        // fragment.
        assertTrue(strip instanceof NeteaseMusicChildClassifyFragment);
        RecyclerView cards = strip.requireView().findViewById(R.id.rv);
        // The wait ends only once the strip's first card is bound from the stub's answer.
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) instanceof BaseViewHolder);

        // The categories delivered again (as to a view made anew): each shows once, as one title and one strip.
        RecyclerView strips = category.requireView().findViewById(R.id.multiTypeView);
        int rows = strips.getAdapter().getItemCount();
        TikTokViewModel categoryModel = new ViewModelProvider(category).get(TikTokViewModel.class);
        // Posting the same value again makes the observers run once more, as they would for a
        // newly made view.
        categoryModel.getClassifyLiveData().setValue(categoryModel.getClassifyLiveData().getValue());
        // The strips must be replaced, not appended, so the row count stays the same.
        assertEquals(rows, strips.getAdapter().getItemCount());
        ViewPager2 pager = tab.requireView().findViewById(R.id.vp_tiktok_preview);
        int pages = pager.getAdapter().getItemCount();
        NeteaseMusicViewModel tabModel = new ViewModelProvider(tab).get(NeteaseMusicViewModel.class);
        tabModel.getClassify().setValue(tabModel.getClassify().getValue());
        // After redelivery the indicator's title count must equal the pager's page count.
        assertEquals(pages, ((CommonNavigator) tab.requireView().<MagicIndicator>findViewById(R.id.indicator).getNavigator()).getAdapter().getCount());

        // No categories at all: the tab stays up, with no pages.
        tabModel.getClassify().setValue(ResultState.Companion.onAppSuccess(new BiliVideoClassifyData()));
        assertEquals(0, pager.getAdapter().getItemCount());
    }

    static TestAlbum album(String base) {
        // Three songs with ids and titles counted from 1, each served from the stub's media path;
        // every song gets an empty artist object.
        List<TestAlbum.TestMusic> musics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            TestAlbum.TestMusic music = new TestAlbum.TestMusic();
            music.setMusicId(String.valueOf(i));
            music.setTitle("Song " + i);
            music.setUrl(base + "/media/music-" + i + ".mp4");
            music.setArtist(new TestAlbum.TestArtist());
            musics.add(music);
        }
        TestAlbum album = new TestAlbum();
        album.setMusics(musics);
        return album;
    }

    @Test
    public void playerButtonsPlayPauseSeekSkipAndRepeat() throws Exception {
        PlayerFragment screen = show(new PlayerFragment());
        FragmentPlayerBinding controls = DataBindingUtil.getBinding(screen.requireView());
        // The player is one per process: it starts here from a paused album.
        PlayerManager player = PlayerManager.Companion.getInstance();
        // The instance is shared across the process, so stop clears whatever an earlier test left
        // playing.
        player.stop();
        // The album is loaded paused, so the first play-pause click below starts Song 1.
        player.playAlbum(album(server.base()));

        controls.playPauseView.performClick();
        // Playing starts asynchronously after the click, so it is polled for instead of asserted
        // at once.
        waitFor(player::isPlaying);
        assertEquals("Song 1", player.getCurrentPlayingMusic().getTitle());
        controls.playPauseView.performClick();
        // Pausing takes effect at once, so it is asserted without waiting.
        assertTrue(player.isPaused());
        controls.playPauseView.performClick();
        waitFor(player::isPlaying);

        controls.nextButton.performClick();
        // Next moves to index 1 and keeps playing; previous then returns to index 0.
        waitFor(() -> player.getPlayingIndex() == 1 && player.isPlaying());
        controls.previousButton.performClick();
        waitFor(() -> player.getPlayingIndex() == 0 && player.isPlaying());

        // Back from the back stack, the screen's view is made again: one toast names the new mode.
        room.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        room.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        // The binding is fetched again because the rebuilt view has a new binding; the old one
        // refers to views that are gone.
        controls = DataBindingUtil.getBinding(screen.requireView());
        // Toasts are counted from this point only, so earlier actions do not affect the count.
        ShadowToast.reset();
        Enum<?> mode = player.getRepeatMode();
        controls.loopButton.performClick();
        assertNotEquals(mode, player.getRepeatMode());
        // Exactly one toast, so the rebuilt view must not leave an older listener that shows a
        // second one.
        assertEquals(1, ShadowToast.shownToastCount());

        // Letting go of the seek bar moves the track there; the bar follows the track's progress.
        SeekBar seekBar = (SeekBar) controls.progressBar;
        // The max becomes 60 000 once the track's duration is known, matching the media info set
        // up before each test.
        waitFor(() -> seekBar.getMax() == 60_000);
        seekBar.setProgress(30_000);
        // Calling the listener's onStopTrackingTouch does what releasing the bar does: it seeks to
        // the bar's current progress.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The check uses at least 30 000 because playback keeps advancing before the bar is read.
        waitFor(() -> seekBar.getProgress() >= 30_000);
    }
}
