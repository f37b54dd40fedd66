/*
 * Checks MainActivity's three tabs under Robolectric through the Screens helpers. write puts files
 * with given ages into the statuses or saved folder, startMain opens the activity, and tab reads
 * the list a tab shows. Tab 0 lists .jpg statuses, tab 1 lists .mp4 statuses and tab 2 lists every
 * saved file, each newest first. Other tests cover a missing folder, the .nomedia marker,
 * reloading on resume and on a swipe, the storage permission request, and a tap that opens
 * StatusDetailActivity.
 */
package com.velvofen.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusPagerAdapter;
import app.fragment.SingleStatusFragment;
import app.fragment.SingleWhatsAppStatusFragment;
import status.model.StatusItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    @Test
    public void imagesTabListsTheJpgStatusesNewestFirst() throws Exception {
        File dir = Screens.statusesDir();
        // The last argument is the file's age, and a larger value means newer: here note.txt is
        // newest and old.jpg oldest.
        Screens.write(dir, "old.jpg", 1000);
        Screens.write(dir, "clip.mp4", 2000);
        Screens.write(dir, "new.jpg", 3000);
        Screens.write(dir, "note.txt", 4000);

        List<StatusItem> images = Screens.tab(Screens.startMain(), 0);

        // Each title numbers the file by its place among all files in the folder, newest first,
        // before other types are dropped: note.txt 1, new.jpg 2, clip.mp4 3, old.jpg 4, so the
        // images read 2 and 4.
        assertEquals(Arrays.asList("Status Saver: 2 new.jpg", "Status Saver: 4 old.jpg"), Screens.titles(images));
    }

    @Test
    public void videosTabListsTheMp4StatusesNewestFirst() throws Exception {
        File dir = Screens.statusesDir();
        Screens.write(dir, "old.mp4", 1000);
        Screens.write(dir, "photo.jpg", 2000);
        Screens.write(dir, "new.mp4", 3000);

        List<StatusItem> videos = Screens.tab(Screens.startMain(), 1);

        // The same numbering: new.mp4 1, photo.jpg 2, old.mp4 3.
        assertEquals(Arrays.asList("Status Saver: 1 new.mp4", "Status Saver: 3 old.mp4"), Screens.titles(videos));
    }

    @Test
    public void savedTabListsEverySavedFileNewestFirst() throws Exception {
        File dir = Screens.savedDir();
        Screens.write(dir, "Image-a.jpeg", 1000);
        Screens.write(dir, "Video-b.mp4", 2000);

        List<StatusItem> saved = Screens.tab(Screens.startMain(), 2);

        // Tab 2 keeps files of both kinds, and Video-b.mp4, written with the larger age, comes
        // first as 1.
        assertEquals(Arrays.asList("Status Saver: 1 Video-b.mp4", "Status Saver: 2 Image-a.jpeg"), Screens.titles(saved));
    }

    @Test
    public void savedTabMakesItsFolderWhenMissing() {
        // Only the parent is made, so the saved folder itself is missing when the tab loads.
        Screens.savedDir().getParentFile().mkdirs();

        assertTrue(Screens.tab(Screens.startMain(), 2).isEmpty());
        // Loading the saved tab created the folder and found it empty.
        assertTrue(Screens.savedDir().isDirectory());
    }

    @Test
    public void statusFolderRules() throws Exception {
        // A missing folder gives a toast and an empty grid.
        MainActivity activity = Screens.startMain();
        // No statuses folder has been written yet.
        assertTrue(Screens.tab(activity, 0).isEmpty());
        assertEquals("Reopen app. Something went wrong!", ShadowToast.getTextOfLatestToast());

        // A .nomedia marker is deleted and never listed.
        File nomedia = Screens.write(Screens.statusesDir(), ".nomedia", 1000);
        Screens.write(Screens.statusesDir(), "a.jpg", 2000);
        // A new activity is needed, as the earlier one loaded its tab before these files existed.
        assertEquals(Arrays.asList("Status Saver: 1 a.jpg"), Screens.titles(Screens.tab(Screens.startMain(), 0)));
        // The marker is removed from disk, not only left out of the list.
        assertFalse(nomedia.exists());
    }

    @Test
    public void eachTabReloadsWhenItResumes() throws Exception {
        Screens.write(Screens.statusesDir(), "first.jpg", 1000);
        // As in the detail tests, FileProvider root state in Screens is cleared before the
        // activity builds its lists.
        Screens.forgetFileProviderRoots();
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The permission is granted on the application, then the result is delivered with empty
        // arrays; the tabs below load all the same, so the activity acts on the granted permission
        // and not on those arrays.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        Screens.idle();

        // Files written after the first load show up only if each tab reloads when pause and
        // resume run.
        Screens.write(Screens.statusesDir(), "second.mp4", 2000);
        Screens.write(Screens.savedDir(), "Image-x.jpeg", 3000);
        controller.pause().resume();

        // first.jpg is now number 2, since second.mp4, at 2000, is newer in the same folder.
        assertEquals(Arrays.asList("Status Saver: 2 first.jpg"), Screens.titles(Screens.tab(activity, 0)));
        assertEquals(Arrays.asList("Status Saver: 1 second.mp4"), Screens.titles(Screens.tab(activity, 1)));
        assertEquals(Arrays.asList("Status Saver: 1 Image-x.jpeg"), Screens.titles(Screens.tab(activity, 2)));
    }

    @Test
    public void aSwipeOnEachTabReloadsAndSaysRefreshedTwoSecondsLater() throws Exception {
        MainActivity activity = Screens.startMain();
        // One late file per tab, each written only after that tab's empty check.
        File[] late = {new File(Screens.statusesDir(), "late.jpg"), new File(Screens.statusesDir(), "late.mp4"),
                new File(Screens.savedDir(), "Image-late.jpeg")};
        // Kept so the listeners can be fired again after the loop, just before the screen is
        // destroyed.
        SwipeRefreshLayout.OnRefreshListener[] swipes = new SwipeRefreshLayout.OnRefreshListener[3];
        for (int tab = 0; tab < 3; tab++) {
            assertTrue(Screens.tab(activity, tab).isEmpty());
            Screens.write(late[tab].getParentFile(), late[tab].getName(), 1000);
            ShadowToast.reset();

            // SwipeRefreshLayout calls its listener when the spinner's settle animation ends, an
            // end that Robolectric's animations never report: call the listener the tab set.
            Fragment fragment = ((StatusPagerAdapter) activity.viewPager.getAdapter()).fragments.get(tab);
            SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeRecyclerView);
            // Reads SwipeRefreshLayout's private mListener by reflection; a library version that
            // names the field differently makes getDeclaredField throw NoSuchFieldException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipes[tab] = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
            swipes[tab].onRefresh();

            // The list reloads at once while the toast waits: none yet, then Refreshed! after two
            // seconds of looper time, by which point the spinner has stopped.
            assertEquals(Arrays.asList("Status Saver: 1 " + late[tab].getName()), Screens.titles(Screens.tab(activity, tab)));
            assertNull(ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
            assertFalse(swipe.isRefreshing());
        }

        // Leaving the screen within the two seconds ends the wait with nothing shown.
        ShadowToast.reset();
        for (SwipeRefreshLayout.OnRefreshListener swipe : swipes) {
            swipe.onRefresh();
        }
        // Screens.main is the controller startMain built; destroying through it stands for leaving
        // the screen.
        Screens.main.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedForAndTheTabsComeWithTheAnswer() {
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a grant, start-up asks for WRITE_EXTERNAL_STORAGE with request code 0 and builds
        // no tabs yet, so viewPager stays null.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertNull(asking.viewPager);

        Screens.forgetFileProviderRoots();
        shadowOf(asking.getApplication()).grantPermissions(request.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; after it the activity builds
        // its three tabs.
        asking.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {0});
        Screens.idle();
        assertEquals(3, asking.tabLayout.getTabCount());

        // Once granted, the app asks no more and shows the tabs at once.
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grant made on the application above still holds for this new activity.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(3, granted.tabLayout.getTabCount());
    }

    @Test
    public void aTapOpensTheDetailScreenAtThatStatus() throws Exception {
        Screens.write(Screens.statusesDir(), "a.jpg", 2000);
        Screens.write(Screens.statusesDir(), "b.mp4", 1000);
        Screens.write(Screens.savedDir(), "Image-c.jpeg", 1000);
        MainActivity activity = Screens.startMain();

        for (int tab : new int[] {0, 1, 2}) {
            List<StatusItem> items = Screens.tab(activity, tab);
            // Picks the last cell; with one file per tab this is position 0 each time.
            int position = items.size() - 1;
            Fragment fragment = ((StatusPagerAdapter) activity.viewPager.getAdapter()).fragments.get(tab);
            RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
            // findViewHolderForAdapterPosition finds only a laid-out cell and returns null
            // otherwise, so the grid must already show it.
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();

            Intent opened = shadowOf(activity).getNextStartedActivity();
            StatusDetailActivity detail = Robolectric.buildActivity(StatusDetailActivity.class, opened).setup().get();
            // The detail screen receives an equal list and starts at the tapped position.
            assertEquals(items, detail.statusItems);
            assertEquals(position, detail.viewPager.getCurrentItem());
            StatusPagerAdapter pages = (StatusPagerAdapter) detail.viewPager.getAdapter();
            assertEquals(items.size(), pages.getCount());
            // Saved files, under Download, get SingleStatusFragment; statuses
            // SingleWhatsAppStatusFragment.
            Class<?> page =
                    tab == 2 ? SingleStatusFragment.class : SingleWhatsAppStatusFragment.class;
            assertEquals(page, pages.getItem(position).getClass());
        }
    }
}
