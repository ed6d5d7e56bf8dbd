/*
 * Builds an album of 45 small image files in a temporary DCIM folder, serves it through
 * MediaStoreWithImages registered under the media authority, and lets each image's content URI
 * open its file. The sharer's SyncAlbumViewModel first loads its folders and is then asked for one
 * page after another, each request made only once the previous page has reached getDataQueue. With
 * a page size of 20 that gives pages of 20, 20 and 5 images and an empty last page. A second
 * SyncAlbumViewModel gets the first three zips out of order and must line them up by page number
 * in getTaskQueue; their images are compared byte for byte with the files, in order.
 */
package com.renratec.with.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renratec.with.data.model.SyncAlbumData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * The shared album's pages: the sharer reads its album page by page in order and zips each page; a viewer that
 * receives the zips out of order gets the pages back in order, each with the sharer's images in the sharer's order.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAlbumPagesTest {
    /**
     * 45 = 20 + 20 + 5 at a page size of 20, so a fourth page comes back empty.
     */
    private static final int IMAGES = 45;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The device's images, newest (highest id) first, as the media store hands them out. */
    public static final List<File> images = new ArrayList<>();

    /** A media store listing the images above: the page queries honour their limit and offset. */
    public static class MediaStoreWithImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            int from = 0;
            int count = images.size();
            // A paged query carries its limit under ContentResolver.QUERY_ARG_SQL_LIMIT's key, in
            // the form "<count> offset <from>". For example, "20 offset 40" gives count 20 and
            // from 40.
            String limit = args == null ? null : args.getString("android:query-arg-sql-limit");
            if (limit != null) {
                String[] parts = limit.split(" offset ");
                count = Integer.parseInt(parts[0].trim());
                from = Integer.parseInt(parts[1].trim());
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // Clamped to the end of the list: from 40 with count 20 yields rows 40 to 44, and from
            // 60 yields none, which is the empty fourth page.
            for (int i = from; i < Math.min(images.size(), from + count); i++) {
                File image = images.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // Ids run down from 45 at index 0 to 1 at index 44, so the list reads
                        // newest first, and each id matches the content URI that album() registers
                        // for that file.
                        case "_id": row[c] = (long) (images.size() - i); break;
                        case "_data": row[c] = image.getAbsolutePath(); break;
                        case "mime_type": row[c] = "image/jpeg"; break;
                        case "_size": row[c] = image.length(); break;
                        // Every row lies in one bucket, so the folder listing finds a single
                        // folder.
                        case "bucket_id": row[c] = 7L; break;
                        case "bucket_display_name": row[c] = "Camera"; break;
                        case "_display_name": row[c] = image.getName(); break;
                        default: row[c] = 0; break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Without a Bundle there is no limit, so this form lists every image.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Activity activity;

    @Before
    public void album() throws IOException {
        images.clear();
        File dir = temp.newFolder("DCIM");
        for (int i = 0; i < IMAGES; i++) {
            File image = new File(dir, "IMG_" + i + ".jpg");
            // Each file holds different bytes, so the byte comparison at the end tells which image
            // a received file is.
            Files.write(image.toPath(), ("image " + i).getBytes(StandardCharsets.UTF_8));
            images.add(image);
        }
        // media is the authority that MediaStore URIs use, so the app's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreWithImages.class, "media");
        // The images' contents, under the content URIs the picker gives them.
        for (int i = 0; i < IMAGES; i++) {
            File image = images.get(i);
            // IMAGES - i is the _id that the provider gives the file at index i.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(IMAGES - i));
            // The supplier opens a new stream each time the URI is read.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(image);
                } catch (IOException e) {
                    // FileInputStream throws a checked FileNotFoundException, which the supplier
                    // cannot throw, so it is rethrown as an error.
                    throw new AssertionError(e);
                }
            });
        }
        // As SyncAlbumFragment sets up the picker.
        PictureSelectionConfig.getInstance().pageSize = 20;
        // setup() takes the activity through create, start and resume, and the activity is the
        // context that the folder and page loads are given.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What utilcode's own provider does when the app starts.
        Utils.init(activity.getApplication());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pagesAreReadZippedAndReceivedInOrder() throws Exception {
        SyncAlbumViewModel sharer = new SyncAlbumViewModel();
        assertFalse(sharer.getShareActive().getValue());
        assertFalse(sharer.getLocalSharer().getValue());
        sharer.loadFolders(activity);
        // Pages are asked for only once a current folder is set.
        waitFor(() -> sharer.getCurrentFolder().getValue() != null);

        sharer.loadNextPage(activity, true, true);
        // Each round waits for page n to be queued before asking for the next, so pages are read
        // strictly one after another; the round for page 4 still asks once more.
        for (int pages = 1; pages <= 4; pages++) {
            int expected = pages;
            // expected copies pages because the lambda needs an effectively final value.
            waitFor(() -> sharer.getDataQueue().getValue().size() == expected);
            sharer.loadNextPage(activity, false, true);
        }
        // The empty fourth page was the last: nothing more is read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // A PriorityBlockingQueue does not iterate in priority order, so the pages are drained
        // with remove, which takes them head first.
        PriorityBlockingQueue<SyncAlbumData> read = sharer.getDataQueue().getValue();
        assertEquals(4, read.size());
        List<SyncAlbumData> pages = new ArrayList<>();
        while (!read.isEmpty()) pages.add(read.remove());
        int[] sizes = {20, 20, 5, 0};
        for (int i = 0; i < 4; i++) {
            SyncAlbumData page = pages.get(i);
            // Head first means page numbers 1 to 4, in order.
            assertEquals(i + 1, page.getPageNo());
            assertEquals(sizes[i], page.getData().getListData().size());
            assertEquals(i == 0, page.getData().isRefresh());
        }
        // The short third page still says more may follow; only the empty fourth page says none.
        assertTrue(pages.get(2).getData().getHasMore());
        assertFalse(pages.get(3).getData().getHasMore());
        // The zip path last set names the third page, not the empty fourth.
        assertEquals("albumPageZip3", new File(sharer.getZipPath().getValue()).getName());

        // The viewer receives the three zips out of order.
        SyncAlbumViewModel viewer = new SyncAlbumViewModel();
        File received = temp.newFolder("album");
        // Indexes 2, 0 and 1 deliver pages 3, 1 and 2, each under the sharer's file name for its
        // page number.
        for (int i : new int[]{2, 0, 1}) {
            File zip = new File(received, "albumPageZip" + (i + 1));
            Files.copy(new File(pages.get(i).getZipFilePath()).toPath(), zip.toPath());
            viewer.loadAlbumPageFile(zip.getAbsolutePath());
        }
        // Only the three zipped pages arrive, so the viewer's queue fills to 3.
        waitFor(() -> viewer.getTaskQueue().getValue().size() == 3);
        PriorityBlockingQueue<SyncAlbumData> queue = viewer.getTaskQueue().getValue();
        // index runs across pages, so page 1 must hold images 0 to 19, page 2 images 20 to 39 and
        // page 3 the last 5, in that order.
        int index = 0;
        for (int pageNo = 1; pageNo <= 3; pageNo++) {
            SyncAlbumData page = queue.remove();
            assertEquals(pageNo, page.getPageNo());
            assertTrue(page.getData().isSuccess());
            for (LocalMedia media : page.getData().getListData()) {
                assertArrayEquals(Files.readAllBytes(images.get(index++).toPath()),
                        Files.readAllBytes(new File(media.getPath()).toPath()));
            }
        }
        // All 45 images came back in order, none of them missing or repeated.
        assertEquals(IMAGES, index);
    }
}
