/*
 * Shows the privacy policy, bundled as an HTML asset, in a WebView under a toolbar whose up arrow
 * closes the screen. Links open inside the same WebView, and back steps through its history before
 * leaving. A loading dialog opens on the first resource of a load and closes when the page
 * finishes. Long clicks are consumed.
 */
package com.velvofen.statussaver;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    public WebView webView;

    /**
     * The activity closes only when the WebView has no history left to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder ssb = new SpannableStringBuilder("Privacy Policy");
        getSupportActionBar().setTitle(ssb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow just finishes the activity, as back does once the WebView has no history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                PrivacyPolicy.this.finish();
            }
        });

        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new PolicyWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/web/privacy.html");
        webView.setOnTouchListener(null);
        // Returning true consumes the long click, so the WebView's own long-press handling, such
        // as text selection, does not run. Turning off long-clickable and haptic feedback goes
        // along with this.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }

    /**
     * loadingDialog is non-null only between the first resource of a load and onPageFinished.
     */
    public class PolicyWebClient extends WebViewClient {
        public ProgressDialog loadingDialog;

        /**
         * This runs for every resource, and the null check keeps it to one dialog per load rather
         * than one per resource.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (loadingDialog == null) {
                try {
                    loadingDialog = new ProgressDialog(PrivacyPolicy.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog = new ProgressDialog(PrivacyPolicy.this);
                }
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
            }
        }

        /**
         * Setting the field back to null lets the next navigation open a fresh dialog.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returning true after loadUrl keeps every link inside this WebView rather than handing it
         * to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
