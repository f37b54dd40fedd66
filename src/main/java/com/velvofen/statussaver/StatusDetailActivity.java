/*
 * Full-screen pager with one page per StatusItem passed in the intent. It opens at the given
 * position and uses a tilt-and-fade page transition. It shares the "ads" preferences with
 * MainActivity: the banner follows the same last-click rule, and this screen's click handler
 * writes the time both screens read.
 */
package com.velvofen.statussaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.StatusPagerAdapter;
import app.fragment.SingleStatusFragment;
import app.fragment.SingleWhatsAppStatusFragment;
import status.model.StatusItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class StatusDetailActivity extends AppCompatActivity implements SingleStatusFragment.OnFragmentInteractionListener, SingleWhatsAppStatusFragment.SingleStatusListener, e.a.a.a.a_2 {

    public ViewPager viewPager;
    public int currentPosition;
    public ArrayList<StatusItem> statusItems;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow();
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature ( Window.FEATURE_NO_TITLE );
        getWindow ().setFlags ( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_status_detail);
        viewPager = findViewById(R.id.single_status);
        Intent intent = getIntent();
        // The list must be present under "fileslist", because the loop below iterates over it. The
        // position defaults to 0.
        statusItems = intent.getParcelableArrayListExtra("fileslist");
        currentPosition = intent.getIntExtra("position", 0);

        AdView adView = findViewById(R.id.adView);
        long savedClickTime = getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("last_click", 0);
        AdRequest adRequest = new AdRequest.Builder().build();

        if(SystemClock.elapsedRealtime() - savedClickTime > 2000 || savedClickTime > SystemClock.elapsedRealtime()){
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        // prefs is set before the listener is attached, because onAdClicked reads it.
        prefs = getSharedPreferences("ads", Context.MODE_PRIVATE);
        adView.setAdListener(new AdListener(){
            // Two clicks less than 6000 ms apart hide the banner and store now minus 6000. The
            // next click then falls into the else branch, and a later screen sees at least 6000 ms
            // and loads its banner. Example: a click at 10000 stores 10000. A click at 13000 is
            // 3000 < 6000, so the banner hides and 7000 is stored. A screen opened at 11000 after
            // only the first click sees 1000, not over 2000, and hides its banner.
            @Override
            public void onAdClicked() {
                lastClickTime = prefs.getLong("last_click", 0);
                Log.d("CLICK", lastClickTime+"");
                if(SystemClock.elapsedRealtime() - lastClickTime < 6000){
                    adView.setVisibility(View.GONE);
                    lastClickTime = SystemClock.elapsedRealtime();
                    prefs.edit().putLong("last_click", lastClickTime - 6000).apply();

                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                    prefs.edit().putLong("last_click", lastClickTime).apply();
                }
            }
        });

        // As in MainActivity, fragments and titles are parallel lists, filled one pair per item in
        // the order of statusItems.
        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
        for (StatusItem item: statusItems) {
            Fragment fragment;
            // Paths containing "Download" get SingleStatusFragment and all others get
            // SingleWhatsAppStatusFragment. Every page is titled "Status".
            if (item.path.contains("Download"))
                fragment = new SingleStatusFragment(item);
            else
                fragment = new SingleWhatsAppStatusFragment(item);
            adapter.fragments.add(fragment);
            adapter.titles.add("Status");

        }
        viewPager.setAdapter(adapter);
        // This comes after setAdapter so the pager has pages to move to. The position must fall
        // within statusItems.
        viewPager.setCurrentItem(currentPosition);
        // false keeps the pages' normal drawing order.
        viewPager.setPageTransformer(false, new StatusPageTransformer());
    }
    public SharedPreferences prefs;
    public long lastClickTime;
    /**
     * Tilts each page about its bottom centre as it slides. Rotation runs from -15° to 15° over
     * positions -1 to 1. Opacity runs from 1 at the centre to 2/3 at either edge.
     */
    public class StatusPageTransformer implements ViewPager.PageTransformer
    {

        @Override
        public void transformPage(View view, float position)
        {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            view.setPivotX( pageWidth / 2f);
            view.setPivotY( pageHeight);

            // A page more than one width from the centre is made invisible and unrotated. Its
            // translation keeps whatever value was last set.
            if (position < -1 || !(position <= 1))
            {
                view.setRotation(0);
                view.setAlpha(0);
            }
            else
            {
                // Pivot is the bottom centre. At position 0.5 on an 800 px page this shifts 50 px,
                // tilts 7.5° and fades to 5/6.
                view.setTranslationX(pageWidth * position/8);
                view.setRotation(15 * position);
                view.setAlpha(Math.max(0,1 - (Math.abs(position) / 3)));
            }
        }

    }
}
