/*
 * Lists the routes the user is subscribed to and, when one is tapped, chains two network requests
 * before opening ISWMMapActivity. onResume fetches the list again each time and replaces both
 * mList and the adapter. A tap stores the entry's _id, asks for route details by route id, and if
 * they carry data, asks for location info for a "longitude,latitude" string built from the entry.
 * The map opens only when the first location entry's first route has GPS data, and it receives the
 * route details saved in the shared result field by the earlier step. Each step shows its own
 * blocking progress dialog through the shared pd field, which the step's callback dismisses.
 */
package com.obmeno.citizen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.IswmSubscribedRoutesAdapter;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;
import com.obmeno.citizen.network.result.ISWMRoutesResult;
import com.obmeno.citizen.network.result.ISWMSubscribedRouteResult;
import com.obmeno.citizen.task.FetchSubscribedRoutesTask;
import com.obmeno.citizen.task.FindISWMLocationTask;
import com.obmeno.citizen.task.GetISWMRoutesTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;

import java.util.ArrayList;
import java.util.List;

public class ISWMSubscriptionListActivity extends AppCompatActivity implements IswmSubscribedRoutesAdapter.ItemClickListener {

    private TextView tvActionBarTitle;
    private RecyclerView rvRoutes;
    FetchSubscribedRoutesTask fetchSubscribedRoutesTask;
    /**
     * Filled from the "title" intent extra and shown in the toolbar; it stays empty when no extras
     * are given.
     */
    private String title = "";
    ProgressDialog pd;
    IswmSubscribedRoutesAdapter mRoutesAdapter;
    /**
     * itemclicked indexes into this list, so it must be the same list the current adapter
     * displays.
     */
    List<ISWMSubscribedRouteResult.RoutesBean> mList = new ArrayList<>();
    /**
     * Set by fetchRoutes and read later by findLocation's callback, so the location step relies on
     * the route step having finished first.
     */
    ISWMRoutesResult result;
    private ISWMFindLocationResult FindLocationResult;
    GetISWMRoutesTask getISWMRoutesTask;
    FindISWMLocationTask findISWMLocationTask;
    /**
     * Holds the tapped entry's _id so it can be passed to the map screen once the two later
     * requests finish.
     */
    private String routeMainId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iswmsubscription_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        init();

    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        rvRoutes = findViewById(R.id.rvRoutes);
        rvRoutes.setLayoutManager(new LinearLayoutManager(this));
        // This first adapter shows the initially empty list until fetchSubscribedRoutes replaces
        // it.
        mRoutesAdapter = new IswmSubscribedRoutesAdapter(mList,this);
        rvRoutes.setAdapter(mRoutesAdapter);

    }

    @Override
    protected void onResume() {
        // Fetching from onResume refreshes the list each time the screen comes back into view, for
        // example after unsubscribing on the map screen.
        fetchSubscribedRoutes();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchSubscribedRoutes() {
        // Without connectivity nothing is shown and the current list stays as it is.
        if (CheckupUtils.noInternet(this))
            return;
        // The dialog cannot be dismissed by the user, so it stays up until the task callback
        // dismisses it.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_route));
        pd.show();
        fetchSubscribedRoutesTask = new FetchSubscribedRoutesTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                // The dialog is dismissed before the cancelled check, so it also closes when the
                // task is cancelled.
                if (pd != null && pd.isShowing())
                    pd.dismiss();

                if (cancelled)
                    return;
                ISWMSubscribedRouteResult result = fetchSubscribedRoutesTask.getResult();

                if (success && fetchSubscribedRoutesTask.getResult() != null) {

                    // Both mList and the adapter are replaced, keeping tap positions and displayed
                    // rows in step.
                    mList = result.getRoutes();

                    mRoutesAdapter = new IswmSubscribedRoutesAdapter(mList,ISWMSubscriptionListActivity.this);
                    // The new adapter is given this activity as its click listener so taps reach
                    // itemclicked.
                    mRoutesAdapter.setListener(ISWMSubscriptionListActivity.this);
                    rvRoutes.setAdapter(mRoutesAdapter);


                } else {
                    if (result != null && result.getError() != null) {


                        if (result.getError().getCode() == 104) {
                            String url = result.getError().getMessage();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ISWMSubscriptionListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }


                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ISWMSubscriptionListActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_fetch_route), false);

        fetchSubscribedRoutesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void itemclicked(int position) {
        routeMainId= mList.get(position).get_id();
        // The coordinate string puts longitude first; an entry with longitude 77.2 and latitude
        // 28.6 gives "77.2,28.6".
        fetchRoutes(mList.get(position).getRoute_id() , mList.get(position).getLongitude() + "," + mList.get(position).getLatitude());
    }

    private void fetchRoutes(String id, String latlng) {
        if (CheckupUtils.noInternet(this))
            return;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_route_info));
        pd.show();
        getISWMRoutesTask = new GetISWMRoutesTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                if (cancelled)
                    return;
                result = getISWMRoutesTask.getResult();

                // Only a successful response with route data moves on to the location request,
                // passing along the same coordinate string.
                if (success && result.getData() != null) {

                    ISWMSubscriptionListActivity.this.findLocation(latlng);
                } else {
                    if (result != null && result.getError() != null) {

                        // A status code of 200 with an error present makes the message a web
                        // address, opened the same way as code 104 in the list request.
                        if (result.getStatus_code() == 200) {
                            String url = result.getMessage().toString();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ISWMSubscriptionListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getMessage().toString())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ISWMSubscriptionListActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                }
            }
        }, getString(R.string.progress_fetch_route_info), false);
        // The route id must be set before execution so the task sends it.
        getISWMRoutesTask.setRouteID(id);
        getISWMRoutesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void findLocation(String latlng) {
        if (CheckupUtils.noInternet(this))
            return;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_location_info));
        pd.show();

        // Unlike the other two tasks, the listener is attached after construction through
        // setListener.
        findISWMLocationTask = new FindISWMLocationTask(this, getString(R.string.progress_fetch_location_info), false);
        findISWMLocationTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                FindLocationResult = findISWMLocationTask.getResult();
                if (success) {

                    // Continues only when the error list is null or empty; otherwise the callback
                    // does nothing beyond closing the dialog.
                    if (FindLocationResult.getError() == null || FindLocationResult.getError().size() <= 0) {

                        // The checks short-circuit in order: no data entries, no routes in the
                        // first entry, or no GPS data on its first route all end without opening
                        // the map.
                        if (FindLocationResult.getData().isEmpty()
                                || FindLocationResult.getData().get(0).getRoutes().isEmpty()
                                || !FindLocationResult.getData().get(0).getRoutes().get(0).hasGpsData()) {
                            // no GPS data for the vehicle, nothing to show on the map
                        } else {
                            Intent mapActivityIntent = null;
                            mapActivityIntent = new Intent(ISWMSubscriptionListActivity.this, ISWMMapActivity.class);

                            // Polygon and lane extras are added only when the route result has at
                            // least one data entry. The map then gets the first region's first
                            // feature geometry, when there is one.
                            if (result.getData().size() > 0) {
                                if (!result.getData().get(0).getRegions().isEmpty()
                                        && !result.getData().get(0).getRegions().get(0).getGeometry().getGeometry_json().getFeatures().isEmpty())
                                    mapActivityIntent.putExtra("extra.polygon",
                                            result.getData().get(0).getRegions().get(0).getGeometry().getGeometry_json().getFeatures().get(0).getGeometry());
                                mapActivityIntent.putExtra("extra.lane",
                                        FindLocationResult.getData().get(0).getLane());
                            }
                            // The whole route details result goes to the map along with the
                            // coordinate string and the saved main id.
                            mapActivityIntent.putExtra("extra.route.info.location", result);
                            mapActivityIntent.putExtra("extra.chosen.location", latlng);
                            // This flag is passed as true for every route opened from this list.
                            mapActivityIntent.putExtra("extra.unsubscribe", true);
                            mapActivityIntent.putExtra("extra.route.mainId", routeMainId);

                            startActivity(mapActivityIntent);
                        }


                    }
                }
            }
        });
        // The coordinates are assigned before the task runs so the request can use them.
        findISWMLocationTask.latlng = latlng;

        // Below API 11 the plain execute call is used; otherwise the task runs on the thread pool
        // executor, so it can run alongside other AsyncTasks.
        if( Build.VERSION.SDK_INT < 11 )
            findISWMLocationTask.execute();
        else
            findISWMLocationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);




    }
}
