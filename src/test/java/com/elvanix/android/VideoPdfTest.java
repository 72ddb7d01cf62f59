/*
 * Opens VideoPdfTab for a signed-in user against the server fixture and checks the video and PDF
 * tabs. Each tab must show a first page of rows, add more after scrolling to the end, and send a
 * tap to VideoAcivity or Pdf_view_Webview with the row's extras. Other tests cover an offline
 * pull-to-refresh, the course filter with and without its course list, and recreation on the PDF
 * tab. The last test covers VideoAcivity's quality sheet across a recreate.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvanix.android.LiveVideo.VideoAcivity;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VideoPdfTest extends AppTest {
    private ActivityController<VideoPdfTab> controller;

    /** VideoPdfTab as CategoryAdapter opens it for course 1, subcategory 1. */
    private VideoPdfTab openFromSubcategory() {
        // Stream, subject and chapter are stored as empty strings, so only the course and
        // subcategory ids carry values when the screen starts.
        signIn("asha@example.com");
        UserSharedPreferences user = new UserSharedPreferences(context);
        user.setcourseid("1");
        user.setsub_id("1");
        user.setstream("");
        user.setsubject("");
        user.setchapterid("");
        controller = Robolectric.buildActivity(VideoPdfTab.class,
                new Intent().putExtra("title", "Quantitative Aptitude").putExtra("access", "0")).setup();
        return controller.get();
    }

    private static void scrollToEnd(RecyclerView rv) {
        // The adapter must hold at least one row; with 15 rows this scrolls to index 14, and
        // layout then settle(5) let the screen react to reaching the end.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        settle(5);
    }

    @Test
    public void videosLoadPageByPageAndATapOpensThePlayer() throws JSONException {
        VideoPdfTab tab = openFromSubcategory();
        // The dispatchers value taken before the second page is compared after it, so loading more
        // must leave it unchanged.
        long threads = dispatchers();
        RecyclerView rv = rows(tab, 15);
        assertEquals("Lesson 1", text(rv, 0, R.id.tv_challengername));
        assertEquals(server.baseUrl() + "img/thumb.png", imageUrl(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview)));
        scrollToEnd(rv);
        rows(tab, 17);
        assertEquals(threads, dispatchers());
        // Position 16 is the 17th row, the last after the second page; it is scrolled to and laid
        // out so its view holder exists before the click.
        rv.scrollToPosition(16);
        layout(rv);
        rv.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.layout).performClick();
        Intent next = next(tab);
        assertEquals(VideoAcivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", next.getAction());
        assertEquals("717", next.getStringExtra("id"));
        assertEquals("Lesson 17", next.getStringExtra("title"));
        assertEquals("vimeo", next.getStringExtra("type"));
        assertEquals("90017", next.getStringExtra("vimeo"));
        assertEquals("", next.getStringExtra("video"));
        assertEquals(server.baseUrl() + "video/717_720.mp4",
                new JSONArray(next.getStringExtra("quality")).getJSONObject(1).getString("url"));
    }

    @Test
    public void pullToRefreshOfflineStopsTheSpinnerAndEmptiesTheShownList() {
        VideoPdfTab tab = openFromSubcategory();
        RecyclerView rv = rows(tab, 15);
        // Going offline before the pull means the refresh cannot load; the spinner must still
        // stop, and after a scroll no row views remain.
        online(false);
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        rv.scrollBy(0, 500);
        assertEquals(0, rv.getChildCount());
    }

    private static VideoPdfTab pdfTab(VideoPdfTab tab) {
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        settle(2);
        return tab;
    }

    @Test
    public void pdfsLoadPageByPageAndATapOpensTheViewer() {
        VideoPdfTab tab = pdfTab(openFromSubcategory());
        RecyclerView rv = rows(tab, 15);
        assertEquals("Study Notes 17", text(rv, 0, R.id.titleid));
        scrollToEnd(rv);
        rows(tab, 17);
        rv.scrollToPosition(16);
        layout(rv);
        // The PDFs run in reverse order: Study Notes 17 at position 0 and Study Notes 1 at
        // position 16.
        assertEquals("Study Notes 1", text(rv, 16, R.id.titleid));
        rv.findViewHolderForAdapterPosition(16).itemView.performClick();
        Intent next = next(tab);
        assertEquals(Pdf_view_Webview.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("postid", 0));
        assertEquals(server.baseUrl() + "files/notes_201.pdf", next.getStringExtra("newsurl"));
    }

    private static void filter(VideoPdfTab tab, int course) {
        tab.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.mSpinner);
        // The spinner is filled from the course list, so it is waited on until it has 3 entries;
        // course n sits at position n - 1, so course 2 is position 1.
        await(() -> spinner.getAdapter().getCount() == 3);
        spinner.setSelection(course - 1);
        dialog.findViewById(R.id.rl_filter).performClick();
    }

    @Test
    public void courseFilterReloadsThePdfsOfThePickedCourse() {
        VideoPdfTab tab = pdfTab(openFromSubcategory());
        RecyclerView rv = rows(tab, 15);
        View noData = tab.findViewById(R.id.tv_nodata);

        // Course 2 is expected to have no PDFs, so tv_nodata shows and the list hides; picking
        // course 1 again brings back the first 15 rows.
        filter(tab, 2);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());

        filter(tab, 1);
        await(() -> noData.getVisibility() == View.GONE);
        rows(tab, 15);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("Study Notes 17", text(rv, 0, R.id.titleid));
    }

    @Test
    public void filterWithoutTheCourseListReloadsThePdfs() {
        VideoPdfTab tab = openFromSubcategory();
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        // Fragment transactions are run at once instead of through settle, so the cancel below
        // comes right after the tab change.
        tab.getSupportFragmentManager().executePendingTransactions();
        // The course list never arrives: its request is cancelled before any answer is delivered.
        Utility.requestQueue(context).cancelAll(request -> request.getUrl().endsWith("get_course"));
        RecyclerView rv = rows(tab, 15);
        tab.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With an empty spinner, applying the filter must still close the dialog and keep the 15
        // rows shown; the test also waits until the latest dialog, whichever it is, is no longer
        // showing.
        dialog.findViewById(R.id.rl_filter).performClick();
        assertFalse(dialog.isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    @Test
    public void recreationWithThePdfTabShownStartsAgain() {
        pdfTab(openFromSubcategory());
        // recreate destroys and rebuilds the activity while the PDF tab is selected; the new
        // instance from controller.get must again reach 15 rows.
        controller.recreate();
        rows(controller.get(), 15);
    }

    @Test
    public void pickedQualityPlaysAfterContinue() {
        String base = server.baseUrl() + "video/701_";
        // The extras match what the video list sends, with two quality entries: 360p at position 0
        // and 720p at position 1.
        ActivityController<VideoAcivity> controller = Robolectric.buildActivity(VideoAcivity.class, new Intent()
                .setAction("com.google.android.exoplayer.demo.action.VIEW")
                .putExtra("id", "701").putExtra("title", "Lesson 1").putExtra("type", "vimeo")
                .putExtra("vimeo", "90001").putExtra("video", "")
                .putExtra("quality", "[{\"quality\":\"360p\",\"url\":\"" + base + "360.mp4\"},"
                        + "{\"quality\":\"720p\",\"url\":\"" + base + "720.mp4\"}]")).setup();
        VideoAcivity player = controller.get();
        TextView current = player.findViewById(R.id.tv_standin);
        // tv_standin shows the title and the source on two lines; before any pick the source is
        // the vimeo id.
        assertEquals("Lesson 1\n90001", current.getText().toString());

        player.findViewById(R.id.bt_quality).performClick();
        settle(2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView qualities = sheet.findViewById(R.id.recyclerview);
        layout(qualities);
        assertEquals("720p", text(qualities, 1, R.id.tv));
        qualities.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(qualities);
        sheet.findViewById(R.id.tvcontinue).performClick();
        settle(2);
        assertEquals("Lesson 1\n" + base + "720.mp4", current.getText().toString());
        assertFalse(sheet.isShowing());

        // the sheet outlives a turn of the screen, and its choice still plays
        player.findViewById(R.id.bt_quality).performClick();
        settle(2);
        // recreate returns the controller, and get gives the new activity; the views and sheet
        // found earlier belong to the destroyed one.
        player = controller.recreate().get();
        settle(2);
        // The sheet is found again through the DialogFragment tagged quality in the new activity's
        // fragment manager.
        sheet = ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("quality")).requireDialog();
        qualities = sheet.findViewById(R.id.recyclerview);
        layout(qualities);
        qualities.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(qualities);
        sheet.findViewById(R.id.tvcontinue).performClick();
        settle(2);
        current = player.findViewById(R.id.tv_standin);
        assertEquals("Lesson 1\n" + base + "360.mp4", current.getText().toString());
        assertFalse(sheet.isShowing());
    }
}
