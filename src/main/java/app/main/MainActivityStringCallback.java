/*
 * Volley success listener that logs the whole response body at debug level under the "ads.json"
 * tag and does nothing else with it.
 */
package app.main;

import android.util.Log;

import com.android.volley.Response;

import com.velvofen.statussaver.MainActivity;

public class MainActivityStringCallback implements Response.Listener<String> {
    public final MainActivity activity;

    public MainActivityStringCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("ads.json", response);
    }
}
