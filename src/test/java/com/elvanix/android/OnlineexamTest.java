/*
 * Tests the online exam list. It checks the first page of 15 tests, newest first with their
 * prices, the user's own like status, paging after the last id, and pull-to-refresh replacing the
 * adapter. It also covers the offline network dialog with its retry, and the filter dialog
 * searching by name or by a date range. column binds every adapter position into a fresh holder,
 * so it can read rows that are off screen. A finished-request listener on the shared Volley queue
 * records each request sent, so the test can check that every one carries a timeout.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.elvanix.android.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OnlineexamTest extends AppTest {

    private Onlineexam open() {
        signIn("ravi@example.com");
        Onlineexam screen = start(Onlineexam.class, new Intent());
        await(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static RecyclerView list(Onlineexam screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Binds each position into a new holder of that position's view type instead of reading
     * laid-out rows, so every item is read whatever the screen size. A text view that is hidden or
     * gone is recorded as "-", which makes missing prices show up in the list.
     */
    static List<String> column(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView view = holder.itemView.findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
        }
        return texts;
    }

    @Test
    public void firstPageListsNewestTestsWithTheirPrice() {
        RecyclerView rv = list(open());
        List<String> titles = column(rv, R.id.titleid);
        assertEquals(15, titles.size());
        assertEquals("Reasoning Test 4", titles.get(0));
        assertEquals("General Knowledge Test 6", titles.get(14));
        // The fifth test shows no price, so it appears as "-".
        assertEquals(List.of("FREE", "FREE", "Rs. 50", "FREE", "-"), column(rv, R.id.tv_price).subList(0, 5));
    }

    @Test
    public void anEmailWithAPlusLoadsThatUsersOwnLikes() {
        // A raw "+" in a query string decodes as a space, so this checks that the plus address is
        // the one whose likes come back.
        signIn("ravi+tests@example.com");
        Onlineexam screen = start(Onlineexam.class, new Intent());
        await(() -> list(screen).getAdapter() != null);
        assertEquals("like", screen.homedata.get(0).getLikestatus());
    }

    @Test
    public void scrollingToTheEndLoadsThePageAfterTheLastIdAndPullToRefreshReloads() throws Exception {
        Onlineexam screen = open();
        long threads = dispatchers();
        RecyclerView rv = list(screen);
        // Scrolling to row 14, the last of the first page, and laying out starts the next page.
        // Rows 15 to 19 hold tests 5 down to 1, fetched after the last id shown.
        rv.scrollToPosition(14);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        await(() -> rv.getAdapter().getItemCount() == 20);
        List<String> titles = column(rv, R.id.titleid);
        assertEquals("General Knowledge Test 5", titles.get(15));
        assertEquals("General Knowledge Test 1", titles.get(19));

        RecyclerView.Adapter paged = rv.getAdapter();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        // A refresh installs a new adapter instead of appending, so the wait compares identity.
        // The new adapter must hold the first 15 again, and the refresh spinner must have stopped.
        pull(swipe);
        await(() -> rv.getAdapter() != paged);
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("Reasoning Test 4", column(rv, R.id.titleid).get(0));
        assertFalse(swipe.isRefreshing());
        assertEquals(threads, dispatchers());
    }

    @Test
    public void offlineShowsNetworkDialogWhoseRetryReloads() {
        online(false);
        signIn("ravi@example.com");
        Onlineexam screen = start(Onlineexam.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Offline, the start shows the network dialog and never sets an adapter; retrying after
        // going online dismisses the dialog and loads the list.
        assertNull(list(screen).getAdapter());

        online(true);
        dialog.findViewById(R.id.tv_refresh).performClick();
        assertFalse(dialog.isShowing());
        await(() -> list(screen).getAdapter() != null);
        assertEquals(15, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void filterByNameOrByDatesShowsTheMatchingTests() {
        Onlineexam screen = open();
        long threads = dispatchers();
        List<Request<?>> sent = new ArrayList<>();
        // Collects every request the shared queue finishes, including ones that end by timeout,
        // for the checks at the end of the test.
        RequestQueue.RequestFinishedListener<Object> finished = sent::add;
        Utility.requestQueue(context).addRequestFinishedListener(finished);
        RecyclerView rv = list(screen);
        RecyclerView.Adapter all = rv.getAdapter();
        screen.findViewById(R.id.cv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Submitting with no test name shows a toast and keeps the dialog open.
        filter.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Test Name", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());

        ((EditText) filter.findViewById(R.id.et_testname)).setText("reasoning");
        filter.findViewById(R.id.tv_submit).performClick();
        assertFalse(filter.isShowing());
        await(() -> rv.getAdapter() != all);
        laidOut(rv);
        assertEquals(List.of("Reasoning Test 4", "Reasoning Test 3", "Reasoning Test 2", "Reasoning Test 1"),
                column(rv, R.id.titleid));

        RecyclerView.Adapter byName = rv.getAdapter();
        screen.findViewById(R.id.cv_filter).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // Each tap on the filter builds a new dialog rather than reshowing the old one.
        assertNotSame(filter, dates);
        dates.findViewById(R.id.rb_date).performClick();
        assertEquals(View.VISIBLE, dates.findViewById(R.id.lay_date).getVisibility());
        // DatePicker months are zero-based, so month 0 is January. The field shows the pick as
        // year-month-day with a two-digit month and day.
        pick(dates, R.id.tv_datefrom, 2024, 0, 17);
        pick(dates, R.id.tv_dateto, 2024, 0, 18);
        assertEquals("2024-01-17", ((TextView) dates.findViewById(R.id.tv_datefrom)).getText().toString());
        dates.findViewById(R.id.tv_submit).performClick();
        await(() -> rv.getAdapter() != byName);
        laidOut(rv);
        assertEquals(List.of("Reasoning Test 2", "Reasoning Test 1"), column(rv, R.id.titleid));
        Utility.requestQueue(context).removeRequestFinishedListener(finished);
        // a search the server never answers still times out
        assertTrue(sent.stream().anyMatch(r -> r.getUrl().contains("search_test")));
        // Every recorded request, search_test included, must have a positive timeout.
        assertTrue(sent.stream().allMatch(r -> r.getTimeoutMs() > 0));
        assertEquals(threads, dispatchers());
    }

    private static void laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Lays the list out and idles up to 50 rounds, so the filtered rows are bound before
        // column reads them.
        settle(50);
    }

    private static void pick(Dialog dialog, int field, int year, int month, int day) {
        // Opens the picker from the field and fires its date-set callback through the Robolectric
        // shadow, as a user's pick would. It then dismisses the picker so the filter dialog is
        // back in front.
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
        picker.dismiss();
    }
}
