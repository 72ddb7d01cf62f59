/*
 * Checks the paged file list. The first load shows 15 rows, newest first, and a further page of 5
 * arrives either from the footer or from scrolling to the last row of a full page. Tapping a row
 * opens the PDF viewer with the post id and the file URL. shown scrolls, idles and lays out a
 * small 320x470 frame, so only a few rows are bound at a time; that is what makes loading driven
 * by scrolling observable.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadTest extends AppTest {

    private File_download open() {
        signIn("asha@example.com");
        File_download screen = start(File_download.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        return screen;
    }

    /** Scrolls the short list to the position and returns the row there; the scroll may load the next page. */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idles a few rounds so that a page request started by the scroll can run before layout.
        settle(3);
        layout(list, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter count on every pass; if shown pulls in another page partway through,
        // the loop bound grows with it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(shown(list, i), R.id.titleid));
        }
        return titles;
    }

    @Test
    public void firstPageThenFooterLoadsMoreAndRowOpensPdf() {
        File_download screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // 15 is the first page size. "Study Notes 20" at row 0 and "Study Notes 1" at row 19 show
        // that the 20 files run newest first.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Study Notes 20", text(shown(list, 0), R.id.titleid));
        // The thread count taken before the footer load must match the count after it, so a load
        // leaves no extra dispatcher thread behind.
        long threads = dispatchers();

        screen.findViewById(R.id.footer_layout).performClick();
        await(() -> list.getAdapter().getItemCount() > 15);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(threads, dispatchers());
        assertEquals("Study Notes 1", text(shown(list, 19), R.id.titleid));

        shown(list, 2).performClick();
        Intent pdf = next(screen);
        assertEquals(Pdf_view_Webview.class.getName(), pdf.getComponent().getClassName());
        // Row 2 is post 218, and its URL is the server base followed by files/notes_218.pdf.
        assertEquals(218, pdf.getIntExtra("postid", 0));
        assertEquals(server.baseUrl() + "files/notes_218.pdf", pdf.getStringExtra("newsurl"));
    }

    @Test
    public void scrollLoadsAfterFullPageOnlyAndFooterAtEndAddsNothing() {
        File_download screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View wheel = screen.findViewById(R.id.progress_wheel);
        // Showing row 14, the last row of the full first page, starts the next page. The wheel
        // must be gone once the 20 rows are in.
        shown(list, 14);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, wheel.getVisibility());

        // The last page held fewer than 15 rows, so reaching row 19 of 20 must not ask for more.
        shown(list, 19);
        settle(20);
        assertEquals(20, list.getAdapter().getItemCount());

        // A footer tap at the end must not add duplicates: there are still 20 titles, all of them
        // distinct.
        screen.findViewById(R.id.footer_layout).performClick();
        await(() -> wheel.getVisibility() == View.GONE);
        List<String> titles = titles(list);
        assertEquals(20, titles.size());
        assertEquals(20, titles.stream().distinct().count());
    }
}
