/*
 * Sets up a read-only screen of water connection details. onCreate reads the intent extras and
 * calls initControls. initControls installs the toolbar with the passed title and binds every
 * detail view and the billing section. No values are written into the detail views here, so they
 * show whatever the layout defines.
 */
package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;

public class DisplayWaterConnetionDetailsActivity extends AppCompatActivity {

    private TextView tvActionBarTitle;
    private TextView downloadCertificate;
    private TextView statusValue;
    private TextView registrationValue;
    private TextView tvEnglishNameValue;
    private TextView tvHindiNameValue;
    private TextView tvMobileNumberValue;
    private TextView tvBuildingNameValue;
    private TextView tvHouseNumberValue;
    private TextView tvFloorValue;
    private TextView tvStreetValue;
    private TextView tvLocalityValue;
    private TextView tvZoneValue;
    private TextView tvWardValue;
    private TextView tvPropertyIdValue;
    private TextView tvShopIdValue;
    private TextView tvPostalCodeValue;
    private TextView tvPropertyTypeValue;
    private TextView tvRateTypeValue;
    private TextView tvBillingAddressValue;
    /**
     * Container for the billing address fields that follow; it is bound here but its visibility is
     * not changed in this class.
     */
    private LinearLayout llBillingDetails;
    private TextView tvBillingBuildingNameValue;
    private TextView tvBillingHouseNumberValue;
    private TextView tvBillingFloorValue;
    private TextView tvBillingStreetValue;
    private TextView tvBillingLocalityValue;
    private TextView tvBillingZoneValue;
    private TextView tvBillingWardValue;
    private TextView tvBillingPropertyIdValue;
    private TextView tvBillingShopIdValue;
    private TextView tvBillingPostalCodeValue;

    /**
     * Toolbar text read from the intent extras and set on tvActionBarTitle in initControls.
     */
    String title;
    /**
     * Registration number read from the intent; it is stored but not used by the shown code.
     */
    String registerNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_water_connetion_details);

        // Extras may be null, and then both title and registerNumber stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            } else if (extras.containsKey("registrationNumber")) {
                registerNumber = extras.getString("registrationNumber");
            }
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assumes an action bar exists once setSupportActionBar has installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because tvActionBarTitle shows the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        // A null title leaves the view's text empty.
        tvActionBarTitle.setText(title);


        downloadCertificate = findViewById(R.id.downloadCertificate);
        statusValue = findViewById(R.id.statusValue);
        registrationValue = findViewById(R.id.registrationValue);
        tvEnglishNameValue = findViewById(R.id.tvEnglishNameValue);
        tvHindiNameValue=findViewById(R.id.tvHindiNameValue);
        tvMobileNumberValue = findViewById(R.id.tvMobileNumberValue);
        tvBuildingNameValue = findViewById(R.id.tvBuildingNameValue);
        tvHouseNumberValue = findViewById(R.id.tvHouseNumberValue);
        tvFloorValue=findViewById(R.id.tvFloorValue);
        tvStreetValue = findViewById(R.id.tvStreetValue);
        tvLocalityValue = findViewById(R.id.tvLocalityValue);
        tvZoneValue=findViewById(R.id.tvZoneValue);
        tvWardValue = findViewById(R.id.tvWardValue);
        tvPropertyIdValue = findViewById(R.id.tvPropertyIdValue);
        tvShopIdValue=findViewById(R.id.tvShopIdValue);
        tvPostalCodeValue = findViewById(R.id.tvPostalCodeValue);
        tvPropertyTypeValue=findViewById(R.id.tvPropertyTypeValue);
        tvRateTypeValue = findViewById(R.id.tvRateTypeValue);
        // The billing views mirror the connection address views one for one: building, house,
        // floor, street, locality, zone, ward, property id, shop id and postal code.
        tvBillingAddressValue =findViewById(R.id.tvBillingAddressValue);
        llBillingDetails =findViewById(R.id.llBillingDetails);
        tvBillingBuildingNameValue =findViewById(R.id.tvBillingBuildingNameValue);
        tvBillingHouseNumberValue = findViewById(R.id.tvBillingHouseNumberValue);
        tvBillingFloorValue=findViewById(R.id.tvBillingFloorValue);
        tvBillingStreetValue = findViewById(R.id.tvBillingStreetValue);
        tvBillingLocalityValue = findViewById(R.id.tvBillingLocalityValue);
        tvBillingZoneValue = findViewById(R.id.tvBillingZoneValue);
        tvBillingWardValue= findViewById(R.id.tvBillingWardValue);
        tvBillingPropertyIdValue=findViewById(R.id.tvBillingPropertyIdValue);
        tvBillingShopIdValue=findViewById(R.id.tvBillingShopIdValue);
        tvBillingPostalCodeValue=findViewById(R.id.tvBillingPostalCodeValue);




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
