/*
 * Robolectric tests for the saved-posts adapter, fed from the app's local database. saved() signs
 * in, takes a host activity from PostListsTest, saves the requested items through DatabaseHandler
 * and shows an adapter over what get_savecontent returns. It also sets the shared host and db
 * fields, so every test calls it first. The tests cover rendering of each kind of item, unsaving,
 * likes and author-only comment delete.
 */
package com.elvanix.android;

import static com.elvanix.android.PostListsTest.confirm;
import static com.elvanix.android.PostListsTest.host;
import static com.elvanix.android.PostListsTest.item;
import static com.elvanix.android.PostListsTest.items;
import static com.elvanix.android.PostListsTest.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.Save_Content_Adapter1;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SavedPostsTest extends AppTest {

    private Activity host;
    private DatabaseHandler db;

    /**
     * Rows come back newest saved first: saving 401, 301, 403 and 404 gives rows 404, 403, 301 and
     * 401, which the first test relies on.
     */
    private RecyclerView saved(int... ids) throws Exception {
        signIn("asha@example.com");
        host = host();
        db = new DatabaseHandler(host);
        for (Home_getset post : items(ids)) {
            db.save_content(post);
        }
        return show(host, new Save_Content_Adapter1(host, new ArrayList<>(db.get_savecontent())));
    }

    @Test
    public void savedPostsShowARowPerKindAndUnsave() throws Exception {
        RecyclerView rv = saved(401, 301, 403, 404);
        assertEquals("Group study tonight", text(row(rv, 0), R.id.commentid));
        assertEquals("Clerk Recruitment 2024", text(row(rv, 1), R.id.titleid));
        assertEquals("120 Vacancies", text(row(rv, 1), R.id.post_id));
        assertEquals("Current Affairs Update 1", text(row(rv, 2), R.id.titleid));
        assertEquals("Which book for reasoning?", text(row(rv, 3), R.id.commentid));

        // Row 3 holds item 401; unsaving it and confirming removes it from both the adapter and
        // the database, leaving 404, 403 and 301, so index 2 is 301.
        row(rv, 3).findViewById(R.id.savecomment_id).performClick();
        confirm();
        assertEquals(3, rv.getAdapter().getItemCount());
        List<Home_getset> left = db.get_savecontent();
        assertEquals(3, left.size());
        assertEquals(301, left.get(2).getId());
    }

    @Test
    public void reusedRowsShowTheirOwnCommentsPictureAndPhoto() throws Exception {
        // Called with no ids only to set host and db.
        saved();
        ArrayList<Home_getset> list = items(301, 301, 401, 401);
        // Item 0 turns comments off and sets a default picture and a payment flag; item 3's
        // userimage is the string "null".
        list.get(0).setJsonfield(new JSONObject(list.get(0).getJsonfield()).put("add_comment", "off")
                .put("pic", "default_pic.png").put("user_payment", true).toString());
        list.get(3).setJsonfield(new JSONObject(list.get(3).getJsonfield()).put("userimage", "null").toString());
        Save_Content_Adapter1 adapter = new Save_Content_Adapter1(host, list);
        RecyclerView rv = show(host, adapter);
        View post = rebound(rv, 0, 1);
        // The row rebound from item 0 to item 1 must show item 1's comment bar, picture and price
        // rather than keep item 0's settings.
        for (int id : new int[] {R.id.lay_comment, R.id.imageid, R.id.tv_price}) {
            assertEquals(View.VISIBLE, post.findViewById(id).getVisibility());
        }
        // Binds one view type 0 holder to item 2 and then to item 3; the wait covers the
        // asynchronous photo load, and rebinding must fall back to user_default.
        RecyclerView.ViewHolder comment = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(comment, 2);
        ImageView photo = comment.itemView.findViewById(R.id.userimage_id);
        await(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.user_default);
        adapter.bindViewHolder(comment, 3);
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeACommentAndAPost() throws Exception {
        RecyclerView rv = saved(401, 301);
        Home_getset comment = item(401);
        Home_getset post = item(301);

        // Row 1 is comment 401; a reward tap raises both the like and reward counts and the saved
        // like count, and a second tap undoes it.
        row(rv, 1).findViewById(R.id.rewardlayid).performClick();
        await(() -> text(row(rv, 1), R.id.tv_liketext).equals((comment.getLikecount() + 1) + " Like"));
        assertEquals((comment.getLikecount() + 1) + " Reward", text(row(rv, 1), R.id.rewardid));
        assertEquals(comment.getLikecount() + 1, item(401).getLikecount());
        row(rv, 1).findViewById(R.id.rewardlayid).performClick();
        await(() -> text(row(rv, 1), R.id.tv_liketext).equals(comment.getLikecount() + " Like"));

        // Row 0 is post 301, liked through a separate view; two taps leave the stored count
        // unchanged.
        row(rv, 0).findViewById(R.id.liketextid).performClick();
        await(() -> text(row(rv, 0), R.id.likeid).equals((post.getLikecount() + 1) + " Like"));
        row(rv, 0).findViewById(R.id.liketextid).performClick();
        await(() -> text(row(rv, 0), R.id.likeid).equals(post.getLikecount() + " Like"));
        assertEquals(post.getLikecount(), item(301).getLikecount());
    }

    @Test
    public void authorDeletesOwnCommentOnly() throws Exception {
        RecyclerView rv = saved(401, 402);
        // Newest first, row 0 is the user's own item 402.
        View own = row(rv, 0);
        assertEquals("My notes on percentages", text(own, R.id.commentid));
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.iv_delete).getVisibility());

        own.findViewById(R.id.iv_delete).performClick();
        confirm();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());

        ((Save_Content_Adapter1) rv.getAdapter()).volleydeletcomment(0);
        await(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
