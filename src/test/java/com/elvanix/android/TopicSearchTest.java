/*
 * Robolectric tests for the topic search screen, which lists items for the "topic" and "fieldtype"
 * extras and adds pages as the list is scrolled. Other tests cover the offline dialog's retry and
 * Topic_Search_Adapter rows, whose test and post views open the screen with field types "2" and
 * "1".
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.Topic_Search_Adapter;
import com.elvanix.android.utils.Utility;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TopicSearchTest extends AppTest {

    /**
     * Builds the extras the search screen reads: the topic name, also used as its title, and the
     * field type.
     */
    private static Intent topic(String name, String fieldType) {
        return new Intent().putExtra("topic", name).putExtra("fieldtype", fieldType);
    }

    @Test
    public void firstPageOfTopicAndFieldTypeThenNextPageIsAppended() {
        signIn("ravi@example.com");
        Topic_Search_Data screen = start(Topic_Search_Data.class, topic("General Knowledge", "2"));
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // The first page holds 15 items with the newest first, so row 0 is "Test 16".
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 15);
        assertEquals("General Knowledge", screen.getSupportActionBar().getTitle());
        assertEquals("General Knowledge Test 16", text(rv, 0, R.id.titleid));
        assertEquals(Utility.getDate("2024-01-16 10:00:00"), text(rv, 0, R.id.timeid));
        // Records dispatchers() before scrolling, so the next-page load can be shown to leave it
        // unchanged.
        long threads = dispatchers();

        // Reaching the last of the 15 rows loads the next page, which adds the one remaining item,
        // making 16.
        rv.scrollToPosition(14);
        await(() -> rv.getAdapter().getItemCount() == 16);
        assertEquals(threads, dispatchers());
        // Scrolling to that final row and letting work settle adds nothing more, and the progress
        // wheel hides.
        rv.scrollToPosition(15);
        settle(3);
        assertEquals("General Knowledge Test 1", text(rv, 15, R.id.titleid));
        assertEquals(Utility.getDate("2024-01-01 10:00:00"), text(rv, 15, R.id.timeid));
        await(() -> screen.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        assertEquals(16, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsNetworkDialogWhoseRetryLoads() {
        signIn("ravi@example.com");
        online(false);
        Topic_Search_Data screen = start(Topic_Search_Data.class, topic("Banking Awareness", "1"));
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // Offline, no adapter is set even after pending work runs.
        settle(10);
        assertNull(rv.getAdapter());
        Dialog dialog = ShadowDialog.getLatestDialog();
        online(true);
        dialog.findViewById(R.id.tv_refresh).performClick();
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals("Banking Awareness Update 20", text(rv, 0, R.id.titleid));
    }

    @Test
    public void topicRowOpensTestsWithFieldTypeTwoAndPostsWithOne() throws Exception {
        // The Replies activity only hosts a bare RecyclerView; the adapter reads a two-topic array
        // written in lenient JSON with single quotes.
        Replies host = start(Replies.class, new Intent());
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new Topic_Search_Adapter(host, new JSONArray(
                "[{topic_name:'Reasoning',testcount:'4',postcount:'0'},{topic_name:'Current Affairs',testcount:'0',postcount:'16'}]")));
        host.setContentView(rv);
        settle(2);
        assertEquals("Current Affairs", text(rv, 1, R.id.tv_topicname));
        assertEquals("0 Tests", text(rv, 1, R.id.tv_testcount));
        assertEquals("16 Posts", text(rv, 1, R.id.tv_postcount));
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // The test image and count views must open the screen with field type "2", the post views
        // with "1", each with the row's topic name.
        int[] views = {R.id.lay_testimageview, R.id.tv_testcount, R.id.lay_postimageview, R.id.tv_postcount};
        String[] fieldTypes = {"2", "2", "1", "1"};
        for (int i = 0; i < views.length; i++) {
            row.findViewById(views[i]).performClick();
            Intent opened = next(host);
            assertEquals(Topic_Search_Data.class.getName(), opened.getComponent().getClassName());
            assertEquals("Current Affairs", opened.getStringExtra("topic"));
            assertEquals(fieldTypes[i], opened.getStringExtra("fieldtype"));
        }
    }
}
