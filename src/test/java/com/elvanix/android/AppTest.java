package com.elvanix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.branch.referral.Branch;

/** Runs the app under Robolectric against the server stand-in, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("elvanix.server", server.baseUrl());
    }

    protected Context context;

    @Before
    public void startApp() {
        Branch.setAPIUrl(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    /** Saves a sign-in as MainActivity does. */
    protected void signIn(String email) {
        UserSharedPreferences user = new UserSharedPreferences(context);
        user.setlogin(true);
        user.setuserId(email);
        user.setuseremail(email);
        context.getSharedPreferences("myref", Context.MODE_PRIVATE).edit()
                .putString("useremail", email).putString("name", email.split("@")[0])
                .putBoolean("boolean", true).commit();
        HomeActivity.email = email;
        Constants.User_Email = email;
    }

    /** Idles the main looper while the server's answers come back, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            settle(1);
        }
    }

    /** Idles the main looper for the given number of short rounds. */
    protected static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Activity the given one started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
