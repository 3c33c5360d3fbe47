/*
 * Opens HomePage under Robolectric and prints the service address, the screen's title and the
 * visible button and text labels. It walks the view tree depth-first from the window's decor view.
 */
package com.prilemex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): opens HomePage under Robolectric against the service at -Dservice.url
 * (or one started in-process) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String url = System.getProperty("service.url");
        // Without a usable service.url, a local service is started, and that service seeds the
        // session itself; otherwise only the address and session are seeded.
        if (url == null || url.isEmpty()) {
            url = AppTestSupport.startService().url();
        } else {
            AppTestSupport.seed(url);
        }
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        System.out.println("Service: " + url);
        System.out.println("Screen: " + home.getClass().getSimpleName() + " - " + home.getTitle());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden group are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is a TextView, so it is tested first; empty text views are skipped.
        if (view instanceof Button) {
            System.out.println("  [button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [text]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
