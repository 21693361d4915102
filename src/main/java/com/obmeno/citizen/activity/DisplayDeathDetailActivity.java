/*
 * Shows one registration's details. onCreate reads a title and a registration number from the
 * launching intent's extras, and initControls then binds the views and starts a background detail
 * request for that number. When the request finishes, its listener fills the text views, loads up
 * to three document images, and stores the certificate id and receipt that the two click handlers
 * use later. A cancelled request closes the screen, and a failed one shows a message whose OK
 * button closes it.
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

public class DisplayDeathDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Both stay null when the intent has no extras or lacks the matching key. A null title is then
     * set as the toolbar text, and a null number is passed to the request.
     */
    private String title,registrationNumber;
    private TextView tvActionBarTitle,tvDeath,tvDeathPlace,tvSamagraId,tvDeceasedName,tvGender, tvDeceasedFatherName,tvPlaceofCreamation,tvHomeAddress,downloadCertificate,statusValue,registrationValue,tvSendFeedback;
    private ImageView attchmentPhoto,furealReceiptPhoto,ivReporterAdhar;
    private LinearLayout llUMC, llSamagraId;
    private GetBirthDeathDetailTask task;
    /**
     * Starts empty and is replaced only by a successful response, so opening feedback before the
     * data arrives sends an empty id.
     */
    private String certificateId = "";
    /**
     * Set only when the response carries a certificate receipt; showPdf opens its original URL.
     */
    private InnerImage certificateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_death_detail);
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("title"))
                this.title = data.getString("title");
            if (data.containsKey("registrationNumber"))
                this.registrationNumber = data.getString("registrationNumber");
        }
        initControls();
    }


    /**
     * Must run after onCreate reads the extras, because it uses title for the toolbar and starts
     * the request with registrationNumber. The toolbar's own title is hidden, so only the custom
     * tvActionBarTitle view shows text.
     */
    private void initControls() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        tvDeath = findViewById(R.id.tvDeath);
        tvDeceasedName= findViewById(R.id.tvDeceasedName);
        tvDeceasedFatherName= findViewById(R.id.tvDeceasedFatherName);
        tvDeathPlace= findViewById(R.id.tvDeathPlace);
        tvPlaceofCreamation= findViewById(R.id.tvPlaceofCreamation);
        tvHomeAddress= findViewById(R.id.tvHomeAddress);
        tvGender= findViewById(R.id.tvGender);
        attchmentPhoto= findViewById(R.id.attchmentPhoto);
        furealReceiptPhoto = findViewById(R.id.furealReceiptPhoto);
        downloadCertificate= findViewById(R.id.downloadCertificate);
        statusValue= findViewById(R.id.statusValue);
        registrationValue= findViewById(R.id.registrationValue);
        tvSendFeedback= findViewById(R.id.tvSendFeedback);
        tvSamagraId = findViewById(R.id.tvSamagraId);
        llSamagraId = findViewById(R.id.llSamagraId);
        llUMC = findViewById(R.id.llUMC);
        ivReporterAdhar = findViewById(R.id.ivReporterAdhar);

        // Samagra ID and UMC sections are shown only for the build configured with this web API key
        if (getString(R.string.web_api_key).equals("YOUR_WEB_API_KEY")) {
            llSamagraId.setVisibility(View.VISIBLE);
            llUMC.setVisibility(View.VISIBLE);
        }
        else {
            llSamagraId.setVisibility(View.GONE);
            llUMC.setVisibility(View.GONE);
        }

        getData(registrationNumber);

        tvSendFeedback.setOnClickListener(this);
        downloadCertificate.setOnClickListener(this);
    }

    /**
     * Builds the task with a progress message and a listener. The listener reads task.getResult()
     * through the field, so the field is assigned here before the task is started below.
     */
    private void getData(final String registrationNumber) {

        this.task = new GetBirthDeathDetailTask(this, getString(R.string.details_progress_msg), new NetworkTask.NetworkTaskListener()
        {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled)
            {
                // A cancelled task closes the screen at once, before the result is read.
                if (cancelled) {
                    finish();
                    return;
                }
                GetBirthDeathDetailsResult response = task.getResult();
                if (success)
                {
                    if(response!=null)
                    {
                        // The id is kept for the feedback screen even when there is no receipt.
                        // The feedback and download views are made visible only together with a
                        // receipt, which is also where certificateImage gets its value.
                        certificateId = response.getCertificate().get_id();
                        if (response.getCertificate().getCertificate_receipt() != null) {
                            tvSendFeedback.setVisibility(View.VISIBLE);
                            downloadCertificate.setVisibility(View.VISIBLE);
                            certificateImage = response.getCertificate().getCertificate_receipt();
                        }
                        statusValue.setText(response.getCertificate().getStatusName());
                        registrationValue.setText(response.getCertificate().getRegNumber());
                        // The death date is multiplied by 1000L, treating it as seconds and giving
                        // the milliseconds Date expects; for example, 86400 becomes 86400000 ms,
                        // one day after the epoch. Only the text before the first newline of the
                        // formatted string is kept, so a two-line result shows just its first
                        // line.
                        tvDeath.setText(UMApp.getApp().getStandardDate(new Date(response.getCertificate().getDeathDate() * 1000L), true).split("\n")[0]);
                        tvDeceasedName.setText(response.getCertificate().getName());
                        tvDeceasedFatherName.setText(response.getCertificate().getFatherName());
                        tvDeathPlace.setText(response.getCertificate().getPlace());
                        tvPlaceofCreamation.setText(response.getCertificate().getCremationPlace());
                        tvHomeAddress.setText(response.getCertificate().getAddress());
                        tvGender.setText(response.getCertificate().getGender());
                        tvSamagraId.setText(response.getCertificate().getSamagra_id());
                        // Each image is loaded only when its original URL is non-null. Picasso
                        // scales the image to fill the view, crops the overflow, and shows the
                        // placeholder while loading.
                        if (response.getCertificate().getAadharCard().getOriginal() != null) {
                            Picasso.with(DisplayDeathDetailActivity.this).load(response.getCertificate().getAadharCard().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into(attchmentPhoto);
                        }
                        if (response.getCertificate().getHospitalAcknowledgment().getOriginal() != null) {
                            Picasso.with(DisplayDeathDetailActivity.this).load(response.getCertificate().getHospitalAcknowledgment().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into((furealReceiptPhoto));
                        }
                        if (response.getCertificate().getReporter_aadhar_card().getOriginal() != null) {
                            Picasso.with(DisplayDeathDetailActivity.this).load(response.getCertificate().getReporter_aadhar_card().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into(ivReporterAdhar);
                        }
                    }
                }
                else
                {
                    // On failure the dialog is not cancelable, so back or an outside tap won't
                    // close it. Its OK button closes both the dialog and the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DisplayDeathDetailActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(response.getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
        }, true);
        // Both parameters are set before the task starts. The same type value "2" is sent as
        // certificate_type to the feedback screen in onClick. The thread pool executor lets this
        // task run alongside other AsyncTasks instead of waiting on the default serial queue.
        this.task.setRegistrationNumber(registrationNumber);
        this.task.setCertificate_type("2");
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id belongs to the up arrow enabled in initControls, and it acts like the back
        // button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Passes the type and the id saved from the response, so the feedback screen refers to
            // the same certificate shown here.
            case R.id.tvSendFeedback:
                Intent intent= new Intent(this, CertificateFeedbackActivity.class);
                intent.putExtra("certificate_type","2");
                intent.putExtra("certificate_id",certificateId);
                startActivity(intent);
                break;
            case R.id.downloadCertificate:
                showPdf(certificateImage);
                break;
        }
    }

    /**
     * Hands the receipt's original URL to whichever app handles ACTION_VIEW for that URI. It is
     * reached only from the download view, which is made visible only once certificateImage has
     * been set.
     */
    private void showPdf(InnerImage pdf)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(pdf.getOriginal()));
        startActivity(browserIntent);
    }
}
