package com.elvanix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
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

    /** Turns the active network off, or on as a connected Wi-Fi network. */
    protected void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Pulls the list down as a user does: the spinner shows and the refresh listener runs. */
    protected static void pull(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Volley's live network threads: as many as one queue starts, however many requests the app sends. */
    protected static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Measures and lays out the view at exactly the given size. */
    protected static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Measures and lays out the view on a 1080 x 1920 screen. */
    protected static void layout(View view) {
        layout(view, 1080, 1920);
    }

    /** Waits until the activity's list holds the given number of rows, then lays it out on the screen. */
    protected static RecyclerView rows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        layout(rv);
        return rv;
    }

    /** Idles the main looper once, lays the list out tall enough for every row, returns the row at the position. */
    protected static View row(RecyclerView rv, int position) {
        settle(1);
        layout(rv, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to the position, lets it lay itself out, and returns the row there. */
    protected static View scrolledTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle(2);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds one row to each position in turn, as a scrolled list reuses its rows, and returns the row. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static View rebound(RecyclerView rv, int... positions) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a view in the row at the position, as the list is laid out now. */
    protected static String text(RecyclerView rv, int position, int id) {
        return text(rv.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** The address the image library was asked to load into the view. */
    protected static String imageUrl(View image) {
        String request = String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass="));
    }
}
