/*
 * These Robolectric tests drive the replies screen for one comment, passed as the "commentid"
 * extra, and read its rows by laying the list out at a fixed width. Replies are posted through the
 * screen's input and post button. Each wait ends when the new text appears as the last row. For
 * image uploads and deletes, the saved reply is then fetched straight from the server's replies
 * endpoint. The image test shares state with the screen through the static Constants.imageFilePath
 * and Constants.st_base46: it sets the path, delivers an activity result, and then waits on the
 * encoded string.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.userprofile.UserProfile;
import com.elvanix.android.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class RepliesTest extends AppTest {

    /**
     * Blocks until the list has an adapter, so callers never read a null adapter; the offline test
     * starts the screen itself because it needs to see the adapter still unset.
     */
    private Replies_Common_Comment_homepage open(String commentId) {
        Replies_Common_Comment_homepage screen = start(Replies_Common_Comment_homepage.class,
                new Intent(context, Replies_Common_Comment_homepage.class).putExtra("commentid", commentId));
        await(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Measures at an exact 320-pixel width and unbounded height, then lays out to the full
     * measured height so that every adapter position has a bound holder; without this,
     * findViewHolderForAdapterPosition could return null and the call would throw.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns each row's commentid text in adapter order; the list is laid out again for every
     * row.
     */
    private static List<String> replies(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            texts.add(text(row(screen, i), R.id.commentid));
        }
        return texts;
    }

    /**
     * The text of the final row, which post compares to detect that a new reply was appended at
     * the end.
     */
    private static String lastReply(Activity screen) {
        return text(row(screen, list(screen).getAdapter().getItemCount() - 1), R.id.commentid);
    }

    private static void post(Replies_Common_Comment_homepage screen, String reply) {
        ((EditText) screen.findViewById(R.id.comtextid)).setText(reply);
        screen.findViewById(R.id.postcomid).performClick();
        // Returns only once the reply is the last row, so callers can read the new row right away.
        await(() -> lastReply(screen).equals(reply));
    }

    /** The reply as the server keeps it, read from the stand-in. */
    private static JSONObject stored(String reply) throws Exception {
        // Reads the replies for comment 401 over plain HTTP, independent of the screen, and
        // returns the first entry whose comment matches; null means no such reply is kept, which
        // the delete test asserts.
        String body = new String(new URL(server.baseUrl() + "newapi2_04/get_common_replies.php?commentid=401")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONArray data = new JSONObject(body).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // Each item carries its fields as a JSON string under "jsondata", so it is parsed a
            // second time before "comment" is read.
            JSONObject json = new JSONObject(data.getJSONObject(i).getString("jsondata"));
            if (json.getString("comment").equals(reply)) {
                return json;
            }
        }
        return null;
    }

    private static BufferedImage uploaded(String reply) throws Exception {
        // Resolves the stored "com_image" path against the server base URL; ImageIO.read yields
        // null for bytes it cannot decode, so assertNotNull shows a real picture was saved.
        byte[] bytes = new URL(server.baseUrl() + stored(reply).getString("com_image")).openStream().readAllBytes();
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /**
     * Writes a black RGB image of the given size to a temp file named with the format as its
     * extension, deleted when the JVM exits.
     */
    private static File picture(String format, int width, int height) throws Exception {
        File file = File.createTempFile("picked", "." + format);
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    @Test
    public void showsCommentAndRepliesAndAvatarOpensProfile() {
        signIn("ravi@example.com");
        Replies_Common_Comment_homepage screen = open("401");
        // The header shows the parent comment; the first page holds ten replies with the footer
        // still visible.
        assertEquals("Which book for reasoning?", ((TextView) screen.findViewById(R.id.commentid)).getText().toString());
        assertEquals("Ravi", ((TextView) screen.findViewById(R.id.usernameid)).getText().toString());
        assertEquals("State University", ((TextView) screen.findViewById(R.id.collegeid)).getText().toString());
        assertEquals(10, list(screen).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_layout).getVisibility());

        View first = row(screen, 0);
        String name = text(first, R.id.usernameid);
        first.findViewById(R.id.userimage_id).performClick();
        Intent profile = next(screen);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(name.toLowerCase() + "@example.com", profile.getStringExtra("email"));
    }

    @Test
    public void emptyReplyIsRefusedAndReplyIsPostedAndShown() {
        signIn("meena@example.com");
        Replies_Common_Comment_homepage screen = open("401");
        // Posting with the input empty must only show a toast.
        screen.findViewById(R.id.postcomid).performClick();
        assertEquals("Enter comments", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix keeps the text unique, so matching on the last row or in stored()
        // cannot hit a reply left by an earlier test.
        String reply = "t2 reply " + System.nanoTime();
        post(screen, reply);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.comtextid)).getText().toString());
        assertEquals("Meena", text(row(screen, 9), R.id.usernameid));
        // A text-only reply shows no image view.
        assertEquals(View.GONE, row(screen, 9).findViewById(R.id.commentimageid).getVisibility());
    }

    @Test
    public void replyWithPickedImageIsPostedWithIt() throws Exception {
        signIn("meena@example.com");
        Replies_Common_Comment_homepage screen = open("401");

        // The 1002 result carries no data, so the screen reads the 800x700 JPEG from
        // imageFilePath; a length over 1 in st_base46 means the encoding finished.
        Constants.imageFilePath = picture("jpg", 800, 700).getPath();
        screen.onActivityResult(1002, Activity.RESULT_OK, null);
        await(() -> Constants.st_base46.length() > 1);
        String camera = "t2 camera " + System.nanoTime();
        post(screen, camera);
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        // The encoded string is reset after upload, so the next reply goes out without an image.
        assertEquals("", Constants.st_base46);
        assertEquals(View.VISIBLE, row(screen, 9).findViewById(R.id.commentimageid).getVisibility());
        assertNotNull(uploaded(camera));

        Uri content = Uri.parse("content://media/external/images/media/7");
        byte[] wide = Files.readAllBytes(picture("png", 900, 450).toPath());
        // The supplier builds a fresh stream on each open, so the resolver can read the same
        // 900x450 PNG more than once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(wide));
        screen.onActivityResult(1003, Activity.RESULT_OK, new Intent().setData(content));
        await(() -> Constants.st_base46.length() > 1);
        String picked = "t2 content " + System.nanoTime();
        post(screen, picked);
        // The stored picture comes back 300 pixels high rather than 450, so images from content
        // URIs are scaled before upload.
        assertEquals(300, uploaded(picked).getHeight());

        File copy = File.createTempFile("copy", ".png");
        copy.deleteOnExit();
        // Here imageFilePath points at an empty temp file for a file URI result. The encoded
        // string is checked without waiting, so this path must finish inside onActivityResult.
        Constants.imageFilePath = copy.getPath();
        screen.onActivityResult(1003, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("png", 40, 30))));
        assertTrue(Constants.st_base46.length() > 1);
        String gallery = "t2 gallery " + System.nanoTime();
        post(screen, gallery);
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(uploaded(gallery));
    }

    @Test
    public void moreLoadsEarlierRepliesBeforeTheShownOnes() {
        signIn("meena@example.com");
        Replies_Common_Comment_homepage screen = open("401");
        List<String> page = replies(screen);
        assertEquals(10, page.size());

        // After More, the first entry is "Reply 1", the old ten are the last ten, no text repeats,
        // and the footer hides.
        screen.findViewById(R.id.moreButton).performClick();
        await(() -> list(screen).getAdapter().getItemCount() > 10);
        List<String> all = replies(screen);
        assertEquals("Reply 1", all.get(0));
        assertEquals(page, all.subList(all.size() - 10, all.size()));
        assertEquals(all.size(), all.stream().distinct().count());
        assertEquals(View.GONE, screen.findViewById(R.id.footer_layout).getVisibility());

        String reply = "t2 after more " + System.nanoTime();
        post(screen, reply);
        // Posting after More must still leave every row distinct.
        assertEquals(list(screen).getAdapter().getItemCount(), replies(screen).stream().distinct().count());
    }

    @Test
    public void moreTwiceLoadsEachOlderPage() throws Exception {
        // Seeds comment 404 with 21 replies through the insert endpoint; opening and closing the
        // stream is enough to send each GET.
        for (int i = 1; i <= 21; i++) {
            new URL(server.baseUrl() + "newapi2_04/insert_common_comment_replies.php?commentid=404"
                    + "&email=meena@example.com&comment=Older+" + i).openStream().close();
        }
        signIn("meena@example.com");
        Replies_Common_Comment_homepage screen = open("404");
        // Starting from a ten-row page, each click adds one older page: 10 becomes 20, then the
        // single remaining reply makes 21; shown is a fresh variable per pass, so the lambda can
        // capture it.
        for (int shown : new int[]{20, 21}) {
            screen.findViewById(R.id.moreButton).performClick();
            await(() -> list(screen).getAdapter().getItemCount() == shown);
        }
        assertEquals("Older 1", replies(screen).get(0));
    }

    @Test
    public void authorDeletesOwnReplyOnly() throws Exception {
        signIn("asha@example.com");
        Replies_Common_Comment_homepage screen = open("401");
        String reply = "t2 delete " + System.nanoTime();
        post(screen, reply);
        int count = list(screen).getAdapter().getItemCount();
        View mine = row(screen, count - 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lay_delete).getVisibility());
        // Rows by anyone other than Asha must hide the delete control; her own earlier rows are
        // skipped.
        for (int i = 0; i < count; i++) {
            if (!text(row(screen, i), R.id.usernameid).equals("Asha")) {
                assertEquals(View.GONE, row(screen, i).findViewById(R.id.lay_delete).getVisibility());
            }
        }

        mine.findViewById(R.id.lay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count - 1, list(screen).getAdapter().getItemCount());
        assertFalse(replies(screen).contains(reply));
        // The reply must be gone from the server too, not just from the list.
        assertNull(stored(reply));
    }

    @Test
    public void offlineShowsNetworkDialogWhoseRetryLoads() {
        signIn("asha@example.com");
        online(false);
        // Started directly, since open would wait for an adapter that never comes while offline.
        Replies_Common_Comment_homepage screen = start(Replies_Common_Comment_homepage.class,
                new Intent(context, Replies_Common_Comment_homepage.class).putExtra("commentid", "401"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Even after pending work runs, no adapter is set while offline.
        settle(10);
        assertNull(list(screen).getAdapter());

        online(true);
        alert.findViewById(R.id.tv_refresh).performClick();
        await(() -> list(screen).getAdapter() != null);
        assertNotEquals(0, list(screen).getAdapter().getItemCount());
        assertFalse(alert.isShowing());
    }
}
