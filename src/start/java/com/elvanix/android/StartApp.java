/*
 * Drives the app under Robolectric against a local StubServer: it points the app and Branch at the
 * server, opens each screen in turn and prints the visible texts. Each step opens the Activity
 * that the previous one started, so the walk fails if a screen does not start the expected next
 * one.
 */
package com.elvanix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvanix.android.Splash.Splash_Activity;
import com.elvanix.stub.StubServer;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * Example launcher, not part of the test run: starts the server stand-in, opens Splash_Activity
 * under Robolectric, lets the splash run out, signs in and walks to the home screen and its screens,
 * printing what each one shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Port 0 lets the server take any free port; baseUrl() reports the one it got.
     */
    static final StubServer server = StubServer.start(0);

    static {
        // Runs when this class loads, before any app class reads Constants, so Constants.URL and
        // the addresses built from it point at this server.
        System.setProperty("elvanix.server", server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        // Sends Branch's requests to the same server, so the run needs no outside network.
        Branch.setAPIUrl(server.baseUrl());
        // setup() takes the Activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        show("Splash", splash);
        // Moves the main looper's clock forward 3 seconds, so delayed posts due within that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Takes the intent the splash screen started; if it started none this is null and open
        // fails.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        show("Sign in", main);
        ((EditText) find(main, EditText.class)).setText("student@example.com");
        // The clicked button's handler starts the next screen, which is read back from the sign-in
        // Activity below.
        main.findViewById(R.id.bt_signin).performClick();
        Activity home = open(shadowOf(main).getNextStartedActivity());
        show("Home", home);
        // Opens each of these three screens directly from home with an explicit intent.
        for (Class<?> screen : new Class<?>[]{Onlineexam.class, File_download.class, Category_List_Activity.class}) {
            show(screen.getSimpleName(), open(new Intent(home, screen)));
        }
        // Reached only if every step above succeeded; an exception leaves the server running until
        // the JVM exits.
        server.stop();
    }

    /**
     * Needs an explicit intent, since the Activity class is loaded from the intent's component
     * name.
     */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the requests to the server stand-in come back, then prints the texts on screen. */
    static void show(String title, Activity activity) throws InterruptedException {
        // 50 rounds of idling and a 20 ms sleep give about one second for replies from other
        // threads to be posted and handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")" + out);
    }

    static void texts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Appends each non-empty TextView's text on its own indented line, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Searches from the window's decor view down.
     */
    static View find(Activity activity, Class<?> type) {
        return findIn(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth first: the view itself is checked first, then its children in order, and the first
     * match wins, or null if none.
     */
    static View findIn(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
