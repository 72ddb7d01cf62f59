/*
 * Covers the home event list and the category list with follow buttons. The home tests check that
 * events appear for a signed-in user and that pull-to-refresh closes its dialog without adding
 * threads. They also check that a row tap opens the live page with type mentor, and that a request
 * with no user shows no data. The category tests cover follow and unfollow: a tap shows the row's
 * spinner, answered waits for the button to return, and the follower count moves by one. Two
 * screens racing on the same row must end in a single follow, and a holder rebound to another row
 * while its request runs must show the new row's data.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.Category_list_recycler_adap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreensTest extends AppTest {

    /** Lays the list out on the screen and returns the row at the position; unlike row(), without idling first. */
    private static View onScreen(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eventsAreListedAndATapOpensTheMentorPage() {
        signIn("asha@example.com");
        HomeActivity home = start(HomeActivity.class, new Intent());
        RecyclerView rv = rows(home, 2);
        assertEquals(View.GONE, home.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals("Weekly Quiz", text(onScreen(rv, 0), R.id.class_name));
        assertEquals("Mentor Live", text(onScreen(rv, 1), R.id.class_name));
        long threads = dispatchers();
        // The refresh shows a progress dialog, so waiting for the latest dialog to close marks the
        // end of the reload.
        pull(home.findViewById(R.id.swipe_refresh_layout));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(threads, dispatchers());
        onScreen(rv, 1).findViewById(R.id.layout).performClick();
        Intent next = next(home);
        assertEquals(Live_Webview_plus_html.class.getName(), next.getComponent().getClassName());
        assertEquals("mentor", next.getStringExtra("type"));
    }

    @Test
    public void eventsRefusedWithoutUserShowNoData() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        await(() -> home.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Waits until the row's request is answered: the spinner is gone and the button is back. */
    private static View answered(RecyclerView rv, int position) {
        // Looks the row up again on every poll, because a rebind can put a different holder at the
        // position.
        await(() -> onScreen(rv, position).findViewById(R.id.followid).getVisibility() == View.VISIBLE);
        View row = onScreen(rv, position);
        assertEquals(View.GONE, row.findViewById(R.id.progress_wheel).getVisibility());
        return row;
    }

    private static int followers(View row) {
        // Takes the leading number before the first space of the count text, so a text beginning
        // "12 " gives 12.
        return Integer.parseInt(text(row, R.id.discusscountid).split(" ")[0]);
    }

    @Test
    public void followTurnsIntoUnfollowWithOneMoreFollowerAndBack() {
        signIn("ravi@example.com");
        RecyclerView rv = rows(start(Category_List_Activity.class, new Intent()), 3);
        View banking = onScreen(rv, 1);
        assertEquals("Banking", text(banking, R.id.dismainid));
        assertEquals("Follow", text(banking, R.id.followid));
        int before = followers(banking);
        long threads = dispatchers();

        banking.findViewById(R.id.followid).performClick();
        // The spinner is visible straight after the tap, before the server has answered, so the
        // request runs off the click.
        assertEquals(View.VISIBLE, banking.findViewById(R.id.progress_wheel).getVisibility());
        banking = answered(rv, 1);
        assertEquals("Unfollow", text(banking, R.id.followid));
        assertEquals(before + 1, followers(banking));

        banking.findViewById(R.id.followid).performClick();
        banking = answered(rv, 1);
        assertEquals("Follow", text(banking, R.id.followid));
        assertEquals(before, followers(banking));
        assertEquals(threads, dispatchers());
    }

    @Test
    public void refusedFollowRestoresTheRow() {
        signIn("meena@example.com");
        // Two separate screens for one user both show row 2 as Follow, and both tap it, so the
        // server receives two follows for the same entry. A fresh screen must then show Unfollow
        // with exactly one more follower, which means the refused request restored its row instead
        // of counting twice.
        RecyclerView first = rows(start(Category_List_Activity.class, new Intent()), 3);
        RecyclerView second = rows(start(Category_List_Activity.class, new Intent()), 3);
        int before = followers(onScreen(second, 2));
        assertEquals("Follow", text(onScreen(second, 2), R.id.followid));

        onScreen(first, 2).findViewById(R.id.followid).performClick();
        onScreen(second, 2).findViewById(R.id.followid).performClick();
        answered(first, 2);
        answered(second, 2);

        RecyclerView fresh = rows(start(Category_List_Activity.class, new Intent()), 3);
        assertEquals("Unfollow", text(onScreen(fresh, 2), R.id.followid));
        assertEquals(before + 1, followers(onScreen(fresh, 2)));
    }

    @Test
    public void aRowReusedWhileItsFollowRunsShowsItsNewEntry() throws Exception {
        signIn("kiran@example.com");
        RecyclerView rv = rows(start(Category_List_Activity.class, new Intent()), 3);
        Category_list_recycler_adap adapter = (Category_list_recycler_adap) rv.getAdapter();
        // Creates an extra holder that is not attached to the list and binds it to row 1 and then
        // to row 2, the way a recycled view is reused.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(reused, 1);
        ImageView image = reused.itemView.findViewById(R.id.imageView1);
        // Waits until row 1's image has replaced the blank placeholder, so the image request for
        // row 1 has already completed.
        await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.blankimage);
        reused.itemView.findViewById(R.id.followid).performClick();
        // Row 2's image is cleared before the rebind, so the correct result is no drawable; any
        // image showing would have to be row 1's.
        Category_List_Activity.jsonArray.getJSONObject(2).put("image", "");
        adapter.bindViewHolder(reused, 2);
        assertNull(image.getDrawable());

        // Once row 1's follow is stored in the shared array, the reused holder must still show row
        // 2's Follow text and count, while the list's own row 1 shows Unfollow.
        await(() -> Category_List_Activity.jsonArray.optJSONObject(1).optString("followed").equals("1"));
        assertEquals("Follow", text(reused.itemView, R.id.followid));
        assertEquals(text(onScreen(rv, 2), R.id.discusscountid), text(reused.itemView, R.id.discusscountid));
        assertEquals("Unfollow", text(onScreen(rv, 1), R.id.followid));
    }
}
