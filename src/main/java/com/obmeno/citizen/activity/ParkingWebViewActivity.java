/*
 * Shows a parking booking web page in a WebView, with a progress overlay that is hidden once a
 * page finishes loading. The address comes from the ARG_URL extra when present; otherwise a login
 * address is built from the signed-in user's stored email and mobile number. onCreate picks the
 * address, then initControls binds the views, sets the title and starts the load. Nothing is
 * loaded when there is no connection.
 */
package com.obmeno.citizen.activity;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;

public class ParkingWebViewActivity extends AppCompatActivity {
    private String title;
    private WebView webViewParking;
    private TextView tvActionBarTitle;
    private ProgressBar progressBar;
    private FrameLayout flProgress;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_web_view);

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // Title stays null when the extra is missing, and the toolbar then shows no text.
            title = intent.getString("title");
        }
        if (intent != null && intent.containsKey("ARG_URL")) {
            url = intent.getString("ARG_URL");
        } else
            url = "https://parking.example:5155/UnitBooking/Login?username=" + Uri.encode(UMApp.getApp().getPrefs().getUserEmail()) + "&password=" + Uri.encode(UMApp.getApp().getPrefs().getUserMobileNumber()) + "&APIKey=YOUR_API_KEY";
        LogTag.e("loaded url");
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        webViewParking = findViewById(R.id.webViewParking);
        progressBar = findViewById(R.id.progressBar);
        flProgress = findViewById(R.id.flProgress);
        onChangeLanguage();
        loadUrl();

    }

    private void loadUrl() {
        if (noInternet()) {
            // With no connection the overlay is removed and the WebView stays blank. The page is
            // not retried later.
            flProgress.setVisibility(View.GONE);
            return;
        }

        WebSettings webSettings = webViewParking.getSettings();
        // JavaScript is switched on for the loaded pages.
        webSettings.setJavaScriptEnabled(true);
        webViewParking.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called at the end of each page load, including redirects, and hiding an already
                // hidden overlay changes nothing.
                flProgress.setVisibility(View.GONE);
            }
        });
        webViewParking.loadUrl(url);
    }


    /**
     * Method that sets fonts and texts...all language specific task
     */
    void onChangeLanguage() {
        Typeface roboto_regular = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(roboto_regular);
        tvActionBarTitle.setText(title);
    }

    /**
     * Method to check if internet is active
     *
     * @return true -> if internet is not active
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    public void onCancelClick(View view) {
        // Closes this screen and returns to the one that opened it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
