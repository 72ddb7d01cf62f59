/*
 * Tests the PDF viewer. It checks that the viewer loads the post's like and comment counts and
 * shows the file through an embedded Google Docs viewer URL, and that like toggles the count along
 * with the bulb icon. It also checks "Not done" for an unknown post, the comment thread or sign-in
 * screen depending on sign-in state, the share sheet, and the offline network dialog whose retry
 * loads the counts. open starts the screen with the post id and a file URL built from the server
 * base.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PdfViewTest extends AppTest {

    private Pdf_view_Webview open(int id) {
        return start(Pdf_view_Webview.class, new Intent(context, Pdf_view_Webview.class)
                .putExtra("postid", id).putExtra("newsurl", server.baseUrl() + "files/notes_" + id + ".pdf"));
    }

    private static String text(Pdf_view_Webview pdf, int id) {
        return ((TextView) pdf.findViewById(id)).getText().toString();
    }

    private static int likes(Pdf_view_Webview pdf) {
        String text = text(pdf, R.id.tv_like);
        // Reads the number between the parentheses, so " Like (4)" gives 4.
        return Integer.parseInt(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
    }

    private static int bulb(Pdf_view_Webview pdf) {
        // Returns the resource id the bulb drawable was created from, read through the Robolectric
        // shadow, so a lit bulb can be told apart from an unlit one.
        return shadowOf(((ImageView) pdf.findViewById(R.id.likeimageid)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsPostTitleLinkLikesAndComments() {
        signIn("asha@example.com");
        Pdf_view_Webview pdf = open(203);
        await(() -> !text(pdf, R.id.tv_like).isEmpty());
        assertEquals("Study Notes 3", pdf.title);
        assertEquals(" Like (4)", text(pdf, R.id.tv_like));
        assertEquals("Comments (2)", text(pdf, R.id.tv_commentid));
        assertEquals(R.drawable.ic_bulb_lightup, bulb(pdf));
        // The file URL is encoded with Uri.encode and passed as the url parameter of the viewer
        // link.
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                        + Uri.encode(server.baseUrl() + "files/notes_203.pdf"),
                shadowOf((WebView) pdf.findViewById(R.id.webViewid)).getLastLoadedUrl());
    }

    @Test
    public void likeThenUnlikeMovesCountByOne() {
        signIn("asha@example.com");
        Pdf_view_Webview pdf = open(204);
        await(() -> !text(pdf, R.id.tv_like).isEmpty());
        int before = likes(pdf);
        int icon = bulb(pdf);
        // A lit bulb means the next tap adds a like; otherwise the tap removes one. The second tap
        // must restore both the count and the icon.
        int step = icon == R.drawable.ic_bulb_lightup ? 1 : -1;

        pdf.findViewById(R.id.lay_like).performClick();
        await(() -> likes(pdf) != before);
        assertEquals(before + step, likes(pdf));
        assertNotEquals(icon, bulb(pdf));

        pdf.findViewById(R.id.lay_like).performClick();
        await(() -> likes(pdf) == before);
        assertEquals(icon, bulb(pdf));
    }

    @Test
    public void unknownPostShowsNothingAndLikeIsNotDone() {
        signIn("asha@example.com");
        Pdf_view_Webview pdf = open(9999);
        // Idles so that the lookup for post 9999 can finish; the like label stays empty because
        // nothing came back.
        settle(20);
        assertEquals("", text(pdf, R.id.tv_like));
        pdf.findViewById(R.id.lay_like).performClick();
        await(() -> "Not done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(pdf, R.id.tv_like));
    }

    @Test
    public void commentOpensThreadSignedInElseSignIn() {
        signIn("asha@example.com");
        Pdf_view_Webview pdf = open(205);
        pdf.findViewById(R.id.lay_comment).performClick();
        Intent thread = next(pdf);
        assertEquals(Comment_Common_homepage.class.getName(), thread.getComponent().getClassName());
        // Posts from this viewer open the thread with posttype "4".
        assertEquals("4", thread.getStringExtra("posttype"));
        assertEquals(205, thread.getIntExtra("postid", 0));

        // Setting the "boolean" flag in the "myref" preferences to false counts as signed out
        // here. Like and comment then both lead to MainActivity, and the viewer finishes.
        context.getSharedPreferences("myref", Context.MODE_PRIVATE).edit().putBoolean("boolean", false).commit();
        pdf.findViewById(R.id.lay_like).performClick();
        assertEquals(MainActivity.class.getName(), next(pdf).getComponent().getClassName());
        pdf.findViewById(R.id.lay_comment).performClick();
        assertEquals(MainActivity.class.getName(), next(pdf).getComponent().getClassName());
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void shareOpensShareSheet() {
        signIn("asha@example.com");
        Pdf_view_Webview pdf = open(206);
        await(() -> !text(pdf, R.id.tv_like).isEmpty());
        // Records the dialog present before sharing, so the test can show that a new sheet
        // appeared and that it is not a progress dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        pdf.findViewById(R.id.lay_shareid).performClick();
        settle(5);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotSame(before, sheet);
        assertTrue(sheet.isShowing());
        assertFalse(sheet instanceof ProgressDialog);
    }

    @Test
    public void offlineShowsNetworkDialogWhoseRetryLoads() {
        signIn("asha@example.com");
        online(false);
        Pdf_view_Webview pdf = open(207);
        WebView web = pdf.findViewById(R.id.webViewid);
        // Offline, the WebView is set to use its cache before the network.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // A like tap while offline only shows a toast, and the label stays empty.
        pdf.findViewById(R.id.lay_like).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pdf, R.id.tv_like));

        online(true);
        alert.findViewById(R.id.tv_refresh).performClick();
        await(() -> !text(pdf, R.id.tv_like).isEmpty());
        assertEquals("Comments (2)", text(pdf, R.id.tv_commentid));
    }
}
