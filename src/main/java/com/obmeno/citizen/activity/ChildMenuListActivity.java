/*
 * Fills a grid with the caller's child menu items through MenuAdapter and handles taps through two
 * static tables keyed by item name. SCREENS picks the activity to start, and EXTRAS adds at most
 * one routing extra. Several names share GetRegistrationNumberActivity and are told apart only by
 * that extra. Items not in SCREENS are handed back as the activity result, so those taps only work
 * when this screen was started for a result.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.MenuAdapter;
import com.obmeno.citizen.network.result.InnerAccessMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A menu item's child menu ("child_menu" extra) under its "title", as a grid, or one item a row
 * when "display_type" is "list". The screens that only a child menu reaches open here with the
 * item's title and the extras in EXTRAS; any other chosen item goes back to HomeActivity as "menu",
 * which opens it as it opens any menu item.
 */
public class ChildMenuListActivity extends AppCompatActivity {

    /**
     * Maps an item name (InnerAccessMenu.getName) to the activity that opens it; a name missing
     * here falls through to the result path.
     */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();
    /** The extra (key, value) a screen routes on, beside the title. */
    private static final Map<String, String[]> EXTRAS = new HashMap<>();

    static {
        SCREENS.put("gps_attendance", AcquiringGPSLocationActivity.class);
        SCREENS.put("attendance_log", AttendanceLogActivity.class);
        SCREENS.put("air_pollution", AirPollutionFeedbackActivity.class);
        SCREENS.put("csb_booking", CSBBookingActivity.class);
        SCREENS.put("grocery_orders", DisplayKiranaListActivity.class);
        SCREENS.put("home_kirana", HomeKiranaDetailsActivity.class);
        SCREENS.put("iswm_subscriptions", ISWMSubscriptionListActivity.class);
        SCREENS.put("colony", IndoreColonyActivity.class);
        SCREENS.put("my_properties", MyPropertyListActivity.class);
        SCREENS.put("new_trade_license", NewTradeLicenseActivity.class);
        SCREENS.put("renewal_trade_license", RenewalTradeLicenseActivity.class);
        SCREENS.put("new_water_connection", NewWaterConnectionActivity.class);
        SCREENS.put("marriage_registration", MarriageCertificateOtherDetailsActivity.class);
        SCREENS.put("link_property", PropertyListingActivity.class);
        // These five names all open the same lookup screen, and what it looks up depends only on
        // their EXTRAS entry below, so a new lookup needs an entry in both maps.
        SCREENS.put("bill_details", GetRegistrationNumberActivity.class);
        SCREENS.put("marriage_details", GetRegistrationNumberActivity.class);
        SCREENS.put("trade_license_details", GetRegistrationNumberActivity.class);
        SCREENS.put("colony_status", GetRegistrationNumberActivity.class);
        SCREENS.put("csb_booking_details", GetRegistrationNumberActivity.class);
        // Each value is a two-element array with the extra's key at index 0 and its value at index
        // 1; for example, bill_details adds name=get_bill_detail. Names without an entry get only
        // the title.
        EXTRAS.put("gps_attendance", new String[] {"type", "mark_attendance"});
        EXTRAS.put("bill_details", new String[] {"name", "get_bill_detail"});
        EXTRAS.put("marriage_details", new String[] {"titleRegister", "Marriage Certificates"});
        EXTRAS.put("trade_license_details", new String[] {"titleRegister", "Trade License"});
        EXTRAS.put("colony_status", new String[] {"titleRegister", " वैध/अवैध कॉलोनी/भवन "});
        EXTRAS.put("csb_booking_details", new String[] {"titleRegister", "CSB Center Appointment"});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_menu_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ArrayList<InnerAccessMenu> childMenu = getIntent().getParcelableArrayListExtra("child_menu");
        GridView gvChildMenu = findViewById(R.id.gvChildMenu);
        // The comparison ignores case, and any other display_type, including a missing one, gives
        // three columns.
        gvChildMenu.setNumColumns("list".equalsIgnoreCase(getIntent().getStringExtra("display_type")) ? 1 : 3);
        gvChildMenu.setAdapter(new MenuAdapter(this, childMenu));
        gvChildMenu.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes childMenu directly, which holds because the same list backs the
            // adapter.
            InnerAccessMenu item = childMenu.get(position);
            if (SCREENS.containsKey(item.getName())) {
                Intent intent = new Intent(this, SCREENS.get(item.getName())).putExtra("title", item.getNavName());
                String[] extra = EXTRAS.get(item.getName());
                if (extra != null) {
                    intent.putExtra(extra[0], extra[1]);
                }
                if (item.getName().equals("link_property")) {
                    // the properties registered to the account's mobile number, which linking uses
                    intent.putExtra("mobileNo", UMApp.getApp().getPrefs().getUserMobileNumber());
                }
                startActivity(intent);
            } else {
                // The item goes back under the "menu" key as the Parcelable it arrived as, and
                // finish() returns control to the caller at once.
                setResult(RESULT_OK, new Intent().putExtra("menu", item));
                finish();
            }
        });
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
