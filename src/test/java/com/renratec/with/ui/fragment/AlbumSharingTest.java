/*
 * Runs the album sharing tab and its photo preview inside plain AppCompatActivity rooms under
 * Robolectric. The backend is a stub server started for each test, and the media store is filled
 * with 65 image files. Setup starts the app, waits for its project-finish log, stores a signed-in
 * user and registers the files with the content resolver. The RTM tests sign the app's
 * IMMsgManager in through the stub's SMS login, and the two-member test joins a second RtmClient
 * to the same channel. FilesTo and the observers wired in that test copy what SyncWebActivity
 * passes on, so files and sync messages flow between the two members' view models. The preview
 * tests build AlbumPreviewFragment directly from a photo list and a start index.
 */
package com.renratec.with.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.renratec.with.R;
import com.renratec.with.app.event.AppViewModel;
import com.renratec.with.app.rtm.IMMsgManager;
import com.renratec.with.app.storage.LocalKvStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renratec.with.app.widget.ImageEngineFactory;
import com.renratec.with.data.model.AlbumPreviewData;
import com.renratec.with.data.model.AlbumPreviewDataFeature;
import com.renratec.with.data.repository.request.HttpRequestManger;
import com.renratec.with.data.model.RtmSyncWebMsg;
import com.renratec.with.data.model.UserInfoData;
import com.renratec.with.databinding.FragmentSyncAlbumBinding;
import com.renratec.with.ui.activity.RoomTestKit;
import com.renratec.with.ui.activity.Screens;
import com.renratec.with.viewmodel.SyncAlbumPagesTest;
import com.renratec.with.viewmodel.SyncWebViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import me.hgj.jetpackmvvm.base.BaseApp;
import stubserver.StubServer;

