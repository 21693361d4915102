/*
 * Lists the orders of the user whose mobile number is stored in the app preferences, and lets each
 * one be opened, edited or cancelled. The list is fetched by DisplayGroceryListTask every time the
 * screen resumes, so changes made on other screens show on return. The adapter reports taps
 * through the ItemClick callbacks: a row tap opens DisplayKiranaDetailsActivity, the update action
 * opens GroceryItemListActivity, and the delete action asks for confirmation and then runs
 * DeleteGroceryItemTask. Each of these reads the order id from the first non-null entry of the
 * order's detail list. The data field and displayKiranaListAdapter are the state these paths
 * share.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.DisplayKiranaListAdapter;
import com.obmeno.citizen.network.result.DeleteGroceryItemResponse;
import com.obmeno.citizen.network.result.DisplayKiranaListResult;
import com.obmeno.citizen.task.DeleteGroceryItemTask;
import com.obmeno.citizen.task.DisplayGroceryListTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayKiranaListActivity extends AppCompatActivity implements DisplayKiranaListAdapter.ItemClick {

    private String title;
    private TextView tvNoItem;
    private RecyclerView rvKiranaList;
    private DisplayKiranaListAdapter displayKiranaListAdapter;
    /**
     * Orders currently shown; replaced as a whole on each successful fetch, and every position
     * passed to the click callbacks indexes into it.
     */
    private ArrayList<DisplayKiranaListResult.DataBean> data = new ArrayList<>();
    private DisplayGroceryListTask displayGroceryListTask;
    private DeleteGroceryItemTask deleteGroceryItemTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_kirana_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

        }

        // Only sets up views; loading is left to onResume, which follows onCreate, so the first
        // fetch happens once.
        initControls();

    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        rvKiranaList = findViewById(R.id.rvKiranaList);
        tvNoItem = findViewById(R.id.tvNoItem);


        tvActionBarTitle.setText(title);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, so the list is refetched after
        // visiting the detail or update screens, and each successful fetch rebuilds the adapter.
        getData();
    }

    private void getData() {


        displayGroceryListTask = new DisplayGroceryListTask(this, "Please wait...Fetching data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {
                // A cancelled task leaves the current list and adapter as they were.
                if (isCancelled) return;

                try {

                    JSONObject jsonObject = new JSONObject(displayGroceryListTask.getResult());

                    // isNull is true when the key is absent or holds JSON null, so either counts
                    // as success.
                    if (!jsonObject.isNull("error")) {

                        Object objResponseMessage = jsonObject.get("error");

                        // An array error shows its first element's message, and a string error is
                        // shown as is; any other type shows nothing. In both shown cases the
                        // empty-state text appears while any previously bound adapter stays set.
                        if (objResponseMessage instanceof JSONArray) {

                            DisplayKiranaListResult result = new Gson().fromJson(displayGroceryListTask.getResult(), DisplayKiranaListResult.class);

                            String message = result.getError().get(0).getMessage();

                            AlertUtils.showAlert(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaListActivity.this);


                            tvNoItem.setVisibility(View.VISIBLE);

                        } else if (objResponseMessage instanceof String) {

                            tvNoItem.setVisibility(View.VISIBLE);
                            AlertUtils.showAlert(String.valueOf(objResponseMessage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaListActivity.this);
                        }
                    } else {

                        DisplayKiranaListResult result = new Gson().fromJson(displayGroceryListTask.getResult(), DisplayKiranaListResult.class);

                        // The list reference is replaced and a fresh adapter is built, or the old
                        // one taken away when the list is empty, so later positions index the newest list.
                        data = result.getData();

                        if (data.size() > 0) {
                            displayKiranaListAdapter = new DisplayKiranaListAdapter(DisplayKiranaListActivity.this, DisplayKiranaListActivity.this, data);
                            rvKiranaList.setAdapter(displayKiranaListAdapter);
                            tvNoItem.setVisibility(View.GONE);
                        } else {
                            rvKiranaList.setAdapter(null);
                            tvNoItem.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (JSONException e) {
                    // Malformed JSON is only logged; the previous list stays on screen.
                    e.printStackTrace();
                }


            }
        }, true);

        // The mobile number is the only request parameter set here; it selects whose orders come
        // back.
        displayGroceryListTask.setMobileNo(UMApp.getApp().getPrefs().getUserMobileNumber());

        displayGroceryListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {

        // Orders without detail entries do nothing on tap, so the detail screen is only opened for
        // an order that has rows.
        if (data.get(position).getOrderDetail().size() > 0) {

            Intent intent = new Intent(this, DisplayKiranaDetailsActivity.class);
            intent.putExtra("title", title);


            // The order id comes from the first non-null detail entry; if every entry is null no
            // orderId extra is added and the detail screen falls back to 0.
            for (int i = 0; i < data.get(position).getOrderDetail().size(); i++) {
                if (data.get(position).getOrderDetail().get(i) != null) {

                    intent.putExtra("orderId", data.get(position).getOrderDetail().get(i).getOrderId());
                    break;
                }

            }


            intent.putExtra("data", (Serializable) data.get(position).getOrderDetail());

            startActivity(intent);
        }

    }

    @Override
    public void onUpdateOrderClick(int position) {

        Intent intent = new Intent(this, GroceryItemListActivity.class);

        // Unlike onItemClick there is no size check here: an order with no details opens the item
        // list with no orderId extra and an empty list.
        for (int i = 0; i < data.get(position).getOrderDetail().size(); i++) {
            if (data.get(position).getOrderDetail().get(i) != null) {

                intent.putExtra("orderId", data.get(position).getOrderDetail().get(i).getOrderId());
                break;
            }

        }

        intent.putExtra("data", (Serializable) data.get(position).getOrderDetail());
        intent.putExtra("forUpdate", true);
        startActivity(intent);
    }

    /**
     * position is final so the dialog listener can capture it; it is applied when OK is tapped,
     * against data as it is at that moment.
     */
    @Override
    public void onDeleteOrderClick(final int position) {
        // The back button only closes the dialog; OK closes it and then sends the cancel request
        // for this row.
        AlertUtils.showAlertWithYesNo("Are you sure you want to cancel this order ?", getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        }, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

                deleteItem(position);
            }
        }, this);
    }

    /**
     * Sends the cancel request for the order at position and, on success, marks that row Cancelled
     * locally instead of refetching the list.
     */
    private void deleteItem(final int position) {

        deleteGroceryItemTask = new DeleteGroceryItemTask(this, "Please wait..Fetching details", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {
                if (isCancelled) return;

                try {

                    JSONObject mainObj = new JSONObject(deleteGroceryItemTask.getResult());

                    if (!mainObj.isNull("error")) {

                        Object objResponseMessage = mainObj.get("error");

                        // Error handling follows getData but leaves the list and the empty-state
                        // text untouched.
                        if (objResponseMessage instanceof JSONArray) {

                            DeleteGroceryItemResponse result = new Gson().fromJson(deleteGroceryItemTask.getResult(), DeleteGroceryItemResponse.class);

                            String message = result.getError().get(0).getMessage();

                            AlertUtils.showAlert(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaListActivity.this);


                        } else if (objResponseMessage instanceof String) {

                            AlertUtils.showAlert(String.valueOf(objResponseMessage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaListActivity.this);
                        }
                    } else {

                        DeleteGroceryItemResponse deleteGroceryItemResponse = new Gson().fromJson(deleteGroceryItemTask.getResult(), DeleteGroceryItemResponse.class);

                        // The row is changed only when the success alert's button is tapped, not
                        // when the response arrives.
                        AlertUtils.showAlert(deleteGroceryItemResponse.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The order stays in the list with its status title set to
                                // Cancelled; displayKiranaListAdapter was built over this same
                                // data list in getData, so notifyDataSetChanged redraws it. The
                                // change is local until the next onResume fetch replaces it with
                                // server data.
                                data.get(position).getStatus().setTitle("Cancelled");
                                displayKiranaListAdapter.notifyDataSetChanged();
                            }
                        }, DisplayKiranaListActivity.this);
                    }


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }, true);


        // The size checks guard the get(position) calls; when either fails, or every detail entry
        // is null, setOrderId is never called before the task runs.
        if (data.size() > 0 && data.get(position).getOrderDetail().size() > 0) {

            for (int i = 0; i < data.get(position).getOrderDetail().size(); i++) {
                if (data.get(position).getOrderDetail().get(i) != null) {

                    deleteGroceryItemTask.setOrderId(data.get(position).getOrderDetail().get(i).getOrderId());
                    break;
                }

            }
        }

        deleteGroceryItemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
