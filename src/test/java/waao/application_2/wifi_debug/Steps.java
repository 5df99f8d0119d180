/*
 * Helpers the tests share for driving screens under Robolectric while the app's own worker threads
 * run. Main-looper work is run explicitly: tap idles the looper after a click, and waitFor polls a
 * condition for up to five seconds, advancing the looper clock in 20 ms steps between checks so
 * that work posted from other threads gets handled. follow pairs with a screen that starts
 * another: it takes the intent the first one started, checks its target and sets up the new
 * activity. It keeps that activity's controller in followed for later lifecycle calls.
 */
package waao.application_2.wifi_debug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: type, tap, wait for the worker threads, follow an intent. */
class Steps {

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so one that is already true returns
            // without idling; the assertion fails only while the condition is still false after 5
            // s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Yielding gives the worker threads a chance to run between polls.
            Thread.yield();
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Unlike tap, this does not idle the main looper afterwards.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the view until the dialog shows, lifts it, then taps the dialog's button (AlertDialog.BUTTON_POSITIVE, ...). */
    static void answer(View view, int button) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the clock a full second passes Android's long-press timeout while the finger
        // is still down, so the view's long-click handler runs and shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The controller of the activity that follow created last. */
    static ActivityController<? extends Activity> followed;

    /** Creates the activity that from last started, from the intent it started. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the poll keeps the first
        // intent found and a later call sees the next one.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName().equals(type.getName()));
        // setup() takes the new activity through create, start, resume and visible, with the
        // started intent as its own.
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        followed = controller;
        return controller.get();
    }
}
