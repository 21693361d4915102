/*
 * Shows the details of one birth registration, fetched from the server by its registration number.
 * onCreate reads the title and registration number from the launching intent, and initControls
 * binds the views. It then picks one of two document layouts from a string resource and starts the
 * fetch. The listener built in getData fills the text fields and loads the document images with
 * Picasso once the task ends. It also stores the certificate id and receipt image in fields that
 * onClick later reads to open the receipt and to start the feedback screen, so those clicks depend
 * on a successful load.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.GetBirthDeathDetailsResult;
import com.obmeno.citizen.network.result.InnerImage;
import com.obmeno.citizen.task.GetBirthDeathDetailTask;
import com.obmeno.citizen.task.NetworkTask;
import com.squareup.picasso.Picasso;

import java.util.Date;

/**
 * Acts as its own click listener, so one onClick serves both the download view and the feedback
 * view.
 */
public class DisplayBirthDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String title;
    private TextView tvActionBarTitle;
    private GetBirthDeathDetailTask task;
    /**
     * Filled from the "registrationNumber" extra and passed unchanged to the task; it stays null
     * if the extra is absent.
     */
    private String regisrationNumber;
    private TextView tvChildName, tvChildNameHindi, tvDob, tvGender,
            tvFatherName, tvMotherName, tvHospitalName, tvAddress,
            statusValue, registrationValue, tvFeedbackForm;
    private TextView downloadCertificate;
    private ImageView attchmentPhoto, dischargeCardPhoto, ivMotherAdhar, ivFatherAdhar, ivReporterAdhar;
    /**
     * Set only from a result that carries a receipt; until then it is null.
     */
    private InnerImage certificateImage;
    private LinearLayout llIndore, llUMC;
    /**
     * Starts empty, so the feedback intent carries an empty string rather than null if no result
     * has set it.
     */
    private String certificateId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_birth_detail);
        // Extras are null when the activity is started without any, in which case both fields stay
        // null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("registrationNumber")) {
                regisrationNumber = extras.getString("registrationNumber");
            }
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, which is
        // why it can be dereferenced here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is shown in a custom view inside the toolbar, because the built-in title is
        // switched off on the line above.
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        tvChildName = findViewById(R.id.tvChildName);
        tvChildNameHindi = findViewById(R.id.tvChildNameHindi);
        tvDob = findViewById(R.id.tvDob);
        tvGender = findViewById(R.id.tvGender);
        tvFatherName = findViewById(R.id.tvFatherName);
        tvMotherName = findViewById(R.id.tvMotherName);
        tvHospitalName = findViewById(R.id.tvHospitalName);
        tvAddress = findViewById(R.id.tvAddress);

        attchmentPhoto = findViewById(R.id.attchmentPhoto);
        dischargeCardPhoto = findViewById(R.id.dischargeCardPhoto);

        downloadCertificate = findViewById(R.id.downloadCertificate);

        statusValue = findViewById(R.id.statusValue);
        registrationValue = findViewById(R.id.registrationValue);
        tvFeedbackForm = findViewById(R.id.tvFeedbackForm);

        ivMotherAdhar = findViewById(R.id.ivMotherAdhar);
        ivFatherAdhar = findViewById(R.id.ivFatherAdhar);
        ivReporterAdhar = findViewById(R.id.ivReporterAdhar);

        // Only one of these two containers is made visible below, and the listener in getData
        // reads that visibility to decide which image views receive the Aadhaar pictures.
        llIndore = findViewById(R.id.llIndore);
        llUMC = findViewById(R.id.llUMC);

        // The build configured with this key shows the UMC document layout
        if (getString(R.string.web_api_key).equals("UMC_WEB_API_KEY_PLACEHOLDER")) {
            llIndore.setVisibility(View.GONE);
            llUMC.setVisibility(View.VISIBLE);
        } else {
            llIndore.setVisibility(View.VISIBLE);
            llUMC.setVisibility(View.GONE);
        }
        // The fetch starts only after every view is bound, because the listener writes straight
        // into these fields.
        getData(regisrationNumber);
        tvFeedbackForm.setOnClickListener(this);
        downloadCertificate.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the detail task with a progress message and a completion listener, sets the
     * registration number and certificate type "1", then runs it on the shared thread pool instead
     * of the default serial executor. The task field is assigned before execution, so the listener
     * can read its result.
     */
    private void getData(String n) {
        task = new GetBirthDeathDetailTask(this, getString(R.string.details_progress_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                // A cancelled fetch leaves nothing to show, so the screen closes.
                if (isCancelled) {
                    finish();
                    return;
                }
                GetBirthDeathDetailsResult res = task.getResult();
                if (result) {
                    if (res != null) {
                        // Kept for the feedback intent built in onClick.
                        certificateId = res.getCertificate().get_id();
                        // The download and feedback views are shown, and the receipt is stored for
                        // showPdf, only when the result carries a receipt.
                        if (res.getCertificate().getCertificate_receipt() != null) {
                            downloadCertificate.setVisibility(View.VISIBLE);
                            tvFeedbackForm.setVisibility(View.VISIBLE);
                            certificateImage = res.getCertificate().getCertificate_receipt();
                        }
                        tvChildName.setText(res.getCertificate().getName());
                        tvChildNameHindi.setText(res.getCertificate().getNameHi());
                        statusValue.setText(res.getCertificate().getStatusName());
                        registrationValue.setText(res.getCertificate().getRegNumber());

                        // The birth date arrives in seconds and Date expects milliseconds, so
                        // 1000000000 becomes 1000000000000; the long literal makes the
                        // multiplication use long arithmetic.
                        String date = UMApp.getApp().getStandardDate(new Date(res.getCertificate().getBirthDate() * 1000L), true);
                        // The formatted string can span two lines, and only the text before the
                        // first newline, the date part, is displayed.
                        String[] dateTime = date.split("\n");
                        tvDob.setText(dateTime[0]);

                        tvGender.setText(res.getCertificate().getGender());
                        tvFatherName.setText(res.getCertificate().getFatherName());
                        tvMotherName.setText(res.getCertificate().getMotherName());
                        tvHospitalName.setText(res.getCertificate().getPlace());
                        tvAddress.setText(res.getCertificate().getAddress());

                        // For the Indore layout only attchmentPhoto is filled; otherwise the
                        // father, mother and reporter Aadhaar views are filled. Each load is
                        // skipped when its URL is null, so that view keeps its current image.
                        if (llIndore.getVisibility() == View.VISIBLE) {
                            if (res.getCertificate().getAadharCard().getOriginal() != null) {
                                Picasso.with(DisplayBirthDetailActivity.this)
                                        .load(res.getCertificate().getAadharCard().getOriginal())
                                        .fit()
                                        .centerCrop()
                                        .placeholder(R.drawable.img_placeholder4)
                                        .into(attchmentPhoto);
                            }
                        } else {
                            if (res.getCertificate().getAadharCard().getOriginal() != null) {
                                Picasso.with(DisplayBirthDetailActivity.this)
                                        .load(res.getCertificate().getAadharCard().getOriginal())
                                        .fit()
                                        .centerCrop()
                                        .placeholder(R.drawable.img_placeholder4)
                                        .into(ivFatherAdhar);
                            }
                            if (res.getCertificate().getAadharCardMother().getOriginal() != null) {
                                Picasso.with(DisplayBirthDetailActivity.this)
                                        .load(res.getCertificate().getAadharCardMother().getOriginal())
                                        .fit()
                                        .centerCrop()
                                        .placeholder(R.drawable.img_placeholder4)
                                        .into(ivMotherAdhar);
                            }
                            if (res.getCertificate().getReporter_aadhar_card().getOriginal() != null) {
                                Picasso.with(DisplayBirthDetailActivity.this)
                                        .load(res.getCertificate().getReporter_aadhar_card().getOriginal())
                                        .fit()
                                        .centerCrop()
                                        .placeholder(R.drawable.img_placeholder4)
                                        .into(ivReporterAdhar);
                            }
                        }

                        // In both layouts the main Aadhaar image is loaded into attchmentPhoto,
                        // and the hospital acknowledgement below goes into dischargeCardPhoto.
                        if (res.getCertificate().getAadharCard().getOriginal() != null) {
                            Picasso.with(DisplayBirthDetailActivity.this)
                                    .load(res.getCertificate().getAadharCard().getOriginal())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.drawable.img_placeholder4)
                                    .into(attchmentPhoto);
                        }

                        if (res.getCertificate().getHospitalAcknowledgment().getOriginal() != null) {
                            Picasso.with(DisplayBirthDetailActivity.this)
                                    .load(res.getCertificate().getHospitalAcknowledgment().getOriginal())
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.drawable.img_placeholder4)
                                    .into(dischargeCardPhoto);
                        }
                    }
                } else {
                    // On failure, a dialog that cannot be cancelled shows the server's error
                    // message when an error object exists, otherwise the result's general message.
                    // Its OK button dismisses the dialog and closes the screen.
                    if (res.getError() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayBirthDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(res.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayBirthDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(res.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }, true);
        // Both values must be set before execution so the task sends them; the same type "1" is
        // passed to the feedback screen in onClick.
        task.setRegistrationNumber(n);
        task.setCertificate_type("1");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onClick(View v) {
        // The two cases match the only views registered with this listener in initControls.
        switch (v.getId()) {
            case R.id.downloadCertificate:
                // The download view is made visible in this class only in the same step that
                // assigns certificateImage.
                showPdf(certificateImage);
                break;
            case R.id.tvFeedbackForm:
                Intent intent = new Intent(this, CertificateFeedbackActivity.class);
                // Passes the certificate type and the id saved from the result, so the feedback
                // screen can refer to this certificate.
                intent.putExtra("certificate_type", "1");
                intent.putExtra("certificate_id", certificateId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the receipt URL in whichever installed app handles ACTION_VIEW for it, such as a
     * browser or PDF viewer. startActivity throws ActivityNotFoundException when no app matches.
     */
    private void showPdf(InnerImage certificateImage) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setData(Uri.parse(certificateImage.getOriginal()));
        startActivity(target);
    }
}
