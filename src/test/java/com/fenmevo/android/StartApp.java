/*
 * Walks the app from its launcher through at most five screens, printing the visible texts of
 * each. For every screen it waits up to five seconds for a started intent, then builds the next
 * activity from that intent. It stops early when a screen starts nothing in time.
 */
package com.fenmevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the app's launcher screen under Robolectric (the host here), against
 * the stand-in server, follows the screens it opens and prints each one with its texts. Run with
 * `mvn test -Dtest=StartApp`; the name keeps it out of the plain test run.
 */
public class StartApp extends ServerTest {

    @Test
    public void start() {
        // The package's launch intent, so the first activity receives the same intent the launcher
        // would send.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(LaunchScreenActivity.class, intent).setup().get();
        for (int screens = 0; screens < 5; screens++) {
            long until = System.currentTimeMillis() + 5000;
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < until) {
                waitFor(() -> true);
                sleep();
            }
            print(activity);
            // get, unlike peek, removes the intent from the queue.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // An intent without an explicit component, such as an implicit view intent, gives a
            // NullPointerException in classOf.
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName() + texts);
    }

    static void collect(View view, StringBuilder texts) {
        // Stopping here also skips every child of a hidden group.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews, so their texts are printed too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
