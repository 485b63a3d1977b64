/*
 * Helpers that drive the app's screens under Robolectric against the backend started by serve.
 * Activities are built from the intents that the previous screen started, and Volley's answers are
 * awaited by pumping the main looper until a condition holds. Rows are tapped with real touch
 * events so RecyclerItemClickListener sees them. The backend is reached by direct HTTP calls, or
 * made unreachable by redirecting the proxy port. signIn and userid work on the same "user"
 * preferences the app reads.
 */
package ir.zalneto.fooddelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Test helper: the backend stand-in, waiting for Volley's answers, and moving between screens. */
class Jobs {
    static void serve() throws IOException {
        Backend.start();
    }

    /** Runs the main looper until the condition holds, as Volley's answers arrive. */
    static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idleFor runs the main-looper tasks that are due, which is where Volley delivers its
            // callbacks; without it, no answer would reach the screens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Checked after every slice, so the method returns as soon as the condition holds.
            if (condition.getAsBoolean()) return;
            try {
                // Gives Volley's network threads real time to work between slices.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError, which ends the test with this message.
        fail("timed out");
    }

    /** The screen that the activity started last, checked to be of the given type, created as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), screen(intent));
        // setup runs the activity through create, start and resume with the same intent and
        // extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that Android opens for the intent, through the manifest's filters where it names none. */
    static String screen(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        // For an intent without a component, such as one built from an action, the package
        // manager's match from the manifest is used.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** How many fragments the activity holds in its Container, the tabs (Glide's own fragment aside). */
    static long tabs(AppCompatActivity activity) {
        // Counts only fragments whose container id is R.id.Container; any other fragment the
        // manager holds is left out.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.Container).count();
    }

    /** The screen's list (rv1) once it holds that many rows. */
    static RecyclerView loaded(View root, int rows) {
        RecyclerView list = root.findViewById(R.id.rv1);
        // Waits for an exact count, so a list that grows past rows keeps waiting until the
        // timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row at the position, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        // An explicit measure and layout at 480 by 800 pixels creates the child views; without
        // them, findViewByPosition answers null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the row at the position as a finger would. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The touch lands at the centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at the same point count as a single tap for
        // GestureDetector, which is what RecyclerItemClickListener waits for.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the action with the backend out of reach, as when the network fails; answers its result. */
    static <T> T offline(Supplier<T> action) {
        String port = System.getProperty("http.proxyPort");
        // Port 1 sends every HTTP request through an unusable proxy, so Volley sees a network
        // error; the finally restores the earlier port even if the action throws.
        System.setProperty("http.proxyPort", "1");
        try {
            return action.get();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Registers a user at the backend and saves its id as the app does. */
    static String signIn(String tel, String name) throws IOException {
        // The phone number is appended as given while the name is URL-encoded, so "Test User" is
        // sent as "Test+User".
        String id = call("regsubmit.php?tel=" + tel + "&name=" + URLEncoder.encode(name, "UTF-8"));
        // commit writes synchronously, so the id is readable as soon as this method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", id).commit();
        return id;
    }

    static String userid() {
        // Returns an empty string when nothing was saved, the same fallback the app's screens use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", "");
    }

    /** Calls the backend stand-in directly, to set up what a test needs. */
    static String call(String path) throws IOException {
        // The path is appended to a fixed base URL; the connection goes through the same JVM proxy
        // properties that offline changes.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://backend.example/food/" + path).openConnection();
        // try-with-resources closes the stream, and the whole body is read as UTF-8 text.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
