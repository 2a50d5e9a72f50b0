/*
 * Prints, rather than asserts, which screen the launch opened and whether Start91Page finished.
 * The main looper must idle before the started intent is read, because the start only happens when
 * the posted init answer runs. Robolectric records that intent instead of launching it, so
 * TestShuShan is built from it explicitly.
 */
package com.main.shengdian91;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, with Robolectric as the host: launches Start91Page as the launcher does, lets
 * the platform finish init and opens the screen that the start page asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Start91Page> start = Robolectric.buildActivity(Start91Page.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(start.get()).getNextStartedActivity();
        Robolectric.buildActivity(TestShuShan.class, opened).setup();
        System.out.println("opened: " + opened.getComponent().getClassName());
        System.out.println("start page finished: " + start.get().isFinishing());
    }
}
