/*
 * Volley error listener that only logs the failed request's error under the "ads.json" tag; it
 * keeps the MainActivity reference it is given.
 */
package app.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.velvofen.statussaver.MainActivity;

public class MainActivityCallback implements Response.ErrorListener {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ads.json", "request failed: " + error);
    }
}
