package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.MenuAdapter;
import com.obmeno.citizen.network.result.InnerAccessMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A menu item's child menu ("child_menu" extra) under its "title", as a grid, or one item a row
 * when "display_type" is "list". The screens that only a child menu reaches open here with the
 * item's title; any other chosen item goes back to HomeActivity as "menu", which opens it as it
 * opens any menu item.
 */
public class ChildMenuListActivity extends AppCompatActivity {

    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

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
        gvChildMenu.setNumColumns("list".equalsIgnoreCase(getIntent().getStringExtra("display_type")) ? 1 : 3);
        gvChildMenu.setAdapter(new MenuAdapter(this, childMenu));
        gvChildMenu.setOnItemClickListener((parent, view, position, id) -> {
            InnerAccessMenu item = childMenu.get(position);
            if (SCREENS.containsKey(item.getName())) {
                startActivity(new Intent(this, SCREENS.get(item.getName())).putExtra("title", item.getNavName()));
            } else {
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
