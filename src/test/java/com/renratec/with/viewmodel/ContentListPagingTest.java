/*
 * Pages the Weibo hot list through WeiBoHotViewModel against a StubServer named by the
 * with.backend system property: a refresh gives 50 entries with more to come, the next page gives
 * the last 8, and a further refresh starts over. load clears getHotList to null, asks for a page,
 * then idles the main looper until a value lands, so each call returns only that request's answer.
 * The second test stops the server between pages. It checks that the failed next page is reported,
 * then retried from the same page once a new server is up.
 */
package com.renratec.with.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renratec.with.app.network.result.NetworkResult;
import com.renratec.with.data.model.WeiBoHotBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A content list's paging through its view model against the stub backend: the Weibo hot list has 58 entries
 * and the view model asks for pages of 50.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListPagingTest {
    private StubServer server;
    /**
     * JUnit builds one test instance per test, so each test gets one view model whose paging
     * position carries from one load to the next.
     */
    private final WeiBoHotViewModel model = new WeiBoHotViewModel();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
    }

    @After
    public void stopServer() {
        System.clearProperty("with.backend");
        // server is already null when the second test has stopped it itself.
        if (server != null) server.stop();
    }

    /** Asks for a page and waits on the main looper until the view model hands over its result. */
    private NetworkResult<WeiBoHotBean> load(boolean isRefresh) throws InterruptedException {
        // setValue is allowed here because Robolectric runs the test on the main looper's thread,
        // and null marks that no answer has come yet.
        model.getHotList().setValue(null);
        model.loadData(isRefresh);
        // Ten seconds of wall time before the wait fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (model.getHotList().getValue() == null) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return model.getHotList().getValue();
    }

    @Test
    public void refreshThenNextPageThenLastPage() throws Exception {
        NetworkResult<WeiBoHotBean> first = load(true);
        assertTrue(first.isSuccess());
        assertTrue(first.isRefresh());
        assertEquals(50, first.getListData().size());
        assertTrue(first.getHasMore());
        assertFalse(first.isFirstEmpty());

        NetworkResult<WeiBoHotBean> last = load(false);
        assertTrue(last.isSuccess());
        assertFalse(last.isRefresh());
        assertEquals(8, last.getListData().size());
        // Different first entries show that the second request did not fetch the first page again.
        assertNotEquals(first.getListData().get(0).getUrl(), last.getListData().get(0).getUrl());
        assertFalse(last.getHasMore());

        // A refresh starts again from the first page.
        NetworkResult<WeiBoHotBean> again = load(true);
        assertTrue(again.isRefresh());
        assertEquals(first.getListData().get(0).getUrl(), again.getListData().get(0).getUrl());
    }

    @Test
    public void failedNextPageIsReportedAsLoadMoreAndRetriedFromTheSamePage() throws Exception {
        NetworkResult<WeiBoHotBean> first = load(true);
        assertTrue(first.isSuccess());
        server.stop();
        // Nulled so that stopServer does not stop it a second time.
        server = null;

        NetworkResult<WeiBoHotBean> failed = load(false);
        assertFalse(failed.isSuccess());
        assertFalse(failed.isRefresh());
        assertFalse(failed.getErrorMessage().isEmpty());

        // A new server may get another free port, so the property is set again.
        server = StubServer.start(0);
        System.setProperty("with.backend", server.base());
        NetworkResult<WeiBoHotBean> retried = load(false);
        assertTrue(retried.isSuccess());
        // Eight entries means the retry asked for the second page again: the failed request did
        // not move the paging on.
        assertEquals(8, retried.getListData().size());
    }
}
