package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.LinkedWaterConnectionAdapter;
import com.obmeno.citizen.network.result.WaterEntry;
import com.obmeno.citizen.task.GetLinkWaterConnectionTask;
import com.obmeno.citizen.task.NetworkTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Water tax: the connections linked to the user's mobile number, each opening its bill, and a
 * search for payers by name, address, connection number and pincode, whose list can link one more.
 */
public class SearchWaterTaxPayerActivity extends AppCompatActivity implements LinkedWaterConnectionAdapter.DetailClick {

    private String title;
    private EditText etName, etAddress, etConnectionNo, etPincode;
    private List<WaterEntry> linkedConnections = new ArrayList<>();
    private LinkedWaterConnectionAdapter adapter;
    private GetLinkWaterConnectionTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_water_tax_payer);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvActionBarTitle)).setText(title);

        etName = findViewById(R.id.etName);
        etAddress = findViewById(R.id.etAddress);
        etConnectionNo = findViewById(R.id.etConnectionNo);
        etPincode = findViewById(R.id.etPincode);

        RecyclerView rvLinkedConnections = findViewById(R.id.rvLinkedConnections);
        adapter = new LinkedWaterConnectionAdapter(this, this, linkedConnections);
        rvLinkedConnections.setAdapter(adapter);
    }

    /**
     * Reloaded each time the screen shows, so a connection linked from the search list appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        task = new GetLinkWaterConnectionTask(this, "Please wait...Fetching connections", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing() || cancelled || !success) {
                    return;
                }
                try {
                    List<WaterEntry> entries = parseFeed(task.getResult());
                    linkedConnections.clear();
                    linkedConnections.addAll(entries);
                    adapter.notifyDataSetChanged();
                } catch (XmlPullParserException | IOException e) {
                    e.printStackTrace();
                }
            }
        }, true);
        task.setMobID(UMApp.getApp().getPrefs().getUserMobileNumber());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One WaterEntry per "entry" of the feed, its content filled from the "d:" properties.
     */
    private List<WaterEntry> parseFeed(String xml) throws XmlPullParserException, IOException {
        List<WaterEntry> entries = new ArrayList<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        WaterEntry entry = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("entry")) {
                    entry = new WaterEntry();
                } else if (entry != null && name.equals("d:WaterUser")) {
                    entry.content.WaterUser = parser.nextText();
                } else if (entry != null && name.equals("d:MobUser")) {
                    entry.content.MobUser = parser.nextText();
                } else if (entry != null && name.equals("d:name")) {
                    entry.content.name = parser.nextText();
                } else if (entry != null && name.equals("d:Address")) {
                    entry.content.Address = parser.nextText();
                } else if (entry != null && name.equals("d:Dueamount")) {
                    entry.content.Dueamount = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry") && entry != null) {
                entries.add(entry);
                entry = null;
            }
        }
        return entries;
    }

    @Override
    public void onDetailClick(int position) {
        WaterEntry.ContentBean content = linkedConnections.get(position).content;
        Intent intent = new Intent(this, WaterConnectionDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("connectionNo", content.WaterUser);
        intent.putExtra("address", content.Address);
        intent.putExtra("name", content.name);
        startActivity(intent);
    }

    public void onSearchClick(View view) {
        Intent intent = new Intent(this, GetWaterTaxListActivity.class);
        intent.putExtra("name", etName.getText().toString().trim());
        intent.putExtra("address", etAddress.getText().toString().trim());
        intent.putExtra("connectionNo", etConnectionNo.getText().toString().trim());
        intent.putExtra("pincode", etPincode.getText().toString().trim());
        startActivity(intent);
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
