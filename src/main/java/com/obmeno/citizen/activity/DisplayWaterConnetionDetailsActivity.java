package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;

/**
 * Screen for a water connection's details. Only the toolbar title is set here; the detail views
 * are bound, and they keep whatever content the layout gives them.
 */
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

    String title;
    String registerNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_water_connetion_details);

        // The two extras are read as alternatives. When "title" is present, "registrationNumber"
        // is not read, even if the caller also sent it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            } else if (extras.containsKey("registrationNumber")) {
                registerNumber = extras.getString("registrationNumber");
            }
        }

        // The view lookups need the content view set first, so this call has to stay after
        // setContentView.
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden so that the custom tvActionBarTitle inside the toolbar is
        // the only title shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);

        // A null title makes TextView show an empty string.
        tvActionBarTitle.setText(title);


        downloadCertificate = (TextView) findViewById(R.id.downloadCertificate);
        statusValue = (TextView) findViewById(R.id.statusValue);
        registrationValue = (TextView) findViewById(R.id.registrationValue);
        tvEnglishNameValue = (TextView) findViewById(R.id.tvEnglishNameValue);
        tvHindiNameValue=(TextView)findViewById(R.id.tvHindiNameValue);
        tvMobileNumberValue = (TextView) findViewById(R.id.tvMobileNumberValue);
        tvBuildingNameValue = (TextView) findViewById(R.id.tvBuildingNameValue);
        tvHouseNumberValue = (TextView) findViewById(R.id.tvHouseNumberValue);
        tvFloorValue=(TextView)findViewById(R.id.tvFloorValue);
        tvStreetValue = (TextView) findViewById(R.id.tvStreetValue);
        tvLocalityValue = (TextView) findViewById(R.id.tvLocalityValue);
        tvZoneValue=(TextView)findViewById(R.id.tvZoneValue);
        tvWardValue = (TextView) findViewById(R.id.tvWardValue);
        tvPropertyIdValue = (TextView) findViewById(R.id.tvPropertyIdValue);
        tvShopIdValue=(TextView)findViewById(R.id.tvShopIdValue);
        tvPostalCodeValue = (TextView) findViewById(R.id.tvPostalCodeValue);
        tvPropertyTypeValue=(TextView)findViewById(R.id.tvPropertyTypeValue);
        tvRateTypeValue = (TextView) findViewById(R.id.tvRateTypeValue);
        tvBillingAddressValue =(TextView)findViewById(R.id.tvBillingAddressValue);
        llBillingDetails =(LinearLayout)findViewById(R.id.llBillingDetails);
        tvBillingBuildingNameValue =(TextView)findViewById(R.id.tvBillingBuildingNameValue);
        tvBillingHouseNumberValue = (TextView) findViewById(R.id.tvBillingHouseNumberValue);
        tvBillingFloorValue=(TextView)findViewById(R.id.tvBillingFloorValue);
        tvBillingStreetValue = (TextView) findViewById(R.id.tvBillingStreetValue);
        tvBillingLocalityValue = (TextView) findViewById(R.id.tvBillingLocalityValue);
        tvBillingZoneValue = (TextView) findViewById(R.id.tvBillingZoneValue);
        tvBillingWardValue= (TextView) findViewById(R.id.tvBillingWardValue);
        tvBillingPropertyIdValue=(TextView)findViewById(R.id.tvBillingPropertyIdValue);
        tvBillingShopIdValue=(TextView)findViewById(R.id.tvBillingShopIdValue);
        tvBillingPostalCodeValue=(TextView)findViewById(R.id.tvBillingPostalCodeValue);




    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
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
