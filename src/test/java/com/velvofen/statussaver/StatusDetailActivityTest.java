/*
 * Drives StatusDetailActivity under Robolectric along the path a grid tap takes. item() writes a
 * file through Screens and wraps it in a StatusItem with a FileProvider URI. open() passes the
 * list through StatusClickListener, takes the intent that listener started and builds the activity
 * from it, keeping the controller in screen so a test can recreate it. page() reaches the fragment
 * view the pager shows. Most tests run their check through bothKinds, once for a file in the saved
 * folder and once in the statuses folder, and the banner tests share the "ads" preferences with
 * the activity through ads().
 */
package com.velvofen.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.adapter.StatusAdapter;
import app.adapter.StatusClickListener;
import app.adapter.StatusPagerAdapter;
import com.google.android.gms.ads.AdView;
import status.model.StatusItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailActivityTest {
    /**
     * The Robolectric application, used as the context for FileProvider URIs, the adapter, the
     * package manager and the ads preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so FileProvider root state held by Screens is dropped before item()
     * asks for a URI. The extra minute also keeps elapsedRealtime() minus 1500, 2500 or 6000 above
     * zero, and the banner tests store and compare those values as last_click.
     */
    @Before
    public void setUp() {
        Screens.forgetFileProviderRoots();
        // A device has been up for a while; Robolectric's clock starts near zero.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    /** A status item as the tabs build it. */
    private StatusItem item(File dir, String name) throws Exception {
        // Screens.write stores the file's name as its content, which the save test compares
        // against the copy. Its last argument sets the file's age, and a larger value means newer
        // in the tabs' newest-first order.
        File file = Screens.write(dir, name, 1000);
        StatusItem item = new StatusItem();
        item.title = "Status Saver: 1";
        // The authority must match the app's provider, and FileProvider throws
        // IllegalArgumentException for a file outside the roots that provider declares, so both
        // folders must lie within those roots.
        item.uri = FileProvider.getUriForFile(app, "com.velvofen.statussaver.provider", file);
        item.path = file.getAbsolutePath();
        item.fileName = file.getName();
        return item;
    }

    /** Opens the detail screen at the first item, as a tap on a grid cell does. */
    private StatusDetailActivity open(StatusItem... items) {
        ArrayList<StatusItem> list = new ArrayList<>(Arrays.asList(items));
        // The listener gets position 0 and a null view, so it must start the detail screen from
        // the adapter's list alone; the test then reads the intent it started instead of building
        // one by hand.
        new StatusClickListener(new StatusAdapter(app, list), 0).onClick(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume; the controller goes into
        // screen so a test can recreate this same activity.
        screen = Robolectric.buildActivity(StatusDetailActivity.class, intent).setup();
        // Lets work posted during start-up run, so the pager has its pages before page() reads
        // them.
        Screens.idle();
        return screen.get();
    }

    /**
     * Controller of the last screen open() built; each call replaces it.
     */
    private ActivityController<StatusDetailActivity> screen;

    private View page(StatusDetailActivity activity) {
        // Relies on getItem returning the fragment the pager already shows, since only a fragment
        // whose view was created has a view to search.
        return ((StatusPagerAdapter) activity.viewPager.getAdapter()).getItem(activity.viewPager.getCurrentItem()).getView();
    }

    private StatusItem[] bothKinds(String name) throws Exception {
        // The same name in both folders: the saved file gets SingleStatusFragment and the status
        // gets SingleWhatsAppStatusFragment, as StatusTabsTest checks, so each loop covers both
        // page kinds.
        return new StatusItem[] {item(Screens.savedDir(), name), item(Screens.statusesDir(), name)};
    }

    @Test
    public void showsTheImageAndPlaysAVideo() throws Exception {
        for (StatusItem image : bothKinds("a.jpg")) {
            View page = page(open(image));
            ImageView view = page.findViewById(R.id.imageview);
            // The drawable arrives from work that needs real time, so the loop sleeps and idles
            // the looper up to 100 times, five seconds in all, and stops as soon as a drawable is
            // set.
            for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
                Thread.sleep(50);
                Screens.idle();
            }
            assertNotNull(view.getDrawable());
            // An image page hides the play button; the video loop below expects it shown.
            assertEquals(View.GONE, page.findViewById(R.id.play_button).getVisibility());
        }
        for (StatusItem video : bothKinds("b.mp4")) {
            StatusDetailActivity activity = open(video);
            View play = page(activity).findViewById(R.id.play_button);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(video.uri, started.getData());
            assertEquals("video/*", started.getType());
            assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void saveCopiesTheStatusToTheSavedFolder() throws Exception {
        for (StatusItem[] kind : new StatusItem[][] {bothKinds("a.jpg"), bothKinds("b.mp4")}) {
            for (StatusItem status : kind) {
                // Listing taken before saving, so the video copy, whose name comes from the clock,
                // can be found as the one new file.
                File[] before = Screens.savedDir().listFiles();
                StatusDetailActivity activity = open(status);
                // Earlier rounds leave a toast behind; clearing it lets the null check below prove
                // no toast shows while saving.
                ShadowToast.reset();
                page(activity).findViewById(R.id.download_button).performClick();

                Dialog saving = ShadowDialog.getLatestDialog();
                assertTrue(saving.isShowing());
                assertEquals("Saving..", shadowOf(saving).getTitle());
                assertNull(ShadowToast.getTextOfLatestToast());
                // Two seconds of looper time finish the save: the dialog closes and only then does
                // the toast appear.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                assertFalse(saving.isShowing());
                assertEquals("Saved to your Gallery", ShadowToast.getTextOfLatestToast());

                File saved;
                if (status.fileName.equals("a.jpg")) {
                    // An image copy takes a fixed name, Image- plus the base name with a .jpeg
                    // extension, so a.jpg becomes Image-a.jpeg.
                    saved = new File(Screens.savedDir(), "Image-a.jpeg");
                } else {
                    List<File> now = new ArrayList<>(Arrays.asList(Screens.savedDir().listFiles()));
                    now.removeAll(Arrays.asList(before));
                    // When no new file appears, the "none" file fails the name check below with a
                    // readable message instead of an index error.
                    saved = now.isEmpty() ? new File("none") : now.get(0);
                    // A video copy is named from the time: Video-, six digits, an underscore, six
                    // more digits, then .mp4.
                    assertTrue(saved.getName(), saved.getName().matches("Video-\\d{6}_\\d{6}\\.mp4"));
                }
                // Equal content proves the copy came from this very status file.
                assertEquals(status.fileName, new String(Files.readAllBytes(saved.toPath())));
                // Deleting the copy keeps the next round's listing and the fixed image name free.
                saved.delete();
                // Under Robolectric this advances the fake clock by a second, so each round saves
                // at a later time than the last.
                SystemClock.sleep(1000);
            }
        }
    }

    @Test
    public void turningTheScreenWhileSavingKeepsTheStatusOnItsPage() throws Exception {
        for (StatusItem status : bothKinds("a.jpg")) {
            // The save starts, then the activity is recreated before its two seconds run out, as a
            // screen turn does.
            page(open(status)).findViewById(R.id.download_button).performClick();
            StatusDetailActivity turned = screen.recreate().get();
            // The save finishes on the recreated activity; the share click that follows must still
            // find the status the screen was opened at.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            // The pager shows the page the system restored, not the one onCreate built again.
            turned.viewPager.getChildAt(0).findViewById(R.id.share_button).performClick();
            // The share button starts a chooser whose EXTRA_INTENT holds the send intent.
            Intent send = shadowOf(turned).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(status.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void savingAFileThatIsGoneShowsNothing() throws Exception {
        for (StatusItem status : bothKinds("gone.jpg")) {
            StatusDetailActivity activity = open(status);
            // The file is deleted after the screen opened, so the save meets a missing source.
            new File(status.path).delete();
            // Dialogs and toasts from earlier rounds are cleared so the null checks see only this
            // save.
            ShadowDialog.reset();
            ShadowToast.reset();
            page(activity).findViewById(R.id.download_button).performClick();
            // Three seconds cover the two-second save, yet neither a saving dialog nor a toast
            // appears.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareOffersAChooserWithTheStatus() throws Exception {
        for (String name : new String[] {"a.jpg", "b.mp4"}) {
            for (StatusItem status : bothKinds(name)) {
                StatusDetailActivity activity = open(status);
                page(activity).findViewById(R.id.share_button).performClick();
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                // The chooser title keeps its trailing space.
                assertEquals("share using ", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals(status.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
                assertEquals(name.endsWith(".mp4") ? "video/*" : "image/*", send.getType());
                // EXTRA_TEXT ends with the app's package as an id= parameter.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.velvofen.statussaver"));
            }
        }
    }

    @Test
    public void shareToWhatsAppGoesToItOrSaysItIsMissing() throws Exception {
        // With this set, Robolectric starts only activities that resolve and throws
        // ActivityNotFoundException for the rest, so a WhatsApp intent fails until WhatsApp is
        // registered below.
        shadowOf(app).checkActivities(true);
        for (StatusItem status : bothKinds("a.jpg")) {
            ShadowToast.reset();
            page(open(status)).findViewById(R.id.share_to_whatsapp).performClick();
            assertEquals("WhatsApp Not Installed, Please Download", ShadowToast.getTextOfLatestToast());
        }

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        for (StatusItem status : bothKinds("b.jpg")) {
            StatusDetailActivity activity = open(status);
            page(activity).findViewById(R.id.share_to_whatsapp).performClick();
            // This time the send intent goes straight to the com.whatsapp package, with no chooser
            // around it.
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("com.whatsapp", send.getPackage());
            assertEquals(status.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void backClosesTheDetailScreen() throws Exception {
        for (StatusItem status : bothKinds("a.jpg")) {
            StatusDetailActivity activity = open(status);
            page(activity).findViewById(R.id.back).performClick();
            // Back finishes the activity rather than leaving it open.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theBannerLoadsOnlyTwoSecondsAfterTheLastClick() throws Exception {
        StatusItem status = item(Screens.statusesDir(), "a.jpg");
        // A click 1500 ms ago is too recent and the banner stays GONE; at 2500 ms ago the two
        // seconds have passed and it shows. apply() updates the in-memory preferences at once, so
        // the next open() reads the new value.
        ads().edit().putLong("last_click", SystemClock.elapsedRealtime() - 1500).apply();
        assertEquals(View.GONE, open(status).findViewById(R.id.adView).getVisibility());
        ads().edit().putLong("last_click", SystemClock.elapsedRealtime() - 2500).apply();
        assertEquals(View.VISIBLE, open(status).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aSecondBannerClickWithinSixSecondsHidesIt() throws Exception {
        AdView banner = open(item(Screens.statusesDir(), "a.jpg")).findViewById(R.id.adView);
        banner.performClick();
        // The first click stores the current elapsedRealtime() as last_click and leaves the banner
        // shown.
        long first = SystemClock.elapsedRealtime();
        assertEquals(first, ads().getLong("last_click", 0));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Clicks come 0, 6000 and 9000 ms after the first; a gap of exactly 6000 ms still keeps
        // the banner and stores the new time.
        SystemClock.sleep(6000);
        banner.performClick();
        long second = SystemClock.elapsedRealtime();
        assertEquals(second, ads().getLong("last_click", 0));
        assertEquals(View.VISIBLE, banner.getVisibility());

        SystemClock.sleep(3000);
        banner.performClick();
        // A gap of 3000 ms hides the banner, and last_click becomes the click time minus 6000: at
        // 9000 ms after the first click, it holds the time 3000 ms after it.
        assertEquals(SystemClock.elapsedRealtime() - 6000, ads().getLong("last_click", 0));
        assertEquals(View.GONE, banner.getVisibility());
    }

    private SharedPreferences ads() {
        // The preferences file the activity keeps last_click in; reads here see its writes.
        return app.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    @Test
    public void thePageTransformerTiltsNearPagesAndHidesFarOnes() throws Exception {
        StatusDetailActivity activity = open(item(Screens.statusesDir(), "a.jpg"));
        // StatusPageTransformer is an inner class, so it is built on an activity instance.
        StatusDetailActivity.StatusPageTransformer transformer = activity.new StatusPageTransformer();
        View near = new View(activity);
        // Laying the view out at 800 by 600 gives it the size its pivot is taken from.
        near.layout(0, 0, 800, 600);
        // At position 0.5 the page moves 50 px, tilts 7.5 degrees, fades to 5/6 and pivots on its
        // bottom centre, (400, 600).
        transformer.transformPage(near, 0.5f);
        assertEquals(50f, near.getTranslationX(), 0.001f);
        assertEquals(7.5f, near.getRotation(), 0.001f);
        assertEquals(5f / 6, near.getAlpha(), 0.001f);
        assertEquals(400f, near.getPivotX(), 0.001f);
        assertEquals(600f, near.getPivotY(), 0.001f);

        View far = new View(activity);
        far.setRotation(30);
        // At -1.5 the page lies more than one page away: its earlier 30-degree rotation is reset
        // to 0 and it is made fully transparent.
        transformer.transformPage(far, -1.5f);
        assertEquals(0f, far.getRotation(), 0.001f);
        assertEquals(0f, far.getAlpha(), 0.001f);
    }
}
