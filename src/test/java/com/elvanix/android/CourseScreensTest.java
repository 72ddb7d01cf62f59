/*
 * Drives the subject grid, the chapter list and the subcategory list against the test server. Each
 * test checks that the screen lists the rows the server returns, that a tap writes the chosen id
 * into the user's preferences, and that the tap opens the next screen with the row's title. An
 * empty answer must show the no-data text instead of the list. Each test first seeds the course,
 * subcategory and subject ids through prefs, because those stored values decide what the screen
 * asks for.
 */
package com.elvanix.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.utils.UserSharedPreferences;

import org.junit.Test;

public class CourseScreensTest extends AppTest {

    /**
     * Signs in first, then stores the ids the screens read. The chapter id is reset to empty, so
     * only a tap on a chapter row can set it.
     */
    private UserSharedPreferences prefs(String courseId, String subId, String subject) {
        signIn("asha@example.com");
        UserSharedPreferences user = new UserSharedPreferences(context);
        user.setcourseid(courseId);
        user.setsub_id(subId);
        user.setsubject(subject);
        user.setchapterid("");
        return user;
    }

    /**
     * Waits until the adapter holds exactly rows items, then measures and lays the list out in a
     * 1080x1920 frame. Without that layout pass, findViewHolderForAdapterPosition returns null for
     * rows that were never bound.
     */
    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Throws NullPointerException if the position has no laid-out holder, so call it only after
     * list.
     */
    private static void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
    }

    /**
     * Waits for the no-data text to appear, then checks that the list itself is hidden at that
     * point.
     */
    private static void awaitNoData(Activity activity) {
        await(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void subjectGridOpensChapterOfTheTappedSubject() {
        UserSharedPreferences user = prefs("1", "1", "");
        SubjectClass screen = start(SubjectClass.class, new Intent().putExtra("title", "Maths"));
        RecyclerView rv = list(screen, 2);
        assertEquals("Arithmetic", text(rv, 0, R.id.class_name));
        assertEquals("Algebra", text(rv, 1, R.id.class_name));
        tap(rv, 1);
        // Tapping row 1 stores its subject id, "2", before the chapter screen is opened.
        assertEquals("2", user.getsubject());
        Intent next = next(screen);
        assertEquals(Chapter.class.getName(), next.getComponent().getClassName());
        assertEquals("Algebra", next.getStringExtra("title"));
    }

    @Test
    public void chapterListOpensVideosAndPdfsOfTheTappedChapter() {
        UserSharedPreferences user = prefs("1", "1", "1");
        Chapter screen = start(Chapter.class, new Intent().putExtra("title", "Arithmetic"));
        RecyclerView rv = list(screen, 2);
        assertEquals("Percentages", text(rv, 0, R.id.chaptername));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        assertEquals("2", user.getchapterid());
        Intent next = next(screen);
        assertEquals(VideoPdfTab.class.getName(), next.getComponent().getClassName());
        assertEquals("Ratio", next.getStringExtra("title"));
    }

    @Test
    public void subcategoryListSavesCourseAndSubcategoryAndOpensVideosAndPdfs() {
        // Course and subcategory start empty and subject starts as "3". The later checks can then
        // show that the tap writes course "1" from the id extra and subcategory "2" from the row,
        // and clears the subject.
        UserSharedPreferences user = prefs("", "", "3");
        // title2 is put as a null String, so the screen sees the key with no value. The status "0"
        // must come back as the access extra on the next screen.
        Subcategory screen = start(Subcategory.class, new Intent().putExtra("title", "SSC Foundation")
                .putExtra("title2", (String) null).putExtra("id", "1").putExtra("status", "0")
                .putExtra("description", "Free basics"));
        RecyclerView rv = list(screen, 2);
        assertEquals("Quantitative Aptitude", text(rv, 0, R.id.class_name));
        assertEquals("English", text(rv, 1, R.id.class_name));
        tap(rv, 1);
        assertEquals("1", user.getcourseid());
        assertEquals("2", user.getsub_id());
        assertEquals("", user.getsubject());
        Intent next = next(screen);
        assertEquals(VideoPdfTab.class.getName(), next.getComponent().getClassName());
        assertEquals("English", next.getStringExtra("title"));
        assertEquals("0", next.getStringExtra("access"));
    }

    @Test
    public void screensShowNoDataWhenTheServerHasNone() {
        // Course "3" is one for which the server returns no subjects, no chapters and no
        // subcategories, so each of the three screens must fall back to its no-data view.
        prefs("3", "", "");
        SubjectClass subjects = start(SubjectClass.class, new Intent().putExtra("title", "Railways"));
        awaitNoData(subjects);
        Chapter chapters = start(Chapter.class, new Intent().putExtra("title", "None"));
        awaitNoData(chapters);
        Subcategory subcategories = start(Subcategory.class, new Intent().putExtra("title", "Railway Exams")
                .putExtra("id", "3").putExtra("status", "0"));
        awaitNoData(subcategories);
    }
}
