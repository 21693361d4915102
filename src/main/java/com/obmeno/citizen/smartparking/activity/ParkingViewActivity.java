/*
 * Shows one parking place's slots, capacities, name, address, charges and image, all read from the
 * static Config fields that the list screen sets before opening it. The image URL is loaded with
 * Picasso, and both charges are prefixed with a currency string resource. A "how to reach" handler
 * opens LocationActivity.
 */
package com.obmeno.citizen.smartparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.smartparking.utility.BaseActivity;
import com.obmeno.citizen.smartparking.utility.Config;
import com.squareup.picasso.Picasso;

public class ParkingViewActivity extends BaseActivity {

    TextView availcarslot,capicitycarslot,availbikeslot,capacitybikeslot,name,address,carcharge,bikecharge;
    ImageView parkingimage;
    Button btn_howtoreach;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_view);
        setAppBar("Parking Place", true);
        availcarslot = findViewById(R.id.count);
        capicitycarslot = findViewById(R.id.count1);
        availbikeslot = findViewById(R.id.bcount);
        capacitybikeslot = findViewById(R.id.bcount1);
        name = findViewById(R.id.parkingname);
        address =findViewById(R.id.parkingaddress);
        parkingimage = findViewById(R.id.img_view);
        carcharge = findViewById(R.id.carcharge);
        bikecharge = findViewById(R.id.bikecharge);
        btn_howtoreach = findViewById(R.id.btn_howtoreach);
        // Config is read once here, so the screen shows the values present when it was created,
        // and later changes to Config do not update it.
        availcarslot.setText(Config.AVIALABLE_CAR_SLOT);
        capicitycarslot.setText(Config.CAPACITY_CAR_SLOT);
        availbikeslot.setText(Config.AVIALABLE_BIKE_SLOT);
        capacitybikeslot.setText(Config.CAPACITY_BIKE_SLOT);
        name.setText(Config.PARKING_NAME);
        address.setText(Config.PARKING_ADDRESS);
        // The text is the string resource followed by the raw charge value, with no formatting in
        // between.
        bikecharge.setText(getResources().getString(R.string.rs) + Config.BIKE_CHARGES);
        carcharge.setText(getResources().getString(R.string.rs) + Config.CAR_CHARGES);
        Picasso.with(this).load(Config.IMAGE_URL).into(parkingimage);

    }
    /**
     * The public void signature taking a View is the form an XML android:onClick attribute
     * requires.
     */
    public void onHowtoreachclicked(View view) {
        Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling closes this screen.
        super.onBackPressed();
        finish();
    }
}
