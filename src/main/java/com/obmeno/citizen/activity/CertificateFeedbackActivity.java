/*
 * Collects free-text feedback about one certificate and submits it through a background network
 * task. onCreate copies the certificate type and id from the launching intent's extras into
 * fields, and initControls sets up the toolbar and the comment box. onSubmitFeedbackClick checks
 * the comment length, then hands the two ids and the trimmed comment to a CertificateFeedbackTask
 * and starts it. The task's listener reads the task's result when it completes and shows a
 * non-cancellable dialog whose OK button ends the screen.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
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
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.CertificateFeedbackTask;
import com.obmeno.citizen.task.NetworkTask;

public class CertificateFeedbackActivity extends AppCompatActivity {

    /**
     * Both ids stay null when the intent has no extras or lacks the key, and they are handed to
     * the task unchanged.
     */
    private String certificate_type;
    private String certificate_id;

    private EditText edComment;
    private CertificateFeedbackTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_feedback);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is checked on its own, so one id can be set while the other stays null.
            if (extras.containsKey("certificate_type")) {
                certificate_type = extras.getString("certificate_type");
            }
            if (extras.containsKey("certificate_id")) {
                certificate_id = extras.getString("certificate_id");
            }
        }

        initControls();
    }

    private void initControls() {
        final Toolbar toolBarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolBarTop);
        // Up navigation is switched on here and handled in onOptionsItemSelected; the stock title
        // is hidden so that the custom TextView inside the toolbar shows the title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tvActionBarTitle = toolBarTop.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Feedback");
        edComment = findViewById(R.id.edComment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated like the back button;
        // returning true marks it handled, and any other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onSubmitFeedbackClick(View view) {
        // The length check runs on the trimmed text, so "  hello  " counts as 5 characters and is
        // rejected, while "hello!" counts as 6 and passes.
        if (edComment.getText().toString().trim().length() < 6) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancellable, so the dialog can only be left through OK, which also finishes the
            // activity and discards the typed comment.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.alert_content_too_short))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // Returning here means no task is created for input that is too short.
            return;
        }

        // The task is kept in a field because the listener reads its result through
        // task.getResult() after completion; the string is used as the task's progress text.
        task  = new CertificateFeedbackTask(this, getString(R.string.submit_feedback), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // When cancelled the screen closes without showing any dialog.
                if (cancelled) {
                    CertificateFeedbackActivity.this.finish();
                    return;
                }

                // The result is fetched only after the cancelled case has returned, and the same
                // value feeds both the success and the failure branches.
                SimpleResult result = task.getResult();
                // On success but with a null result, no dialog appears and the
                // screen stays open.
                if (success) {
                    if (result != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CertificateFeedbackActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // On failure, an error message takes precedence over the plain
                    // result message. Every dialog here closes the screen on OK.
                    if (result.getError() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CertificateFeedbackActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CertificateFeedbackActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        }, true);
        // All three inputs are set before the task starts, and the comment is trimmed the same way
        // as in the length check.
        task.setCertificateId(certificate_id);
        task.setCertificateType(certificate_type);
        task.setFeedbackContent(edComment.getText().toString().trim());

        // THREAD_POOL_EXECUTOR lets this AsyncTask run in parallel with others instead of queuing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
