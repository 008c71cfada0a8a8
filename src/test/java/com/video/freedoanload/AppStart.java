/*
 * Starts the app's launcher activity under Robolectric and follows it from screen to screen as the
 * app starts them, printing each screen's class and visible texts. Each activity gets up to five
 * rounds of 200 ms of real time and looper time, with a print whenever its texts change. The walk
 * then moves to the next started intent that names a component and ends when no such intent is
 * left.
 */
package com.video.freedoanload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, hosted by Robolectric: the launcher activity that the manifest
 * names, with AllApplication; lets the splash run its course and prints each screen it reaches
 * and the texts it shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A MAIN/LAUNCHER intent limited to the app's own package resolves to the activity the
        // manifest marks as its launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = start(intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        while (activity != null) {
            String shown = print(activity, null);
            // Thread.sleep lets background threads run, and idleFor moves the main looper's clock
            // so delayed posts such as a splash timer fire. The loop stops early once the activity
            // is finishing.
            for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                shown = print(activity, shown);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component cannot be built as one of the app's activities here, so
            // they are skipped.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            activity = next == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The component's class must extend Activity; otherwise asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the screen and its texts when they differ from what was last shown. */
    private static String print(Activity activity, String shown) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        collect(activity.getWindow().getDecorView(), texts);
        // Prints only on a change, and returns the current texts so the next call compares against
        // them.
        if (!texts.toString().equals(shown)) {
            System.out.println(texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Empty texts are left out so blank views add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // An AdapterView's rows come from adapter.getView, so rows that have not been laid out are
        // still collected. The else keeps its children from being visited a second time.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