/**
 * Album sharing between two members of a room: the sharer's pages go out as files over RTM, the viewer
 * receives them as a grid and opens a photo; the room's host activity is stood for by the few lines of
 * SyncWebActivity that pass files and sync messages on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSharingTest {
    /**
     * 65 is more than the first 20 rows the viewer waits for, and more than the 60 photos a viewer
     * sees free, so a 61st photo exists for the VIP tip test.
     */
    private static final int IMAGES = 65;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithAnAlbum() throws Exception {
        // Port 0 lets the stub pick a free port, and base() gives the address that with.backend
        // then points the app at.
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
        // The flag is recorded before app.onCreate runs by hand, so startup reads it, and the log
        // line below marks the end of that startup.
        LocalKvStore.INSTANCE.markPolicyDialogShown();
        app.onCreate();
        RoomContentTabsTest.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onProjectFinish")));
        // The same user goes into the key-value store and into the app-wide view model, so code
        // reading either one sees uid uidA with the nickname the viewer's title checks for later.
        UserInfoData me = GsonUtils.fromJson("{\"uid\":\"uidA\",\"nickname\":\"Ann\"}", UserInfoData.class);
        LocalKvStore.INSTANCE.setUserInfo(me);
        ((BaseApp) app).getAppViewModelProvider().get(AppViewModel.class).getUserInfo().setValue(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The image list is static and shared, so it is cleared first to drop files left by an
        // earlier test.
        SyncAlbumPagesTest.images.clear();
        File dir = temp.newFolder("DCIM");
        for (int i = 0; i < IMAGES; i++) {
            File image = new File(dir, "IMG_" + i + ".jpg");
            // Each file holds only a line of text, not picture data.
            Files.write(image.toPath(), ("image " + i).getBytes("UTF-8"));
            SyncAlbumPagesTest.images.add(image);
            // The content Uri gets id IMAGES - i, so IMG_0 maps to id 65 and IMG_64 to id 1; i =
            // 10, for example, maps to 55.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(IMAGES - i));
            // Reading that Uri through the resolver opens the matching file.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(image);
                } catch (IOException e) {
                    // The supplier can't throw IOException, so a missing file is rethrown
                    // unchecked.
                    throw new AssertionError(e);
                }
            });
        }
        // The provider is registered under the media authority, so media store queries are
        // answered by the test's provider.
        Robolectric.setupContentProvider(SyncAlbumPagesTest.MediaStoreWithImages.class, "media");
        // Native graphics fill their JNI class table on first use. One decode here, on the test's
        // thread, keeps that first use off a picture loader's thread, where a failed read of these
        // non-pictures can leave an exception pending and abort the JVM.
        try (FileInputStream in = new FileInputStream(SyncAlbumPagesTest.images.get(0))) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
    }

    @After
    public void stopServer() {
        // The property is cleared so that later tests don't reach this stopped server.
        System.clearProperty("with.backend");
        server.stop();
    }

    /** A room member's screen: the album tab in its own activity, with the room's members. */
    private static SyncAlbumFragment albumTab(AppCompatActivity room, String... members) {
        // The room's view model gets the member list before the fragment is added, so the tab has
        // its members from the start; with only one uid, sharing is refused.
        SyncWebViewModel model = new ViewModelProvider(room).get(SyncWebViewModel.class);
        List<UserInfoData> users = new java.util.ArrayList<>();
        for (String uid : members) users.add(GsonUtils.fromJson("{\"uid\":\"" + uid + "\"}", UserInfoData.class));
        model.getUserList().setValue(users);
        SyncAlbumFragment tab = new SyncAlbumFragment();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // commitNow runs the fragment's lifecycle at once, and the idle drains whatever it posted
        // to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static View shareButton(SyncAlbumFragment tab) {
        // The tab's root view was bound through data binding, so the binding can be fetched back
        // from that view.
        return ((FragmentSyncAlbumBinding) DataBindingUtil.getBinding(tab.requireView())).shareButton;
    }

    /** A state message as the other member reads it. */
    private static RtmSyncWebMsg overTheWire(RtmSyncWebMsg msg) {
        // The JSON round trip hands the receiver a new object holding only the fields Gson writes,
        // never the sender's own instance.
        return GsonUtils.fromJson(GsonUtils.toJson(msg), RtmSyncWebMsg.class);
    }

    /** A member's channel: the files it receives go to its room (SyncWebActivity.onFileMessage). */
    static class FilesTo implements RtmChannelListener {
        /**
         * Null for the sharer, whose received files are ignored.
         */
        private final SyncWebViewModel room;
        FilesTo(SyncWebViewModel room) { this.room = room; }
        @Override public void onMemberCountUpdated(int memberCount) { }
        @Override public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) { }
        @Override public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) { }
        @Override public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) { }
        @Override public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
            // RTM calls back on its own thread, and LiveData.setValue must run on the main thread,
            // so the message is posted to the main looper.
            if (room != null) new Handler(Looper.getMainLooper()).post(() -> room.getFileMessage().setValue(message));
        }
        @Override public void onMemberJoined(RtmChannelMember member) { }
        @Override public void onMemberLeft(RtmChannelMember member) { }
    }


    /** The app's RTM client, signed in with a session from the stub backend. */
    private IMMsgManager signedInToRtm() throws Exception {
        IMMsgManager im = IMMsgManager.getInstance();
        HttpRequestManger api = HttpRequestManger.Companion.getInstance();
        // runBlocking makes the code request and the login finish on this thread, so the HTTP
        // session exists before RTM login; the SMS code is read back from the stub.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqCode("13700000001", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.reqLogin("13700000001", server.smsCode("13700000001"), c));
        RoomTestKit.Done<Void> login = new RoomTestKit.Done<>();
        // Success sets the flag that waitFor polls, and a failure is raised on whatever thread
        // reports it.
        im.login("uidA", () -> { login.done = true; return Unit.INSTANCE; }, error -> { throw new AssertionError(error); });
        RoomContentTabsTest.waitFor(() -> login.done);
        return im;
    }

    @Test
    public void sharedFileNamedOutsideTheAlbumIsNotSaved() throws Exception {
        IMMsgManager im = signedInToRtm();
        AppCompatActivity viewerRoom = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SyncWebViewModel viewerModel = new ViewModelProvider(viewerRoom).get(SyncWebViewModel.class);
        SyncAlbumFragment viewerTab = albumTab(viewerRoom, "uidA", "uidB");
        // A share-on message for tab 2 makes the viewer's tab treat incoming files as album pages.
        RtmSyncWebMsg sharing = new RtmSyncWebMsg();
        sharing.setTabPos(2);
        sharing.setShareAlbumData(new AlbumPreviewDataFeature());
        sharing.getShareAlbumData().setShare(true);
        viewerModel.getSyncMsgEvent().setValue(sharing);

        File page = temp.newFile("albumPageZip1");
        Files.write(page.toPath(), "page".getBytes("UTF-8"));
        List<RtmFileMessage> uploaded = new java.util.ArrayList<>();
        // The upload runs asynchronously, and the message it yields is collected for the steps
        // below.
        im.getRtmClient().createFileMessageByUploading(page.getPath(), new io.agora.rtm.RtmRequestId(), new ResultCallback<RtmFileMessage>() {
            @Override public void onSuccess(RtmFileMessage message) { uploaded.add(message); }
            @Override public void onFailure(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getErrorDescription()); }
        });
        RoomContentTabsTest.waitFor(() -> !uploaded.isEmpty());
        // The uploaded message's name is changed to climb one directory before it reaches the
        // viewer's room.
        uploaded.get(0).setFileName("../albumPageZip1");
        viewerModel.getFileMessage().setValue(uploaded.get(0));
        // The sleep gives any background download or write time to run before the main looper is
        // drained and the checks read the result.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing with the plain name may appear in the cache directory, and the tab must have
        // queued no task.
        assertFalse(new File(app.getCacheDir(), "albumPageZip1").exists());
        assertTrue(viewerTab.getMViewModel().getTaskQueue().getValue().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedPagesReachTheOtherMemberAndPhotosOpenForBoth() throws Exception {
        AppCompatActivity sharerRoom = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppCompatActivity viewerRoom = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SyncWebViewModel sharerModel = new ViewModelProvider(sharerRoom).get(SyncWebViewModel.class);
        SyncWebViewModel viewerModel = new ViewModelProvider(viewerRoom).get(SyncWebViewModel.class);

        // Both members in one RTM channel: the sharer through the app's IMMsgManager, the viewer as a second client.
        IMMsgManager im = signedInToRtm();
        // nanoTime gives a channel name of its own, so that members from other runs are not in it.
        String channelName = "room" + System.nanoTime();
        RoomTestKit.Done<Void> joined = new RoomTestKit.Done<>();
        RtmChannel sharerChannel = im.getRtmClient().createChannel(channelName, new FilesTo(null));
        sharerChannel.join(joined);
        // The viewer is a second client, with its own login as uidB.
        RtmClient viewer = RtmClient.createInstance(app, "", (state, reason) -> { });
        RoomTestKit.Done<Void> viewerLogin = new RoomTestKit.Done<>();
        viewer.login("token", "uidB", viewerLogin);
        // Both logins and the sharer's join must finish before the viewer joins, so the sharer is
        // already a member when the viewer arrives.
        RoomContentTabsTest.waitFor(() -> viewerLogin.done && joined.done);
        RoomTestKit.Done<Void> viewerJoined = new RoomTestKit.Done<>();
        // The viewer's listener forwards each received file to viewerModel, where the viewer's
        // album tab picks it up.
        viewer.createChannel(channelName, new FilesTo(viewerModel)).join(viewerJoined);
        RoomContentTabsTest.waitFor(() -> viewerJoined.done);

        // What SyncWebActivity passes on: each page file to the channel, each state message to the other side.
        sharerModel.getShareFilePath().observeForever(path -> im.sendFile(sharerChannel, path));
        // Both current messages are set to tab position 2 in place, before any observer is
        // attached.
        sharerModel.getCurrentSyncMsg().getValue().setTabPos(2);
        viewerModel.getCurrentSyncMsg().getValue().setTabPos(2);
        // A change to one side's current state arrives as the other side's sync event after a JSON
        // round trip.
        sharerModel.getCurrentSyncMsg().observeForever(msg -> viewerModel.getSyncMsgEvent().setValue(overTheWire(msg)));
        viewerModel.getCurrentSyncMsg().observeForever(msg -> sharerModel.getSyncMsgEvent().setValue(overTheWire(msg)));

        SyncAlbumFragment sharerTab = albumTab(sharerRoom, "uidA", "uidB");
        SyncAlbumFragment viewerTab = albumTab(viewerRoom, "uidA", "uidB");
        // The share click begins the chain: pages go out as files, and the viewer's grid fills
        // from them.
        shareButton(sharerTab).performClick();

        RecyclerView grid = viewerTab.requireView().findViewById(R.id.sr_album);
        // At least 20 items means the first page of files has arrived and reached the viewer's
        // grid.
        RoomContentTabsTest.waitFor(() -> viewerTab.getSyncMediaPageAdapter().getData().size() >= 20);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The viewer's title must name the sharer by the nickname stored during setup.
        assertTrue(((TextView) viewerTab.requireView().findViewById(R.id.tv_title)).getText().toString().contains("Ann"));
        // The viewer's first page tells the sharer, whose grid then shows too.
        RoomContentTabsTest.waitFor(() -> sharerTab.requireView().findViewById(R.id.sr_album).getVisibility() == View.VISIBLE);
        Screens.assertReadable(viewerTab.requireView());

        // A photo tapped by the viewer opens the preview (SyncWebActivity.showAlbumPreview); the room's message opens it for the sharer.
        List<AlbumPreviewData> opened = new java.util.ArrayList<>();
        // Both preview opens are published under this bus key and are collected in the order they
        // arrive.
        LiveEventBus.get("sync_album_preview_page_open", AlbumPreviewData.class).observeForever(opened::add);
        RecyclerView viewerGrid = viewerTab.requireView().findViewById(R.id.sr_album);
        // The click waits until the first row is laid out, so its holder is not null.
        RoomContentTabsTest.waitFor(() -> viewerGrid.findViewHolderForAdapterPosition(0) != null);
        viewerGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A message with the preview flag set, handed to the sharer as if from the viewer, opens
        // the preview on the sharer's side.
        RtmSyncWebMsg open = new RtmSyncWebMsg();
        open.setTabPos(2);
        open.setShareAlbumData(new AlbumPreviewDataFeature());
        open.getShareAlbumData().setShare(true);
        open.getShareAlbumData().setShowAlbumPreviewPage(true);
        sharerModel.getSyncMsgEvent().setValue(open);
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer's open comes first with shareMaster false and the sharer's second with true;
        // the viewer's open carries the grid's whole data list.
        assertEquals(2, opened.size());
        assertFalse(opened.get(0).getShareMaster());
        assertTrue(opened.get(1).getShareMaster());
        assertEquals(viewerTab.getSyncMediaPageAdapter().getData(), opened.get(0).getData());
    }

    /** The preview as SyncWebActivity.showAlbumPreview opens it in the room, on the photo at the index. */
    private static RecyclerView preview(AppCompatActivity room, boolean sharer, int index) throws InterruptedException {
        List<LocalMedia> photos = new java.util.ArrayList<>();
        // Every file made during setup becomes a photo, so the preview holds all 65.
        for (File image : SyncAlbumPagesTest.images) {
            LocalMedia media = new LocalMedia();
            media.setPath(image.getPath());
            photos.add(media);
        }
        // The album tab sets the picture engine before any preview opens (SyncAlbumFragment.initPictureSelector).
        PictureSelectionConfig.imageEngine = ImageEngineFactory.INSTANCE.createImageEngine();
        Bundle args = new Bundle();
        // The arguments carry the sharer flag, the start index and the photo list.
        args.putParcelable("albumPreviewData", new AlbumPreviewData(sharer, index, 0, photos));
        AlbumPreviewFragment preview = new AlbumPreviewFragment();
        preview.setArguments(args);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        RecyclerView pages = preview.requireView().findViewById(R.id.rv_photos);
        // The wait lasts until at least one page is bound, so the returned list has children to
        // read.
        RoomContentTabsTest.waitFor(() -> pages.getChildCount() > 0);
        Screens.assertReadable(preview.requireView());
        return pages;
    }

    /** The preview on a photo past the 60 a viewer sees free. */
    private static View vipTipsOn61st(boolean sharer) throws InterruptedException {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Index 60 is the 61st photo, and opening the preview there is what makes holder 60 bound
        // and its VIP tip view readable.
        return preview(room, sharer, 60).findViewHolderForAdapterPosition(60).itemView.findViewById(R.id.fl_vip_tips);
    }

    /** A photo tapped opens the preview at it, though the message last received from the other member named another photo. */
    @Test
    public void thePreviewOpensAtThePhotoTapped() throws Exception {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RtmSyncWebMsg received = new RtmSyncWebMsg();
        received.setShareAlbumData(new AlbumPreviewDataFeature());
        received.getShareAlbumData().setShare(true);
        // The received message turns sharing on but sets no photo of its own, and the preview
        // opened at 5 must still show 5 first.
        new ViewModelProvider(room).get(SyncWebViewModel.class).getSyncMsgEvent().setValue(received);
        RecyclerView pages = preview(room, false, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fromThe61stPhotoOnlyTheSharerAndVipMembersSeeItFree() throws Exception {
        // A viewer who is not VIP sees the tip on the 61st photo, and the sharer doesn't.
        assertEquals(View.VISIBLE, vipTipsOn61st(false).getVisibility());
        assertEquals(View.GONE, vipTipsOn61st(true).getVisibility());
        // Once the stored user is VIP, a viewer doesn't see the tip either; each call builds a new
        // room, so the flag is read afresh.
        LocalKvStore.INSTANCE.setUserInfo(GsonUtils.fromJson("{\"uid\":\"uidA\",\"isVip\":true}", UserInfoData.class));
        assertEquals(View.GONE, vipTipsOn61st(false).getVisibility());
    }

    @Test
    public void sharingIsRefusedWithFewerThanTwoMembers() throws Exception {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With only one member, the share click must show the dialog with the two-member text,
        // leave sharing inactive and keep the share row visible.
        SyncAlbumFragment tab = albumTab(room, "uidA");
        shareButton(tab).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("至少要有两位成员"));
        assertFalse(tab.getMViewModel().getShareActive().getValue());
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.rl_share).getVisibility());
    }
}
