/*
 * Starts Post_filter with date_from, date_to and search extras and checks its recyclerView. The
 * cases are matching posts for a range and text with no further page, a network dialog when
 * offline whose retry loads, pull-to-refresh after closing that dialog, and a wait dialog that
 * closes when nothing matches.
 */
package com.elvanix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvanix.android.AppTest;
import com.elvanix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PostFilterTest extends AppTest {

    private static Intent search(String from, String to, String text) {
        return new Intent().putExtra("date_from", from).putExtra("date_to", to).putExtra("search", text);
    }

    private static String title(RecyclerView rv, int position) {
        return text(scrolledTo(rv, position), R.id.titleid);
    }

    @Test
    public void postsForDatesAndTextThenMoreAtTheEnd() {
        signIn("meena@example.com");
        Post_filter screen = start(Post_filter.class, search("2024-02-02", "2024-02-19", "update"));
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // The adapter may still be null, so the wait checks it before expecting 18 rows.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 18);
        assertEquals("Banking Awareness Update 19", title(rv, 0));
        // Rows 14 to 17 count down from Update 5 to Update 2.
        assertEquals("Current Affairs Update 5", title(rv, 14));
        assertEquals("Current Affairs Update 4", title(rv, 15));
        assertEquals("Current Affairs Update 2", title(rv, 17));
        // After row 17 was scrolled into view and settle(10), the count must still be 18 and
        // footer_layout hidden, so no further page is loaded.
        settle(10);
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.footer_layout).getVisibility());
    }

    @Test
    public void offlineShowsNetworkDialogWhoseRetryLoads() {
        signIn("meena@example.com");
        online(false);
        Post_filter screen = start(Post_filter.class, search("", "", "banking"));
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        settle(10);
        // An offline start sets no adapter at all, not even an empty one.
        assertNull(rv.getAdapter());
        Dialog dialog = ShadowDialog.getLatestDialog();
        online(true);
        // The latest dialog is the network one; tv_refresh, pressed once back online, loads the 4
        // banking posts.
        dialog.findViewById(R.id.tv_refresh).performClick();
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals("Banking Awareness Update 17", title(rv, 3));
    }

    @Test
    public void pullToRefreshAfterAnOfflineStartLoads() {
        signIn("meena@example.com");
        online(false);
        Post_filter screen = start(Post_filter.class, search("", "", "banking"));
        // iv_cancel closes the network dialog without a retry, so only the pull can load the
        // posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        online(true);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aSearchThatFindsNothingClosesTheWaitDialog() {
        signIn("meena@example.com");
        Post_filter screen = start(Post_filter.class, search("", "", "no such post"));
        // The wait dialog is taken right after start; a search with no match must close it and
        // still set no adapter.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        assertNull(((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }
}
