/*
 * Lists the toilets passed in the "nearByToiletList" extra under a header giving their count, and
 * handles the adapter's row callbacks. A "direction" action starts turn-by-turn navigation to that
 * toilet's coordinates, and a "feedback" action opens NearByToiletFeedbackActivity with its id.
 * The list is shared by index between the adapter and the callback.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.NearByToiletListingAdapter;
import com.obmeno.citizen.network.result.NearByToiletResult;

import java.util.List;

public class NearByToiletListingActivity extends AppCompatActivity implements NearByToiletListingAdapter.DirectionOrFeedbackClick {
    private List<NearByToiletResult.DataBean> toiletList;
    private TextView tvTotaloilets;
    private NearByToiletListingAdapter adapter;
    private RecyclerView rvToiletList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_toilet_listing);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("nearByToiletList")) {
                // The extra is read as a Serializable and cast to the list type without a check.
                toiletList = (List<NearByToiletResult.DataBean>) extras.getSerializable("nearByToiletList");
            }
        }
        initControls();
    }

    private void initControls() {
        //----------Custom Toolbar--------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tvActionBarTitle)).setText(getString(R.string.public_toilet_title));
        tvTotaloilets = findViewById(R.id.tvTotaloilets);
        rvToiletList = findViewById(R.id.rvToiletList);

        // The list must have been passed, since its size builds the header; for example 3 toilets
        // read "3 " followed by the result text.
        tvTotaloilets.setText(toiletList.size() + " " + getString(R.string.result_found_text));
        // The activity passes itself as the click listener, so directionOrFeedbackClick receives
        // the adapter's row taps.
        adapter = new NearByToiletListingAdapter(this, toiletList, this);
        rvToiletList.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void directionOrFeedbackClick(int position, String action) {
        // Only the exact strings "direction" and "feedback" do anything; any other action is
        // ignored.
        switch (action) {
            case "direction":
                try {
                    // A "google.navigation:q=lat,lng" URI asks a navigation app for directions; if
                    // none can handle it, startActivity throws and the catch shows a message
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + toiletList.get(position).getLatitude() + "," + toiletList.get(position).getLongitude()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NearByToiletListingActivity.this);
                    alertDialog.setMessage("Google Map Application not found");
                    alertDialog.create().show();
                }
                break;
            case "feedback":
                Intent intent = new Intent(NearByToiletListingActivity.this, NearByToiletFeedbackActivity.class);
                // NearByToiletFeedbackActivity reads this extra as a String under the same key.
                intent.putExtra("toiletId", toiletList.get(position).getToiletId());
                startActivity(intent);
                break;
        }

    }
}
