/*
 * Shares a local photo album with the other devices in a room. On the sharer, loadFolders picks
 * the first folder. Each loadNextPage call then reads one page with the paged loader, zips it on
 * the IO dispatcher, queues it in dataQueue, and posts zipPath so the file can be sent. On a
 * viewer, loadAlbumPageFile unzips each received file and queues it in taskQueue. Both queues
 * order by page number, so pages that arrive out of order are taken lowest first. currentPage,
 * hasMore and pageLoading keep reads one at a time and in sequence.
 */
package com.renratec.with.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.model.LocalMediaPageLoader
import com.renratec.with.app.ext.getAlbumCompressDir
import com.renratec.with.app.network.result.NetworkResult
import com.renratec.with.data.model.SyncAlbumData
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.PriorityBlockingQueue
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The shared album. The sharer reads its album page by page (PictureSelector's paged loader),
 * zips each page as albumPageZip<N> for the room and buffers the pages in [dataQueue]; a viewer
 * unzips the pages it receives into [taskQueue]. Both queues hand out the lowest page first.
 */
class SyncAlbumViewModel : BaseViewModel() {

    /** A share is active in the room. */
    val shareActive: MutableLiveData<Boolean> = MutableLiveData(false)

    /** This device is the one sharing its album. */
    val localSharer: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The album folder being shared; set by [loadFolders]. */
    val currentFolder: MutableLiveData<LocalMediaFolder?> = MutableLiveData()

    /** The page the list shows next, or a failure to show. */
    val mediaState: MutableLiveData<NetworkResult<LocalMedia>> = MutableLiveData()

    /** The sharer's pages, read and zipped, until the list takes them. */
    val dataQueue: MutableLiveData<PriorityBlockingQueue<SyncAlbumData>> = MutableLiveData(pageQueue())

    /** The pages a viewer received, unzipped, until the list takes them. */
    val taskQueue: MutableLiveData<PriorityBlockingQueue<SyncAlbumData>> = MutableLiveData(pageQueue())

    /** The last page read from the sharer's album. */
    var currentPage = 0

    /** The last page handed to the list on the viewer side. */
    var deliveredPage = 0

    /** The zip of a page, ready to send to the room. */
    val zipPath: MutableLiveData<String> = MutableLiveData()

    /** Whether the album may have pages after [currentPage]. */
    private var hasMore = true

    /** A page is being read; pages are read one at a time, in order. */
    private var pageLoading = false

    /**
     * Reads the album's folders and shares the first, which holds every image.
     */
    fun loadFolders(activity: Activity) {
        // The folder query only sets currentFolder. Nothing in this class starts the first page,
        // so the caller must call loadNextPage.
        LocalMediaPageLoader(activity, PictureSelectionConfig.getInstance())
            .loadAllMedia(object : OnQueryDataResultListener<LocalMediaFolder>() {
                override fun onComplete(data: List<LocalMediaFolder>) {
                    if (data.isEmpty()) {
                        // An empty album is reported as an empty first page. currentFolder stays
                        // unset, so loadNextPage does nothing afterwards.
                        mediaState.value = NetworkResult(isSuccess = true, isRefresh = true, isEmpty = true)
                    } else {
                        currentFolder.value = data[0]
                    }
                }
            })
    }

    /**
     * Reads the page after [currentPage] (page 1 on a refresh) of the current folder, zips it
     * when [share] is set and buffers it in [dataQueue]. Nothing is read before a folder is chosen,
     * while a page is being read or after the last page.
     */
    fun loadNextPage(activity: Activity, isRefresh: Boolean, share: Boolean) {
        // A refresh skips only the hasMore test, so a refresh works after the last page. It still
        // waits for a read in progress and needs a folder.
        if (pageLoading || currentFolder.value == null || (!isRefresh && !hasMore)) {
            return
        }
        if (isRefresh) {
            // Resetting to 0 makes the read below ask for page 1. Queued pages from the old
            // listing are dropped so they cannot mix with the new ones.
            currentPage = 0
            hasMore = true
            dataQueue.value?.clear()
        }
        // Set before the asynchronous query and cleared only in the coroutine, so a second call in
        // between returns at once.
        pageLoading = true
        // With currentPage 2, page is 3. currentPage is raised only after the zip step succeeds,
        // so a failed page is read again on the next call.
        val page = currentPage + 1
        // The query and the zip work use the application context, so the callbacks and coroutine
        // do not capture the Activity.
        val context = activity.applicationContext
        val config = PictureSelectionConfig.getInstance()
        val bucketId = currentFolder.value?.bucketId ?: -1L
        // The page size comes from the picker's shared config.
        LocalMediaPageLoader(context, config).loadPageMediaData(bucketId, page, config.pageSize,
            object : OnQueryDataResultListener<LocalMedia>() {
                override fun onComplete(data: List<LocalMedia>, pageNo: Int, isHasMore: Boolean) {
                    // The coroutine runs on the main dispatcher, so the LiveData below can be set
                    // with value.
                    viewModelScope.launch {
                        val zip = runCatching {
                            withContext(Dispatchers.IO) {
                                // An empty string means no zip was made, either because sharing is
                                // off or because the page is empty. Any I/O error is caught by the
                                // runCatching above.
                                if (share && data.isNotEmpty()) zipPage(context, page, data).absolutePath else ""
                            }
                        }
                        // Cleared before the result is checked, so a failed zip also lets the next
                        // call through.
                        pageLoading = false
                        val zipFile = zip.getOrElse {
                            // A failure goes to mediaState only. currentPage and hasMore stay
                            // unchanged, and nothing is queued.
                            mediaState.value = NetworkResult(isSuccess = false, errorMessage = it.message ?: "", isRefresh = page == 1)
                            return@launch
                        }
                        currentPage = page
                        // An empty page ends the paging even if the loader reports more. For
                        // example, isHasMore true with 0 items gives false.
                        hasMore = isHasMore && data.isNotEmpty()
                        val result = NetworkResult(
                            isSuccess = true,
                            isRefresh = page == 1,
                            isEmpty = data.isEmpty(),
                            hasMore = hasMore,
                            listData = ArrayList(data)
                        )
                        val queue = dataQueue.value!!
                        queue.offer(SyncAlbumData(page, zipFile, result))
                        // The queue object is the same, but assigning it again makes LiveData
                        // notify its observers.
                        dataQueue.value = queue
                        // A zip path is posted only for a real file, so a local read that is not
                        // shared sends nothing to the room.
                        if (zipFile.isNotEmpty()) {
                            zipPath.value = zipFile
                        }
                    }
                }
            })
    }

    /**
     * Unzips a page received from the sharer (a file named albumPageZip<N>) next to it and
     * buffers it in [taskQueue] as page N.
     */
    fun loadAlbumPageFile(path: String) {
        val zip = File(path)
        // A file named albumPageZip3 gives page 3. Any name whose rest is not a plain number, such
        // as albumPageZip3.zip, is ignored.
        val page = zip.name.removePrefix(PAGE_ZIP_PREFIX).toIntOrNull() ?: return
        viewModelScope.launch {
            val result = runCatching {
                // Unzipping runs on the IO dispatcher, and any exception becomes a failed result
                // below.
                withContext(Dispatchers.IO) { unzipPage(zip) }
            }.fold({ media ->
                NetworkResult(
                    isSuccess = true,
                    isRefresh = page == 1,
                    isEmpty = media.isEmpty(),
                    // Only the sharer knows where its album ends.
                    hasMore = true,
                    listData = media
                )
            }, {
                // A failed unzip is still queued under its page number, so the error reaches the
                // list in page order.
                NetworkResult<LocalMedia>(isSuccess = false, errorMessage = it.message ?: "", isRefresh = page == 1)
            })
            val queue = taskQueue.value!!
            queue.offer(SyncAlbumData(page, path, result))
            // Assigning the same queue object again triggers the observers.
            taskQueue.value = queue
        }
    }

    companion object {
        private const val PAGE_ZIP_PREFIX = "albumPageZip"

        /**
         * The initial capacity only sizes the backing array, and the queue grows as needed. Pages
         * with equal numbers are both kept, in no set order.
         */
        private fun pageQueue() = PriorityBlockingQueue(11, compareBy<SyncAlbumData> { it.pageNo })

        /**
         * Zips one page's images (compressed first when the picker is set to compress), in the
         * page's order, as "<index>_<file name>" entries.
         */
        private fun zipPage(context: Context, page: Int, media: List<LocalMedia>): File {
            // Compression is tried only when the picker's config asks for it. If Luban fails, the
            // original images are zipped instead. Images below the ignoreBy threshold are left as
            // they are.
            val images = if (PictureSelectionConfig.getInstance().isCompress) {
                runCatching {
                    Luban.with(context).loadMediaData<LocalMedia>(media).setTargetDir(getAlbumCompressDir()).ignoreBy(100).get()
                }.getOrDefault(media)
            } else {
                media
            }
            // The name is the prefix plus the page number, and loadAlbumPageFile parses it back,
            // so both sides must keep this form. Sharing page N again overwrites its earlier zip.
            val zip = File(getAlbumCompressDir(), PAGE_ZIP_PREFIX + page)
            // The index prefix keeps the page order and keeps equal names apart. Two files named
            // IMG.jpg become 0_IMG.jpg and 1_IMG.jpg.
            ZipOutputStream(zip.outputStream().buffered()).use { out ->
                images.forEachIndexed { index, image ->
                    out.putNextEntry(ZipEntry("${index}_${File(image.fileName ?: "image").name}"))
                    // Each image is streamed into its entry, so a whole image is never held in
                    // memory.
                    open(context, image).use { it.copyTo(out) }
                    // Each entry is closed before the next one is started.
                    out.closeEntry()
                }
            }
            return zip
        }

        private fun open(context: Context, image: LocalMedia): InputStream = when {
            // The compressed copy is preferred when one exists.
            image.isCompressed && !image.compressPath.isNullOrEmpty() -> FileInputStream(image.compressPath)
            // Content URIs go through the ContentResolver. A null stream throws, which fails this
            // zip, and loadNextPage reports it.
            PictureMimeType.isContent(image.path) -> context.contentResolver.openInputStream(Uri.parse(image.path))!!
            else -> FileInputStream(image.path)
        }

        /**
         * Unzips a page into a folder beside the zip, in the zip's order. Only each entry's own
         * name is used, so no entry is written outside that folder.
         */
        private fun unzipPage(zip: File): ArrayList<LocalMedia> {
            // Page albumPageZip3 unpacks into albumPageZip3_files. Files from an earlier unzip of
            // the same page are overwritten when names match.
            val dir = File(zip.parentFile, zip.name + "_files")
            dir.mkdirs()
            val media = ArrayList<LocalMedia>()
            ZipInputStream(zip.inputStream().buffered()).use { input ->
                var entry = input.nextEntry
                while (entry != null) {
                    // Only the last path part is kept, so an entry named a/../b.jpg is written as
                    // b.jpg in the page folder.
                    val name = File(entry.name).name
                    // Directory entries, and names that are left empty, are skipped.
                    if (!entry.isDirectory && name.isNotEmpty()) {
                        val file = File(dir, name)
                        // copyTo reads the current entry to its end and stops there.
                        file.outputStream().use { input.copyTo(it) }
                        media.add(LocalMedia().apply {
                            path = file.absolutePath
                            realPath = file.absolutePath
                            fileName = name
                            size = file.length()
                            // The MIME type is worked out from the file path.
                            mimeType = PictureMimeType.getImageMimeType(file.absolutePath)
                        })
                    }
                    // nextEntry moves past the current entry, and the loop ends when it returns
                    // null.
                    entry = input.nextEntry
                }
            }
            // The list follows the entry order, which is the sharer's index order.
            return media
        }
    }
}
