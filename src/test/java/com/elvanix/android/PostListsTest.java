/*
 * Exercises list adapters outside their own screens: related posts, a user's test history, ranks
 * and test results. item fetches a post over HTTP from the server's getPost endpoint and copies
 * its fields into a Home_getset. show mounts an adapter in a bare RecyclerView that becomes the
 * content of a started activity. The tests then read rows, tap views, and check the intents,
 * dialogs, toasts, like counts and saved-post database that follow. rebound checks that a holder
 * reused for another position does not keep views that an earlier item hid.
 */
package com.elvanix.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.News_related_post_adapter;
import com.elvanix.android.adapter.PremiumTest_userHistory;
import com.elvanix.android.adapter.Rank_Adapter;
import com.elvanix.android.adapter.Result_Test_Adapter;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.getset.Rank;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class PostListsTest extends AppTest {

    /** A feed item as the stand-in serves it to the signed-in user, built as the app's loaders build it. */
    static Home_getset item(int id) throws Exception {
        // The email parameter is taken from Constants.User_Email, so likestatus reflects that
        // address. Only the first element of the "data" array is used.
        URL url = new URL(server.baseUrl() + "newapi2_04/getPost.php?postid=" + id + "&email=" + Constants.User_Email);
        JSONObject o = new JSONObject(new String(url.openStream().readAllBytes(), UTF_8)).getJSONArray("data").getJSONObject(0);
        Home_getset h = new Home_getset();
        h.setId(o.getInt("id"));
        h.setTimestamp(o.getString("timestamp"));
        h.setLikecount(o.getInt("likes"));
        h.setCommentcount(o.getInt("comment"));
        h.setViewcount(o.getInt("view"));
        h.setUid(o.getString("uid"));
        h.setPosttype(o.getString("posttype"));
        h.setGroupid(o.getString("groupid"));
        h.setFieldtype(o.getString("field_type"));
        // jsondata is kept as a raw JSON string; tests change it by parsing it, putting new keys
        // and writing it back.
        h.setJsonfield(o.getString("jsondata"));
        h.setLikestatus(o.getString("likestatus"));
        h.setPosturl(o.getString("posturl"));
        h.setPostdescription(o.getString("post_description"));
        return h;
    }

    static ArrayList<Home_getset> items(int... ids) throws Exception {
        ArrayList<Home_getset> list = new ArrayList<>();
        for (int id : ids) {
            list.add(item(id));
        }
        return list;
    }

    static Activity host() {
        return start(HomeActivity.class, new Intent());
    }

    static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        // Replaces the host's content with a new list that uses a vertical LinearLayoutManager, so
        // rows are inflated with a real parent and activity context.
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        return rv;
    }

    /** Presses "Yes" on the confirmation dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles one round so the handler of the positive button runs before the test goes on.
        settle(1);
    }

    @Test
    public void relatedPostOpensWhenFreeAndAsksForPaymentWhenNot() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        ArrayList<Home_getset> posts = items(301, 303, 305);
        // Row 2's post is marked as paid, with comments off. After rebound moves a holder between
        // rows 2 and 1, row 1's price and comment views must be visible, so a hide is undone on
        // rebind.
        posts.get(2).setJsonfield(new JSONObject(posts.get(2).getJsonfield())
                .put("user_payment", true).put("add_comment", "off").toString());
        RecyclerView rv = show(host, new News_related_post_adapter(host, posts));
        assertEquals("FREE", text(row(rv, 0), R.id.tv_price));
        assertEquals("Rs. 20", text(row(rv, 1), R.id.tv_price));
        View reused = rebound(rv, 2, 1);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lay_comment).getVisibility());

        // Check_adapter is cleared before the tap. Post 301 is free, so it opens straight into
        // Live_Webview_plus_html and the host finishes.
        Constants.Check_adapter = "";
        row(rv, 0).findViewById(R.id.newslayoutid).performClick();
        Intent open = next(host);
        assertEquals(Live_Webview_plus_html.class.getName(), open.getComponent().getClassName());
        assertEquals(301, open.getIntExtra("postid", 0));
        assertTrue(host.isFinishing());

        // Row 1 costs Rs. 20, so a tap on its title shows the payment dialog and starts no
        // activity.
        row(rv, 1).findViewById(R.id.titleid).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("This Post is Paid", ((TextView) pay.findViewById(R.id.testnameid)).getText().toString());
        assertEquals("Pay Rs. 20 using", ((TextView) pay.findViewById(R.id.examfeesid)).getText().toString());
        assertNull(next(host));
    }

    @Test
    public void relatedPostLikeMovesTheCountAndNeedsAConnection() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        Home_getset post = item(305);
        int likes = post.getLikecount();
        RecyclerView rv = show(host, new News_related_post_adapter(host, new ArrayList<>(Arrays.asList(post))));

        row(rv, 0).findViewById(R.id.liketextid).performClick();
        await(() -> "like".equals(post.getLikestatus()));
        // The row shows likes + 1, and fetching the post again proves the server stored the same
        // count.
        assertEquals("" + (likes + 1), text(row(rv, 0), R.id.likeid));
        assertEquals(likes + 1, item(305).getLikecount());
        // The thread count is taken after the first like, so the second like must not add a
        // dispatcher thread.
        long threads = dispatchers();

        row(rv, 0).findViewById(R.id.liketextid).performClick();
        await(() -> "dislike".equals(post.getLikestatus()));
        assertEquals(threads, dispatchers());
        assertEquals("" + likes, text(row(rv, 0), R.id.likeid));

        // Offline, the tap only shows a toast. After idling, the server count is still the
        // original, so no request went out.
        online(false);
        row(rv, 0).findViewById(R.id.liketextid).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        settle(20);
        assertEquals(likes, item(305).getLikecount());
    }

    @Test
    public void relatedPostCommentOpensThreadAndShareOpensSheet() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        RecyclerView rv = show(host, new News_related_post_adapter(host, items(307)));

        row(rv, 0).findViewById(R.id.lay_comment).performClick();
        Intent comment = next(host);
        assertEquals(Comment_Common_homepage.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("posttype"));
        assertEquals(307, comment.getIntExtra("postid", 0));

        row(rv, 0).findViewById(R.id.lay_shareid).performClick();
        settle(5);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("AnimatedDialog", sheet.getClass().getSimpleName());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void savingStopsAtAHundredPosts() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        DatabaseHandler db = new DatabaseHandler(host);
        Home_getset post = item(309);
        // 99 saves under the distinct ids 10000 to 10098 leave one place below the limit. Saving
        // 309 through the adapter makes 100, with 309 first in the list. The next save shows
        // "Maximum limit 100" and adds nothing.
        for (int i = 0; i < 99; i++) {
            post.setId(10_000 + i);
            db.save_content(post);
        }
        News_related_post_adapter adapter = new News_related_post_adapter(host, new ArrayList<>());
        adapter.savecontent(item(309));
        assertEquals(100, db.get_savecontent().size());
        assertEquals(309, db.get_savecontent().get(0).getId());

        adapter.savecontent(item(311));
        assertEquals("Maximum limit 100", ShadowToast.getTextOfLatestToast());
        assertEquals(100, db.get_savecontent().size());
    }

    @Test
    public void testHistoryShowsRankOrPendingAndLikes() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        // Post 103 is used twice, with rank set to "" and to "0". Both must show an empty rank
        // label and hide cashback.
        ArrayList<Home_getset> tests = items(101, 102, 115, 103, 103);
        tests.get(3).setJsonfield(new JSONObject(tests.get(3).getJsonfield()).put("rank", "").toString());
        tests.get(4).setJsonfield(new JSONObject(tests.get(4).getJsonfield()).put("rank", "0").toString());
        int likes = tests.get(0).getLikecount();
        RecyclerView rv = show(host, new PremiumTest_userHistory(host, tests, ""));

        View ranked = row(rv, 0);
        assertEquals("Rank 1/240", text(ranked, R.id.startnowid));
        assertEquals("Cashback 10", text(ranked, R.id.tv_cashback));
        assertEquals(View.VISIBLE, ranked.findViewById(R.id.tv_cashback).getVisibility());
        assertEquals("Result Pending", text(row(rv, 1), R.id.startnowid));
        // The reused holder earlier showed row 0's visible cashback; the row it ends on must hide
        // cashback and still show comments.
        View reused = rebound(rv, 2, 0, 1);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_cashback).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.lay_comment).getVisibility());
        for (int unranked : new int[] {3, 4}) {
            assertEquals("", text(rebound(rv, 0, unranked), R.id.startnowid));
            assertEquals(View.GONE, rebound(rv, 0, unranked).findViewById(R.id.tv_cashback).getVisibility());
        }
        // The rank label's text size after a rebind to row 0 must equal the size at its first
        // bind, so another row's styling does not stick.
        assertEquals(((TextView) ranked.findViewById(R.id.startnowid)).getTextSize(),
                ((TextView) rebound(rv, 1, 0).findViewById(R.id.startnowid)).getTextSize(), 0f);

        ranked.findViewById(R.id.liketextid).performClick();
        await(() -> "like".equals(tests.get(0).getLikestatus()));
        // The like label reads as the count followed by " Like".
        assertEquals((likes + 1) + " Like", text(row(rv, 0), R.id.tv_likeid));
        row(rv, 0).findViewById(R.id.liketextid).performClick();
        await(() -> "dislike".equals(tests.get(0).getLikestatus()));
        assertEquals(likes + " Like", text(row(rv, 0), R.id.tv_likeid));

        row(rv, 1).findViewById(R.id.lay_comment).performClick();
        Intent comment = next(host);
        assertEquals(Comment_Common_homepage.class.getName(), comment.getComponent().getClassName());
        // Test history opens the thread with posttype "2", where related posts use "1".
        assertEquals("2", comment.getStringExtra("posttype"));
        assertEquals(102, comment.getIntExtra("postid", 0));
    }

    @Test
    public void testHistoryLikeSignedOutGoesToSignIn() throws Exception {
        signIn("asha@example.com");
        Activity host = host();
        RecyclerView rv = show(host, new PremiumTest_userHistory(host, items(103), ""));
        // Sign-out happens after the adapter is built, so the click handler must check sign-in
        // state at tap time.
        host.getSharedPreferences("myref", Context.MODE_PRIVATE).edit().putBoolean("boolean", false).commit();

        row(rv, 0).findViewById(R.id.liketextid).performClick();
        assertEquals(MainActivity.class.getName(), next(host).getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void ranksShowTimeTakenAsMinutesAndSeconds() {
        Activity host = host();
        Rank first = new Rank();
        first.setUser_name("Asha");
        first.setRank("1");
        first.setMark("24");
        // 125000 ms is 125 s, which shows as "2:05". 59999 ms shows as "0:59", so the seconds are
        // truncated, not rounded.
        first.setTimetaken("125000");
        Rank second = new Rank();
        // The second rank sets only its time, so binding must cope with name, rank and mark left
        // unset.
        second.setTimetaken("59999");
        RecyclerView rv = show(host, new Rank_Adapter(host, new ArrayList<>(Arrays.asList(first, second))));
        assertEquals("2:05", text(row(rv, 0), R.id.tv_timing));
        assertEquals("Asha", text(row(rv, 0), R.id.tv_notification));
        assertEquals("0:59", text(row(rv, 1), R.id.tv_timing));
    }

    @Test
    public void resultTapOpensTheTestAgainAndClosesThePlayer() throws Exception {
        signIn("asha@example.com");
        Play_new player = start(Play_new.class, new Intent().putExtra("testid", "110"));
        RecyclerView rv = show(player, new Result_Test_Adapter(player, new ArrayList<>(items(120, 117))));
        assertEquals("Reasoning Test 4", text(row(rv, 0), R.id.tv_testname));

        row(rv, 0).findViewById(R.id.layout).performClick();
        Intent[] again = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. The poll repeats until
        // next returns one, because the next test opens after a delay.
        await(() -> (again[0] = next(player)) != null);
        assertEquals(Play_new.class.getName(), again[0].getComponent().getClassName());
        assertEquals("120", again[0].getStringExtra("testid"));
        settle(2);
        // After idling, the current player must be finishing, so only the new test stays open.
        assertTrue(player.isFinishing());

        row(rv, 1).findViewById(R.id.layout).performClick();
        // Cleared so the second wait cannot pick up the intent from the first tap.
        again[0] = null;
        await(() -> (again[0] = next(player)) != null);
        assertEquals("117", again[0].getStringExtra("testid"));
    }
}
