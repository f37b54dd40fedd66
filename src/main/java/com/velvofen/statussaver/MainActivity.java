/*
 * Runs the app's main screen. On create it decides whether to show the banner from the click time
 * stored under "ads"/"last_click". It then starts an interstitial and asks for storage write
 * permission on API 23 and up. The three-tab pager is built either at once or after the permission
 * request returns. It also fetches a JSON file through its own Volley queue, which onDestroy
 * stops. The options menu shares the app, opens store pages with a web fallback, or opens
 * PrivacyPolicy.
 */
package com.velvofen.statussaver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.main.MainActivityCallback;
import app.main.MainActivityStringCallback;
import app.adapter.AdHelper;
import app.adapter.StatusPagerAdapter;
import app.fragment.SavedStatusesFragment;
import app.fragment.StatusListFragment;
import app.fragment.WhatsAppStatusesFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements SavedStatusesFragment.SavedFragmentListener, WhatsAppStatusesFragment.WhatsAppFragmentListener, StatusListFragment.StatusListListener {

    public boolean permissionGranted;

    /**
     * Static, so one list is shared by every instance of the activity and outlives any one of
     * them.
     */
    public static ArrayList<MediaItem> allStatuses = new ArrayList<>();
    public ArrayList<MediaItem> imageItems = new ArrayList<>();
    public ArrayList<MediaItem> videoItems = new ArrayList<>();
    public InterstitialAd interstitialAd;
    public ViewPager viewPager;
    public Toolbar toolbar;

    public TabLayout tabLayout;
    public ArrayList<String> packageNames;
    public RequestQueue queue;

    public MainActivity() {
        new Random();
        packageNames = new ArrayList<>();
    }

    /**
     * Non-static inner class, so each item keeps a reference to the MainActivity that made it.
     * Only the file name and path are stored.
     */
    public class MediaItem {
        public String fileName;
        public String filePath;

        public MediaItem(String fileName, String filePath, String uriPath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView adView = findViewById(R.id.adView);
        // StatusDetailActivity's ad click handler writes this elapsedRealtime value. It is 0 when
        // nothing is stored, which makes the banner load on any device that has been up for more
        // than 2000 ms.
        long lastClickTime = getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("last_click", 0);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner loads only when more than 2000 ms have passed since the stored click;
        // otherwise it is hidden. elapsedRealtime restarts at boot, so a value stored before a
        // reboot can be later than the new clock: that click counts as long past.
        if(SystemClock.elapsedRealtime() - lastClickTime > 2000 || lastClickTime > SystemClock.elapsedRealtime()){
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Starts the ads SDK. The completion callback is empty, so nothing here waits for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        // If the interstitial loads, onAdLoaded shows it at once. A failed load is ignored: no ad
        // is shown and nothing retries.
        interstitialAd = AdHelper.createInterstitialAd(this, getString(R.string.interstitial_ad_unit_id_one));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        // Below API 23 the permission is granted at install, so only API 23 and up check at
        // runtime. When it is missing, the request goes out with code 0, and the pager waits for
        // onRequestPermissionsResult.
        boolean granted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                granted = false;
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }

        if (granted)
            setupViewPager();


        String url = "https://cdn.example/ads/ads.json";

        // The response goes to MainActivityStringCallback and errors go to MainActivityCallback;
        // both receive this activity.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,  new MainActivityStringCallback(this), new MainActivityCallback(this));

        // HurlStack sends the request over HttpURLConnection. Responses are cached on disk in the
        // "volley" folder under the app's cache directory.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // Instantiate the cache and the queue
        File cacheDir = new File(getCacheDir(), "volley");
        // Requests added to the queue are only dispatched once start() has launched its cache and
        // network threads.
        queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        // Start the queue
        queue.start();

        // Add the request to the queue.
        queue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // Each onCreate starts its own queue; its dispatcher threads end with this activity.
        queue.stop();
        super.onDestroy();
    }


    /**
     * Returns a new list with the name of each installed package that lacks FLAG_SYSTEM, and logs
     * each name. The packageNames field is left untouched.
     */
    public final ArrayList<String> getInstalledUserPackages() {
        ArrayList<String> packageNames = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // filters none user apps
            boolean isSystemPackage = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystemPackage == false) {
                packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                String packageName = packageInfo.packageName;
                Log.e("       PackageName   ", " info  " + packageName);
                packageNames.add(packageName);
            }
        }


        return packageNames;
    }

    /**
     * fragments and titles are parallel lists, so each pair of adds must stay in step: index 0 is
     * Images, 1 is Videos and 2 is Saved. The adapter has to be set before setupWithViewPager,
     * which builds the tabs from the pager's adapter.
     */
    public final void setupViewPager(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);

        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
        WhatsAppStatusesFragment whatsAppStatusesFragment = new WhatsAppStatusesFragment();
        adapter.fragments.add(whatsAppStatusesFragment);
        adapter.titles.add("Images");
        StatusListFragment whatsAppVideosFragment = new StatusListFragment();
        adapter.fragments.add(whatsAppVideosFragment);
        adapter.titles.add("Videos");
        SavedStatusesFragment savedStatusesFragment = new SavedStatusesFragment();
        adapter.fragments.add(savedStatusesFragment);
        adapter.titles.add("Saved");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 0 is the one onCreate uses. The pager is built without reading grantResults, and
        // other codes do nothing.
        switch (requestCode) {
            case 0: {
                setupViewPager();
                return;
            }
        }
    }

    /**
     * Returns the activity's own list object, not a copy, so callers see and change the same
     * items.
     */
    public static ArrayList getVideoItems(MainActivity activity) {
        return activity.videoItems;
    }

    /**
     * A null from resolveActivity means no app handles the URL. The intent is then dropped
     * silently, so startActivity never gets the chance to throw.
     */
    public final void openUrl(MainActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_app) {
            //                Add Share Text
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            share.setType("text/plain");
            // The shared text ends with a store link built from this app's package name.
            share.putExtra(Intent.EXTRA_TEXT,"Status Saver. Free app for WhatsApp status.  Download & Review it.==> https://play.google.com/store/apps/details?id="+getPackageName());

            startActivity(Intent.createChooser(share, "share using "));
        } else if (item.getItemId() == R.id.more_apps){
            // The market: link opens the store app. If starting it throws, for example because
            // nothing handles market: links, the same publisher page opens as a web URL through
            // openUrl.
            final String appName = "Example+Dev";
            final String rateUrl = "https://play.google.com/store/apps/developer?id="+appName;
            try{
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse("market://search?q=pub:"+appName));
                startActivity(appStoreIntent);
            } catch (Exception e) {
                openUrl(this, rateUrl);
            }
        } else if (item.getItemId() == R.id.rate_us){
            // rate_us and rate_us_like do the same thing: open the store details page for this
            // package, with the web page as fallback.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

            } catch (Exception e) {
                openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());

            }
        } else if (item.getItemId() == R.id.privacy_policy){
            Intent privacyPolicyIntent  = new Intent(MainActivity.this,PrivacyPolicy.class);
            startActivity(privacyPolicyIntent);
        } else if (item.getItemId() == R.id.rate_us_like){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

            } catch (Exception e) {
                openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());

            }

        }

        // Every branch falls through to this call, so the result is always the superclass's answer
        // for the item.
        return super.onOptionsItemSelected(item);
    }
}
