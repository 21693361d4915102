/*
 * Runs one lookup per submit. onSubmitClick checks the tenement number and builds a
 * GenericServiceTask for the "water" service with it. It then writes either the task's response
 * text or a not-found message into tvDetails. The same TextView also shows the empty-input alert,
 * so each submit overwrites whatever the previous one showed.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.task.GenericServiceTask;
import com.obmeno.citizen.task.NetworkTask;

/**
 * Jal Mitra: the water tax details of a property, looked up by its tenement number.
 */
public class JalMitroActivity extends AppCompatActivity {

    private EditText etTenementNumber;
    private TextView tvDetails;
    private GenericServiceTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jal_mitro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When extras is null, the title is set to null instead of failing.
        Bundle extras = getIntent().getExtras();
        ((TextView) toolbar.findViewById(R.id.tvActionBarTitle)).setText(extras != null ? extras.getString("title") : null);

        etTenementNumber = findViewById(R.id.etTenementNumber);
        tvDetails = findViewById(R.id.tvDetails);
    }

    public void onSubmitClick(View view) {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty and no
        // request is sent.
        String tenementNumber = etTenementNumber.getText().toString().trim();
        if (TextUtils.isEmpty(tenementNumber)) {
            tvDetails.setText(R.string.tenement_number_alert);
            return;
        }
        // A new task is built on every submit and stored in the field that the listener reads.
        task = new GenericServiceTask(this, "Please wait...Fetching details", true);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Nothing is written once the screen is closing or the task was cancelled.
                if (isFinishing() || cancelled) {
                    return;
                }
                // The response text is shown exactly as the task returns it. Any failure shows the
                // same not-found text.
                tvDetails.setText(success ? task.getResponse() : getString(R.string.no_details_found));
            }
        });
        task.setTenementNumber(tenementNumber);
        // The tenement number and service name must be set before the task is executed.
        task.setServiceName("water");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
