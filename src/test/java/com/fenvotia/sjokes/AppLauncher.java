/*
 * Launches MainActivity under Robolectric and holds helpers that the other test classes reuse.
 * start sets the activity up, then idleUntil alternates short sleeps with draining the main looper
 * so that results posted by background loading are applied. rowTexts reads one TextView out of
 * each row the list has laid out.
 */
package com.fenvotia.sjokes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host, Robolectric, as Android does and prints what the first screen shows.
 * Left out of the plain test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Starts MainActivity and waits until its categories have loaded in the background. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listcategory);
        // Rows appear only after the background load posts its result, so a nonzero child count
        // marks loading as done.
        idleUntil(() -> list.getChildCount() > 0);
        return activity;
    }

    /** Runs the main looper while background work finishes, until done holds or 5 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s cap, and reaching it returns without error, so callers
        // must still assert their own condition afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the view textId in each row that the list shows. */
    static String[] rowTexts(ListView list, int textId) {
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i).findViewById(textId)).getText().toString();
        }
        return texts;
    }

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = start();
        System.out.println("== " + activity.getTitle() + " ==");
        for (String category : rowTexts(activity.findViewById(R.id.listcategory), R.id.txtCategory)) {
            System.out.println(category);
        }
    }
}
