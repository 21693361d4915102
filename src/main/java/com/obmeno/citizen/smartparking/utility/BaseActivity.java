package com.obmeno.citizen.smartparking.utility;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;

/**
 * Base of the smart parking screens: the toolbar of their layouts as the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /** Sets the layout's toolbar as the action bar with title, with an up arrow when back is true. */
    protected void setAppBar(String title, boolean back) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(back);
    }

    /** Closes this screen and every screen below it in the task. */
    protected void finishAllActivities() {
        finishAffinity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
