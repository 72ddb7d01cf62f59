/*
 * Shows each list adapter in a Replies activity through show and checks what its rows display and
 * which Intent a tap leads to. Course adapters get the get_course data from the server plus two
 * courses added here. The other tests build their input from JSON arrays, string lists, downloaded
 * video files and VideoGS items. click returns what next gives for host after the tap, and tests
 * expect null where a tap must open nothing.
 */
package com.elvanix.android.adapter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvanix.android.AppTest;
import com.elvanix.android.R;
import com.elvanix.android.Razor_PaymentActivity;
import com.elvanix.android.Replies;
import com.elvanix.android.Subcategory;
import com.elvanix.android.SubjectClass;
import com.elvanix.android.LiveVideo.LocalVideoAcivity;
import com.elvanix.android.LiveVideo.VideoAcivity;
import com.elvanix.android.fragment.HomePageFragment;
import com.elvanix.android.getset.VideoGS;
import com.elvanix.android.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class ListComponentsTest extends AppTest {
    /**
     * Set before every test by openHost; each call to show replaces its whole content.
     */
    private Replies host;

    @Before
    public void openHost() {
        signIn("asha@example.com");
        host = start(Replies.class, new Intent());
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        // A fresh RecyclerView becomes the host's content, so a list shown earlier in the same
        // test is detached; settle(2) then lets rows bind.
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        settle(2);
        return rv;
    }

    private Intent click(View row, int id) {
        row.findViewById(id).performClick();
        return next(host);
    }

    /** The URL Glide was asked to load into the view. */
    private static JSONArray courses() throws Exception {
        // Fetches get_course from Constants.URL_new, takes its data array and appends course 4,
        // priced 0, and course 5, with decimal prices and no image, for 5 courses in all; org.json
        // accepts the single-quoted, unquoted-key form.
        try (InputStream in = new URL(Constants.URL_new + "get_course").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONArray("data")
                    .put(new JSONObject("{id:'4',name:'Mock Drill',image:'img/course_4.png',price:'0',discount_price:'0',"
                            + "access:'false',status:'1',description:'Unpriced'}"))
                    .put(new JSONObject("{id:'5',name:'Typing',image:'',price:'450.50',discount_price:'350.50',access:'false',status:'1'}"));
        }
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // extras are name and value pairs: for four strings, extras[0] is read from the intent and
        // compared with extras[1], then extras[2] with extras[3]; the name also serves as the
        // failure message.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void courseCardsArePurchasedFreeOrBuy() throws Exception {
        JSONArray courses = courses();
        // Both course adapters get the same array and must behave alike, so every check below runs
        // once per adapter.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(
                new CourseLIstAdapter(host, courses), new All_Courses_LIstAdapter(host, courses))) {
            RecyclerView rv = show(adapter);
            assertEquals(5, adapter.getItemCount());
            // Positions follow the array: course 1 shows Purchased, course 2 costs 399 and course
            // 3 is Free.
            assertEquals("Purchased", text(scrolledTo(rv, 0), R.id.tv_buytext));
            assertEquals("Banking Basics", text(scrolledTo(rv, 1), R.id.tv_title));
            assertEquals("₹ 399/-", text(scrolledTo(rv, 1), R.id.tv_price_offer));
            assertEquals(Constants.URL_Image + "img/course_2.png", imageUrl(scrolledTo(rv, 1).findViewById(R.id.iv_banner)));
            assertEquals("Free", text(scrolledTo(rv, 2), R.id.tv_buytext));

            // A free course opens Subcategory from its buy button, and the purchased one only from
            // tv_earnid, since its buy button opens nothing.
            assertOpens(Subcategory.class, click(scrolledTo(rv, 2), R.id.tv_buytext),
                    "title", "Railway Exams", "id", "3", "status", "0", "description", "Coming soon");
            assertOpens(Subcategory.class, click(scrolledTo(rv, 0), R.id.tv_earnid),
                    "title", "SSC Foundation", "id", "1", "description", "Free basics");
            assertNull(click(scrolledTo(rv, 0), R.id.tv_buytext));
            assertNull(click(rebound(rv, 2, 0), R.id.tv_buytext));
            // A priced course opens Razor_PaymentActivity with the price as text.
            assertOpens(Razor_PaymentActivity.class, click(scrolledTo(rv, 1), R.id.tv_buytext),
                    "price", "399", "name", "Banking Basics", "id", "2");
            // Course 4 has price and discount 0, so the tap opens nothing and shows the
            // zero-amount toast instead.
            assertNull(click(scrolledTo(rv, 3), R.id.tv_buytext));
            assertEquals("Amount must be more then zero", ShadowToast.getTextOfLatestToast());
            // Course 5 passes its discount price 350.50, not 450.50, with the decimals kept.
            assertOpens(Razor_PaymentActivity.class, click(scrolledTo(rv, 4), R.id.tv_buytext), "price", "350.50", "id", "5");
        }
    }

    @Test
    public void myCoursesArePurchasedAndOpenWithStatusOne() throws Exception {
        // In My_Courses_LIstAdapter course 2 also shows Purchased and opens Subcategory with
        // status 1, where the other course adapters send it to payment.
        RecyclerView rv = show(new My_Courses_LIstAdapter(host, courses()));
        assertEquals("Purchased", text(scrolledTo(rv, 1), R.id.tv_buytext));
        assertOpens(Subcategory.class, click(scrolledTo(rv, 1), R.id.tv_earnid),
                "title", "Banking Basics", "id", "2", "status", "1", "description", "Paid course");
    }

    @Test
    public void nameListsShowNamesAndStreamTapOpensSubjects() throws Exception {
        RecyclerView subjects = show(new CourseSubAdapter(host, new JSONArray("[{id:'1',name:'Arithmetic'},{id:'2',name:'Algebra'}]")));
        assertEquals(2, subjects.getAdapter().getItemCount());
        assertEquals("Algebra", text(scrolledTo(subjects, 1), R.id.class_name));

        RecyclerView streams = show(new StreamAdapter(host, new ArrayList<>(Arrays.asList("Science", "Commerce"))));
        assertEquals("Commerce", text(scrolledTo(streams, 1), R.id.class_name));
        assertOpens(SubjectClass.class, click(scrolledTo(streams, 1), R.id.layout), "title", "Commerce");
        // Tapping a stream also stores its name under stream in the user_session preferences.
        assertEquals("Commerce", context.getSharedPreferences("user_session", Context.MODE_PRIVATE).getString("stream", ""));
    }

    @Test
    public void bannersLoadEachImageFromTheBannerAddress() throws Exception {
        JSONArray banners = new JSONArray("[{image:'quiz.png'},{image:'mentor.png'}]");
        RecyclerView rv = show(new HomeBannerAdapter(host, banners));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Each banner's address is Constants.URL_Banner followed by the item's image name.
        assertEquals(Constants.URL_Banner + "mentor.png", imageUrl(scrolledTo(rv, 1).findViewById(R.id.iv_banner)));

        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new ImageAdapter(host, banners, new HomePageFragment()));
        host.setContentView(pager);
        settle(2);
        assertEquals(2, pager.getAdapter().getCount());
        // A ViewPager keeps the current page and its neighbours attached, so with two pages both
        // exist; containsAll checks the two addresses without relying on child order.
        assertEquals(2, pager.getChildCount());
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            urls.add(imageUrl(pager.getChildAt(i).findViewById(R.id.iv_banner)));
        }
        assertTrue(urls.containsAll(Arrays.asList(Constants.URL_Banner + "quiz.png", Constants.URL_Banner + "mentor.png")));
    }

    @Test
    public void downloadedVideosOpenAndDeleteAfterAsking() throws Exception {
        File dir = context.getExternalFilesDir("Movies/Narrated");
        File first = new File(dir, "Lesson 1.mp4"), second = new File(dir, "Lesson 2.mp4");
        // Two 64-byte files of zeros are written so the adapter lists real paths; a row's title is
        // the file name without .mp4.
        Files.write(first.toPath(), new byte[64]);
        Files.write(second.toPath(), new byte[64]);
        RecyclerView rv = show(new LocalVideo_list_adapter(host, new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        assertEquals("Lesson 2", text(scrolledTo(rv, 1), R.id.tv_challengername));
        assertOpens(LocalVideoAcivity.class, click(scrolledTo(rv, 1), R.id.layout), "video", second.getPath(), "title", "Lesson 2");

        scrolledTo(rv, 0).findViewById(R.id.deleteTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(2);
        assertTrue(first.exists());
        assertEquals(2, rv.getAdapter().getItemCount());

        scrolledTo(rv, 0).findViewById(R.id.deleteTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
        assertFalse(first.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Lesson 2", text(scrolledTo(rv, 0), R.id.tv_challengername));
        assertEquals("File Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    private static VideoGS video(String id, String access) {
        // Every field derives from id: id 701 gives title Lesson 701, vimeo 90701, and one 360p
        // quality entry for video/701_360.mp4.
        VideoGS v = new VideoGS();
        v.setId(id);
        v.setChapter("Lesson " + id);
        v.setType("vimeo");
        v.setVimeo("90" + id);
        v.setThumbnail(Constants.URL + "img/video_" + id + ".png");
        v.setQuality("[{\"quality\":\"360p\",\"url\":\"" + Constants.URL + "video/" + id + "_360.mp4\"}]");
        v.setAccess(access);
        return v;
    }

    @Test
    public void courseVideosOpenWhenTheListOrTheVideoGivesAccess() throws Exception {
        ArrayList<VideoGS> videos = new ArrayList<>(Arrays.asList(video("701", "true"), video("702", "false")));
        JSONArray pages = new JSONArray();
        // The last argument decides access: with "0" a video whose access is false still opens,
        // while with "1" only access true opens and others show an alert.
        RecyclerView open = show(new Video_list_adapter(host, pages, videos, "0"));
        ((Video_list_adapter) open.getAdapter()).addItem(new JSONArray("[{id:'703'}]"));
        // addItem appends into the same pages array the adapter was built with, so it grows from 0
        // to 1 entries.
        assertEquals(1, pages.length());
        assertEquals("Lesson 702", text(scrolledTo(open, 1), R.id.tv_challengername));
        Intent played = click(scrolledTo(open, 1), R.id.layout);
        assertOpens(VideoAcivity.class, played, "id", "702", "title", "Lesson 702", "type", "vimeo",
                "vimeo", "90702", "video", "", "quality", videos.get(1).getQuality());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", played.getAction());

        RecyclerView paid = show(new Video_list_adapter(host, new JSONArray(), videos, "1"));
        assertOpens(VideoAcivity.class, click(scrolledTo(paid, 0), R.id.layout), "id", "701");
        assertNull(click(scrolledTo(paid, 1), R.id.layout));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Sorry, you do not have access to this Class",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
