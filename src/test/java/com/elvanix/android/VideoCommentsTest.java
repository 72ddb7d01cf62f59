/*
 * Builds two comments in a VideoCommentAdapter shown in the host from PostListsTest. It then
 * checks that reply JSON fills the nested adminreply list while an empty array hides it, and that
 * lay_delete shows only on the signed-in user's own comment. Confirming a delete must remove that
 * comment from the shared list and from the screen.
 */
package com.elvanix.android;

import static com.elvanix.android.PostListsTest.confirm;
import static com.elvanix.android.PostListsTest.host;
import static com.elvanix.android.PostListsTest.show;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.VideoCommentAdapter;
import com.elvanix.android.getset.comment_get_set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class VideoCommentsTest extends AppTest {

    private static comment_get_set comment(String id, String uid, String text, String replies) {
        comment_get_set c = new comment_get_set();
        c.setId(id);
        c.setUser_id(uid);
        // The shown name is the text before the first @ in the user id; an id with no @ is kept
        // whole.
        c.setUser_name(uid.split("@")[0]);
        c.setComment(text);
        c.setTimestamp("1714550400000");
        // Replies are raw JSON text: one object gives one nested row, while "[]" is expected to
        // leave the nested list hidden.
        c.setReply(replies);
        return c;
    }

    @Test
    public void adminRepliesShowUnderACommentAndTheAuthorDeletesIt() {
        signIn("asha@example.com");
        Activity host = host();
        ArrayList<comment_get_set> comments = new ArrayList<>();
        comments.add(comment("601", "asha@example.com", "Clear explanation", "[{\"id\":\"1\",\"reply\":\"Thanks, more soon\"}]"));
        comments.add(comment("602", "ravi@example.com", "Please add more examples", "[]"));
        RecyclerView rv = show(host, new VideoCommentAdapter(host, comments));

        View own = row(rv, 0);
        RecyclerView replies = own.findViewById(R.id.adminreply);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals("Thanks, more soon", text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.commentid));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.adminreply).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.lay_delete).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.lay_delete).getVisibility());

        own.findViewById(R.id.lay_delete).performClick();
        confirm();
        // await polls until the list passed to the adapter has one entry, which shows the adapter
        // removes from that same list; row 0 then holds the other comment.
        await(() -> comments.size() == 1);
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Please add more examples", text(row(rv, 0), R.id.commentid));
    }
}
