/*
 * Runs the app from splash under Robolectric and prints the screen it ends on. After serve it
 * idles the main looper so delayed starts fire, then keeps building whatever activity the current
 * screen started until none is queued. It prints the last screen's simple class name and,
 * depth-first, the text of every shown non-empty TextView.
 */
package ir.zalneto.fooddelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the manifest's launcher activity against the backend
 * stand-in, follows it to the screen it opens, and prints that screen's name and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Jobs.serve();
        Activity screen = Robolectric.buildActivity(splash.class).setup().get();
        // Splash starts its next screen only after a delay, and three seconds of idling lets it
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns, so the loop ends when the newest
        // screen has started nothing; Jobs.screen gives the class name to build.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = Class.forName(Jobs.screen(next)).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown is skipped with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
