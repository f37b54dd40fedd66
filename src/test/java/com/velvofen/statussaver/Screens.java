/*
 * Shared Robolectric helpers for the app's tests. They cover the status and saved folders under
 * emulated external storage, files with chosen modification times, a MainActivity launch that
 * answers its permission request, and readers for each tab's grid. startMain records its
 * controller in main so a test can destroy the screen later. The readers idle the main looper so
 * posted work has run before results are read.
 */
package com.velvofen.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import status.model.StatusItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the host does around the app in tests and in StartApp: storage, launch, permission. */
final class Screens {
    private Screens() {
    }

    static File statusesDir() {
        // The folder the tests and StartApp fill as the messenger's statuses.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    static File savedDir() {
        // The same folder that SingleWhatsAppStatusFragment.saveToGallery writes into.
        return new File(Environment.getExternalStorageDirectory(), "Download/Status Saver");
    }

    /** Writes a file with the given modification time, in seconds. */
    static File write(File dir, String name, long modifiedSeconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // Each file's content is just its name, so files with different names differ in content.
        Files.write(file.toPath(), name.getBytes());
        // setLastModified takes milliseconds, so 1000 seconds becomes 1,000,000 ms.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    /**
     * FileProvider keeps its roots in a static cache across tests, while Robolectric gives each
     * test a new external storage folder: forget the roots of the test before.
     */
    static void forgetFileProviderRoots() {
        try {
            // "sCache" is FileProvider's private static map, reached by reflection. Clearing it
            // makes roots be resolved again against the current storage folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the last startMain opened, for tests that leave it. */
    static ActivityController<MainActivity> main;

    /** Starts MainActivity as the launcher does and answers its storage request with a grant. */
    static MainActivity startMain() {
        // Done before launch so the app's first FileProvider use already sees this test's storage.
        forgetFileProviderRoots();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = main.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A null request means the activity asked for nothing, so no answer is sent.
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Calling the callback directly, with one grant per requested permission, mimics the
            // user accepting the dialog.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        idle();
        return activity;
    }

    /** Shows tab {@code index} and returns the items its grid holds. */
    static List<StatusItem> tab(MainActivity activity, int index) {
        activity.viewPager.setCurrentItem(index, false);
        idle();
        // The fragment is taken from StatusPagerAdapter's list at the same index, and its view
        // exists because the looper was idled after switching.
        Fragment fragment = ((app.adapter.StatusPagerAdapter) activity.viewPager.getAdapter()).fragments.get(index);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
        return ((StatusAdapter) grid.getAdapter()).items;
    }

    static List<String> titles(List<StatusItem> items) {
        List<String> titles = new ArrayList<>();
        for (StatusItem item : items) {
            titles.add(item.title + " " + item.fileName);
        }
        return titles;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now. Delayed posts such as two-second timers are
        // not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
