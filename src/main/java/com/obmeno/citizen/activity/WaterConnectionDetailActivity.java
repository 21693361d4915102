/*
 * Shows a water connection's bill lines, adds them into a payable total and pays that total in two
 * network steps. onCreate reads the title, connection number, address and name from the intent
 * extras, then initControls binds the views and starts getDetails. The detail task fills the
 * shared data list, the amount fields and total, then enables Pay Now. Pay Now runs payDone, which
 * first requests a payment lot for total and, if the lot has no error, sends a payment request
 * keyed by the lot's avkey. A successful payment closes the activity, and every failure with a
 * message is shown by showAlertDialog.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.WaterTaxDetailAdapter;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.network.result.WaterCreatePaymentLot;
import com.obmeno.citizen.network.result.WaterTaxDetailResult;
import com.obmeno.citizen.task.GetWaterTaxDetailTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.WaterTaxPaymentLotTask;
import com.obmeno.citizen.task.WaterTaxPaymentTask;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so one onClick method can route button clicks by view id.
 */
public class WaterConnectionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String title;
    private TextView tvActionBarTitle;
    private RecyclerView rvWaterDetail;
    private String connectionNo;
    private String address;
    /**
     * MinimumAmountValue shows only the MINIMUM_PAY line, while the other three fields show total;
     * tvAmountValue and payableAmountValue add the rupee symbol and AmountPaidValue shows the bare
     * number.
     */
    private TextView addressValue, tvConnectionNoValue, tvAmountValue, payableAmountValue, AmountPaidValue, MinimumAmountValue;
    private Button btnPayNow;
    /**
     * Kept as a field so its completion listener can call getResult on the same task object.
     */
    private GetWaterTaxDetailTask getWaterTaxDetailTask;
    /**
     * The adapter gets this same list instance, so appending to it and then calling
     * notifyDataSetChanged refreshes the RecyclerView; each result line, MINIMUM_PAY included,
     * ends up in the list.
     */
    private ArrayList<WaterTaxDetailResult.DBean.ResultsBean> data = new ArrayList<>();
    private WaterTaxDetailAdapter waterTaxDetailAdapter;
    /**
     * Sum of every non-MINIMUM_PAY amount. It is filled only once, because getDetails runs only
     * from initControls. It stays 0 until the detail load succeeds, so btnPayNow stays disabled until then.
     */
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * The two payment tasks are kept as fields for the same reason, since their listeners read
     * results through them.
     */
    private WaterTaxPaymentLotTask waterTaxPaymentLotTask;
    private WaterTaxPaymentTask waterTaxPaymentTask;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_connection_detail);

        // Without extras, all four strings stay null and are passed on unchanged to the views and
        // the payment request fields.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            title = b.getString("title");
            connectionNo = b.getString("connectionNo");
            address = b.getString("address");
            name = b.getString("name");
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above is what makes this action bar available; the
        // custom tvActionBarTitle view takes the place of the default title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        rvWaterDetail = findViewById(R.id.rvWaterDetail);
        addressValue = findViewById(R.id.addressValue);
        tvConnectionNoValue = findViewById(R.id.tvConnectionNoValue);
        tvAmountValue = findViewById(R.id.tvAmountValue);
        payableAmountValue = findViewById(R.id.payableAmountValue);
        AmountPaidValue = findViewById(R.id.AmountPaidValue);
        btnPayNow = findViewById(R.id.btnPayNow);
        MinimumAmountValue = findViewById(R.id.MinimumAmountValue);

        tvActionBarTitle.setText(title);
        tvConnectionNoValue.setText(connectionNo);
        addressValue.setText(address);

        waterTaxDetailAdapter = new WaterTaxDetailAdapter(this, data);
        rvWaterDetail.setAdapter(waterTaxDetailAdapter);
        btnPayNow.setEnabled(false);
        // The load starts before the click listener is set, which is harmless because the button
        // stays disabled until the load succeeds.
        getDetails();

        btnPayNow.setOnClickListener(this);
    }


    private void getDetails() {
        getWaterTaxDetailTask = new GetWaterTaxDetailTask(this, "Please Wait...", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // Returning early keeps a closing activity from having its views and list changed
                // after the background task ends.
                if (isFinishing()) {
                    return;
                }
                if (isCancelled) {
                    return;
                }
                // The result is fetched before success is checked, but it is only read inside the
                // success branch.
                WaterTaxDetailResult result = getWaterTaxDetailTask.getResult();
                if (success) {
                    // With no results, total stays 0 and all three amount fields show 0.
                    if (result.getD().getResults().size() > 0) {
                        // Sum every bill line except the minimum-pay entry, which is shown separately
                        for (int i = 0; i < result.getD().getResults().size(); i++) {
                            if (!result.getD().getResults().get(i).getBillDetails().equalsIgnoreCase("MINIMUM_PAY")) {
                                // Each amount must parse as a decimal number, or BigDecimal throws
                                // NumberFormatException. The sum is exact and keeps the paise:
                                // lines of 120.50 and 79.50 give 200.00, which is shown as "200.00".
                                total = total.add(new BigDecimal(result.getD().getResults().get(i).getAmount()));
                            } else {
                                // With more than one MINIMUM_PAY line, each one overwrites this
                                // text, so the last line wins.
                                MinimumAmountValue.setText(String.format("Minimum Amount Payment CAP is %s", result.getD().getResults().get(i).getAmount()));
                            }
                        }
                    }
                    tvAmountValue.setText(getString(R.string.rupee_symbol) + " " + total);
                    payableAmountValue.setText(getString(R.string.rupee_symbol) + " " + total);
                    AmountPaidValue.setText("" + total);
                    // Lines are appended only after the loop, so the list and the shown totals
                    // come from the same result.
                    data.addAll(result.getD().getResults());
                    btnPayNow.setEnabled(true);

                    if (waterTaxDetailAdapter != null) {
                        waterTaxDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, true);
        // The request parameters are the connection number as partner, type "O" and JSON format,
        // all set before the task is started.
        getWaterTaxDetailTask.setWaterIvPartner(connectionNo);
        getWaterTaxDetailTask.setIvType("O");
        getWaterTaxDetailTask.setFormat("json");
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        getWaterTaxDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it acts like the back button; every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // btnPayNow is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btnPayNow:
                payDone();
                break;
        }
    }

    private void payDone() {

        // Step one asks for a payment lot for the current total and connection number; step two
        // starts only from this listener.
        waterTaxPaymentLotTask = new WaterTaxPaymentLotTask(this, "Please wait...", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                if (isFinishing()) {
                    return;
                }
                if (isCancelled) {
                    return;
                }
                WaterCreatePaymentLot result = waterTaxPaymentLotTask.getResult();
                if (success) {
                    // A non-null error object means the lot was refused, so its message is shown
                    // and no payment request is made.
                    if (result.getError() != null) {
                        showAlertDialog(result.getError().getError().getMessage().getValue());
                    } else {
                        // The outer activity is passed explicitly because this inside the listener
                        // refers to the anonymous listener.
                        waterTaxPaymentTask = new WaterTaxPaymentTask(WaterConnectionDetailActivity.this, "Please wait...", new NetworkTask.NetworkTaskListener() {
                            @Override
                            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (isCancelled) {
                                    return;
                                }
                                SimpleResult result = waterTaxPaymentTask.getResult();
                                if (success) {
                                    // A successful payment closes this screen and returns to the
                                    // previous one.
                                    finish();
                                } else {
                                    showAlertDialog(result.getMessage());
                                }
                            }
                        }, true);
                        waterTaxPaymentTask.setCopr_id("3163");
                        // Reads the first lot entry's avkey, so the lot result must hold at least
                        // one entry; the same key also fills the customer reference, bank
                        // reference, return URL and prefill string.
                        waterTaxPaymentTask.setRequestId(result.getD().getResults().get(0).getAvkey());
                        waterTaxPaymentTask.setCustomerRefNo(result.getD().getResults().get(0).getAvkey());
                        // The amount keeps the paise of the bill lines, e.g. "200.00". The lot in
                        // step one carries the same string.
                        waterTaxPaymentTask.setAmount(String.valueOf(total));
                        waterTaxPaymentTask.setVersion("1.0");
                        waterTaxPaymentTask.setType("WT");
                        waterTaxPaymentTask.setCurrency("INR");
                        // The avkey is passed as the TRAN_ID query parameter so the response can
                        // be matched to this transaction.
                        waterTaxPaymentTask.setReturnURL(String.format("http://sap-gateway.example:8005/sap/bc/webdynpro/sap/zpt_online_response?TRAN_ID=%s", result.getD().getResults().get(0).getAvkey()));
                        // Pipe-separated fields in this order: connection number, fixed code,
                        // avkey, currency, total, e.g. "C1|0427|K9|INR|200.00". This local data
                        // hides the field list.
                        String data = connectionNo + "|0427|" + result.getD().getResults().get(0).getAvkey() + "|INR|" + total;
                        waterTaxPaymentTask.setPrePopulateInfo(data);
                        waterTaxPaymentTask.setReserveField1("MN");
                        waterTaxPaymentTask.setReserveField2("WTax");
                        waterTaxPaymentTask.setReserveField3("Water_Tax");
                        // The reserve fields end with the customer name and address taken from the
                        // intent extras.
                        waterTaxPaymentTask.setReserveField4(name);
                        waterTaxPaymentTask.setReserveField5(address);
                        waterTaxPaymentTask.setBankRefNo(result.getD().getResults().get(0).getAvkey());
                        waterTaxPaymentTask.setFromSenderIP("10.115.255.55");
                        waterTaxPaymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }, true);
        waterTaxPaymentLotTask.setAmount(String.valueOf(total));
        waterTaxPaymentLotTask.setPartner(connectionNo);
        waterTaxPaymentLotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
        // press OK.
        builder.setCancelable(false);
        builder.setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
