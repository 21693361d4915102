/*
 * Shows the line items of one grocery order, fetched from the server by the order id passed in the
 * starting intent. onCreate reads the title and orderId extras, then initControls sets up the
 * toolbar and calls getData, which starts GetGroceryOrderDetailTask on the thread pool, and
 * setData, which binds an adapter over the current list. When the task finishes, its listener
 * parses the raw JSON result. An error field, either an array of messages or a plain string, is
 * shown in an alert along with the empty-state text. Otherwise the first data entry's order
 * details replace the list and a new adapter is bound.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.DisplayKiranaDetailsAdapter;
import com.obmeno.citizen.network.result.GroceryOrderDetailResult;
import com.obmeno.citizen.task.GetGroceryOrderDetailTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayKiranaDetailsActivity extends AppCompatActivity {

    private TextView tvNoItem;
    private RecyclerView rvKiranaDetailList;
    private String title;
    private DisplayKiranaDetailsAdapter displayKiranaDetailsAdapter;
    /**
     * Rows the adapter shows. The listener replaces this reference rather than filling it, so
     * setData must build a new adapter after each replacement, because the old adapter still holds
     * the earlier list.
     */
    private ArrayList<GroceryOrderDetailResult.DataBean.OrderDetailBean> data = new ArrayList<>();
    /**
     * Order to fetch; it stays 0 when the intent has no orderId extra.
     */
    private int orderId;
    private GetGroceryOrderDetailTask getGroceryOrderDetailTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_kirana_details);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            if (bundle.containsKey("orderId")) {
                orderId = bundle.getInt("orderId");
            }

        }

        initControls();
    }

    private void initControls() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        tvNoItem = findViewById(R.id.tvNoItem);
        rvKiranaDetailList = findViewById(R.id.rvKiranaDetailList);


        tvActionBarTitle.setText(title);

        getData();
        // Binds an adapter over data as it stands now, which is the empty list from the field
        // initializer unless the listener has already replaced it.
        setData();
    }

    private void getData() {

        getGroceryOrderDetailTask = new GetGroceryOrderDetailTask(this, "Please wait..Fetching details", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {

                // A cancelled task leaves the screen unchanged, with no alert and no empty-state
                // text.
                if (isCancelled) return;


                try {

                    JSONObject mainObj = new JSONObject(getGroceryOrderDetailTask.getResult());

                    // isNull is true both when the key is absent and when it holds JSON null, so
                    // either case counts as success.
                    if (!mainObj.isNull("error")) {

                        Object objResponseMessage = mainObj.get("error");

                        // An array error shows its first element's message, and a string error is
                        // shown as is; any other type, such as an object, falls through with no
                        // alert.
                        if (objResponseMessage instanceof JSONArray) {

                            GroceryOrderDetailResult result = new Gson().fromJson(getGroceryOrderDetailTask.getResult(), GroceryOrderDetailResult.class);

                            String message = result.getError().get(0).getMessage();

                            AlertUtils.showAlert(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaDetailsActivity.this);


                            tvNoItem.setVisibility(View.VISIBLE);

                        } else if (objResponseMessage instanceof String) {

                            tvNoItem.setVisibility(View.VISIBLE);
                            AlertUtils.showAlert(String.valueOf(objResponseMessage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, DisplayKiranaDetailsActivity.this);
                        }
                    } else {

                        GroceryOrderDetailResult result = new Gson().fromJson(getGroceryOrderDetailTask.getResult(), GroceryOrderDetailResult.class);
                        // Only the first element of data is read; its order details become the
                        // rows.
                        data = result.getData().get(0).getOrderDetail();

                        if (data.size() > 0) {
                            setData();
                            tvNoItem.setVisibility(View.GONE);
                        } else {
                            // An empty detail list keeps whichever adapter is already bound and
                            // only shows the empty-state text.
                            tvNoItem.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (JSONException e) {
                    // Malformed JSON is only logged; the screen keeps its current state and no
                    // alert appears.
                    e.printStackTrace();
                }


            }
        }, true);

        getGroceryOrderDetailTask.setOrderId(orderId);
        getGroceryOrderDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    private void setData() {
        displayKiranaDetailsAdapter = new DisplayKiranaDetailsAdapter(this, data);
        rvKiranaDetailList.setAdapter(displayKiranaDetailsAdapter);
    }


}
