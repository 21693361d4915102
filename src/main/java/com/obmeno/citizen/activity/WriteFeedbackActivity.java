/*
 * Lets the user type feedback and sends it with SendFeedbackTask. onSubmitClick, whose single View
 * parameter fits a click handler, checks the trimmed length, then connectivity, before starting
 * the task. On success the server's message is shown and the screen closes once that alert is
 * dismissed through its button; on failure an error dialog is shown and the text stays for another
 * try.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.SendFeedbackTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;

/**
 * Feedback about the app, sent to the server; HomeActivity passes the menu's "title".
 */
public class WriteFeedbackActivity extends AppCompatActivity {

    private EditText edFeedback;
    private SendFeedbackTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        // The toolbar title comes from the "title" extra, falling back to the screen's own title
        // string.
        String title = getIntent().getStringExtra("title");
        tvActionBarTitle.setText(title != null ? title : getString(R.string.title_activity_write_feedback));
        edFeedback = findViewById(R.id.edFeedback);
    }

    public void onSubmitClick(View view) {
        // Trimming means leading and trailing spaces don't count toward the minimum length.
        String feedback = edFeedback.getText().toString().trim();
        // At least 6 characters after trimming: "ok  " trims to "ok" (2) and is rejected, "thanks"
        // (6) is accepted.
        if (feedback.length() < 6) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.alert_content_too_short))
                    .setPositiveButton(getString(R.string.ok), null).create().show();
            return;
        }
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        // The callback reads the task field, which holds this task by the time it completes; a new
        // submit replaces the field.
        task = new SendFeedbackTask(this, (success, isCancelled) -> {
            SimpleResult result = task.getResult();
            if (!success) {
                new AlertDialog.Builder(this).setMessage(result != null && result.getError() != null
                        ? result.getError().getMessage() : getString(R.string.error_unknown))
                        .setPositiveButton(getString(R.string.ok), null).create().show();
                return;
            }
            // The screen finishes only from the alert's button, not as soon as the send succeeds.
            AlertUtils.showAlert(result.getMessage(), (dialog, which) -> finish(), this);
        }, getString(R.string.progress_send_feedback), true);
        task.setFeedback(feedback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
