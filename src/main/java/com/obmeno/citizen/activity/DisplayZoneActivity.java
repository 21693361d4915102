/*
 * Lists zones from the local database and opens the reports screen for the tapped zone.
 * initControls loads every Zone row through the app's database helper, drops a zone named HEAD
 * QUARTER, and hands the list to an inner RecyclerView adapter. The adapter reports taps back
 * through MyViewClickListner. onItemClick then starts DisplayFetchedReportsActivity with the
 * zone's id and a flag saying whether this screen was opened with the title Parking Site.
 */
package com.obmeno.citizen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.listener.MyViewClickListner;
import com.obmeno.citizen.model.Zone;

import java.sql.SQLException;
import java.util.List;

public class DisplayZoneActivity extends AppCompatActivity implements MyViewClickListner {

    private TextView tvActionBarTitle;
    private RecyclerView rvZones;
    private DisplayZoneAdapter displayZoneAdapter;
    /**
     * The same list object is passed to the adapter, so a position the adapter reports indexes
     * directly into this list.
     */
    List<Zone> zones;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_zone);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The title does two jobs: it labels the toolbar, and later it decides the
            // parkingReport flag.
            title = extras.getString("title");
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        rvZones = findViewById(R.id.rvZones);

        tvActionBarTitle.setText(title);
        // A SQLException is only printed, so zones keeps whatever value it had before this block.
        try {
            zones = UMApp.getApp().getDbHelper().getAll(Zone.class);
            for (int i = 0; i < zones.size(); i++) {
                // The name match is exact and case-sensitive.
                if (zones.get(i).getName().equals("HEAD QUARTER"))
                    zones.remove(i);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        displayZoneAdapter = new DisplayZoneAdapter(this, zones, this);
        rvZones.setAdapter(displayZoneAdapter);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(DisplayZoneActivity.this, DisplayFetchedReportsActivity.class);
        intent.putExtra("title", "Reports");
        // The flag is true only when the title is exactly "Parking Site".
        intent.putExtra("parkingReport", title.equals("Parking Site"));
        // The zone id is looked up by the tapped position in the activity's list.
        intent.putExtra("selected_zone_id", zones.get(position).getZoneId());
        startActivity(intent);
    }

    /**
     * Binds each zone's name to a row and forwards row taps, by position, to the listener.
     */
    private class DisplayZoneAdapter extends RecyclerView.Adapter<DisplayZoneAdapter.MyViewHolder> {

        private Context context;
        private List<Zone> zones;
        private MyViewClickListner mOnItemClick;


        DisplayZoneAdapter(Context context, List<Zone> zones, MyViewClickListner mOnItemClick) {
            this.context = context;
            this.zones = zones;
            this.mOnItemClick = mOnItemClick;
        }

        /**
         * Replaces the tap callback that was given to the constructor.
         */
        public void setListener(MyViewClickListner mOnItemClick) {
            this.mOnItemClick = mOnItemClick;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent for its layout params but not attached;
            // RecyclerView attaches it itself.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.zone_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The null check guards only the text; the click listener below is set either way.
            if (zones != null) {
                holder.tvZoneName.setText(zones.get(position).getName());
            }

            holder.llMainZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, and that value is what the
                    // listener receives.
                    mOnItemClick.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list given to the constructor.
            return zones.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvZoneName;
            LinearLayout llMainZone;

            MyViewHolder(View itemView) {
                super(itemView);
                tvZoneName = itemView.findViewById(R.id.tvZoneName);
                llMainZone = itemView.findViewById(R.id.llMainZone);
            }
        }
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
