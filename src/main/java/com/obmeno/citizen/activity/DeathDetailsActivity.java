/*
 * Shows the death details screen with a custom toolbar title and an Up arrow, plus two buttons
 * wired in the layout. One opens DeathCertificateApply, and the other opens the
 * registration-number lookup with the extras for a death certificate.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;

/**
 * The home menu's "death_details" entry: apply for a death certificate, or look one up by its
 * registration number (GetRegistrationNumberActivity routes "Death Certificate" to DisplayDeathDetailActivity).
 */
public class DeathDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The stock title is hidden because tvActionBarTitle inside the toolbar carries the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.death_details));
    }

    public void onApplyClick(View view) {
        startActivity(new Intent(this, DeathCertificateApply.class));
    }

    public void onCertificateClick(View view) {
        Intent intent = new Intent(this, GetRegistrationNumberActivity.class);
        intent.putExtra("title", getString(R.string.death_details));
        // This literal is the routing key named in the class comment, not a display string, so its
        // exact wording decides where the lookup goes.
        intent.putExtra("titleRegister", "Death Certificate");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
