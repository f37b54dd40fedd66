/*
 * The work is split between the Screens helpers, which handle storage, launch and tab reading, and
 * this test, which only prints and renders. NATIVE graphics mode is what lets drawing the decor
 * view produce real pixels.
 */
package com.velvofen.statussaver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric is the app's host. Copies the files of -Dstatuses=DIR into the messenger's
 * status folder, starts MainActivity as the launcher does, grants the storage permission it asks
 * for, prints the toolbar and tab titles and each tab's items, and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String statuses = System.getProperty("statuses");
        // Without the property the app starts on whatever the status folder already holds, which
        // in a fresh Robolectric storage folder is nothing.
        if (statuses != null) {
            FileUtils.copyDirectory(new File(statuses), Screens.statusesDir());
        }
        MainActivity activity = Screens.startMain();
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            System.out.println("Tab " + tab.getText() + ": " + Screens.titles(Screens.tab(activity, i)));
        }
        // Returning to the first tab makes the snapshot show that tab rather than the last one
        // visited.
        activity.viewPager.setCurrentItem(0, false);
        Screens.idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, at 4 bytes per pixel in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
