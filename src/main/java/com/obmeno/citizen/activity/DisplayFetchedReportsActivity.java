/*
 * Reads a title, a parking flag and a zone id from the extras, then runs
 * FetchDataCaptureReportsTask once with that zone and the entity code chosen by the flag. The
 * task's listener replaces the reports list and refreshes ReportAdapter. ReportAdapter is an inner
 * adapter that reads the same list and flag to decide which fields each row shows. Once the task
 * completes, an empty list, whether from no data, a failure or a cancel, shows tvNoData.
 */
package com.obmeno.citizen.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.FetchDatacaptureReportsResult;
import com.obmeno.citizen.network.result.InnerDatacaptureInformation;
import com.obmeno.citizen.task.FetchDataCaptureReportsTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The data capture reports of one zone: parking sites when "parkingReport" is set, advertisement
 * unipoles otherwise.
 */
public class DisplayFetchedReportsActivity extends AppCompatActivity {

    /**
     * data_capture_entity_code of the two kinds of report.
     */
    public static final String ENTITY_UNIPOLE = "1";
    public static final String ENTITY_PARKING = "2";

    private TextView tvActionBarTitle;
    private TypefaceTextView tvNoData;
    private ListView lvReports;
    private ReportAdapter reportAdapter;
    /**
     * This list is shared by the listener, which refills it, and by ReportAdapter, which reads it
     * for every row.
     */
    private List<InnerDatacaptureInformation> reports = new ArrayList<>();
    private boolean parkingReport;
    private String zoneId;
    private FetchDataCaptureReportsTask fetchDataCaptureReportsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_fetched_reports);

        Bundle extras = getIntent().getExtras();
        String title = null;
        // Without extras the title is null, parkingReport stays false and zoneId stays null, so
        // unipole reports are requested with no zone.
        if (extras != null) {
            title = extras.getString("title");
            parkingReport = extras.getBoolean("parkingReport");
            zoneId = extras.getString("selected_zone_id");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(title);
        tvNoData = findViewById(R.id.tvNoData);
        lvReports = findViewById(R.id.lvReports);
        reportAdapter = new ReportAdapter();
        lvReports.setAdapter(reportAdapter);

        fetchReports();
    }

    private void fetchReports() {
        // No connection means no task runs, so tvNoData keeps its layout visibility and the list
        // stays empty.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        fetchDataCaptureReportsTask = new FetchDataCaptureReportsTask(this, getString(R.string.progress_dialog_message_reports),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean canceled) {
                        FetchDatacaptureReportsResult result = fetchDataCaptureReportsTask.getResult();
                        // The list is cleared before success is checked, so a failed or cancelled
                        // fetch leaves an empty list rather than stale rows.
                        reports.clear();
                        if (success) {
                            // A successful result must carry a non-null reports list, because
                            // addAll throws on null.
                            reports.addAll(result.getReports());
                        } else if (!canceled) {
                            AlertUtils.showAlert(result != null && result.getError() != null ? result.getError().getMessage()
                                    : getString(R.string.error_fetch_reports), DisplayFetchedReportsActivity.this);
                        }
                        reportAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, true);
        fetchDataCaptureReportsTask.setZoneId(zoneId);
        // When parkingReport is true this sends "2"; when it is false it sends "1".
        fetchDataCaptureReportsTask.setData_capture_entity_code(parkingReport ? ENTITY_PARKING : ENTITY_UNIPOLE);
        fetchDataCaptureReportsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when there is none to recycle; a recycled view has all
                // three texts overwritten below, so nothing stale from an earlier row remains.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fetched_report, null);
            }
            InnerDatacaptureInformation report = reports.get(position);
            InnerDatacaptureInformation.DataCaptureEntityValuesBean values = report.getDataCaptureEntityValues();
            // A report with no values object gets an empty bean, so the getters below run on an
            // object rather than on null.
            if (values == null) {
                values = new InnerDatacaptureInformation.DataCaptureEntityValuesBean();
            }
            String name, details;
            if (parkingReport) {
                name = values.getNameOfParking();
                // The parking_report_details format takes seven arguments in this order:
                // contractor, monthly fee, start date, end date, then four-wheeler, two-wheeler
                // and bus capacity.
                details = getString(R.string.parking_report_details, value(values.getContractorName()),
                        value(values.getMonthlyLicenseFee()), value(values.getStartDate()), value(values.getEndDate()),
                        value(values.getCapacityNumberof4wheeler()), value(values.getCapacityNumberof2wheeler()),
                        value(values.getCapacityofBuses()));
            } else {
                name = values.getUniqueUnipoleNo();
                // The unipole format takes four arguments: cluster or unipole number, agency,
                // allotment date and expiry date.
                details = getString(R.string.unipole_report_details, value(values.getClusterNoOrUnipole()),
                        value(values.getAgencyName()), value(values.getDateOfAllotment()), value(values.getDateOfExpiry()));
            }
            ((TextView) convertView.findViewById(R.id.tvReportName)).setText(value(name));
            ((TextView) convertView.findViewById(R.id.tvReportDetails)).setText(details);
            ((TextView) convertView.findViewById(R.id.tvReportWard)).setText(value(report.getWardName()) + ", " + value(report.getZoneName()));
            return convertView;
        }

        /**
         * Each field is passed through UMApp.getDefualtValue with the not_available string as the
         * fallback.
         */
        private String value(String text) {
            return UMApp.getApp().getDefualtValue(text, getString(R.string.not_available));
        }
    }
}
