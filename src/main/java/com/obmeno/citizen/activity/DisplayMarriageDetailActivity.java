package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * @brief The Activity class used to display the marriage details.
 * @details This class is used to display the marriage registration details information to the user.
 */
public class DisplayMarriageDetailActivity extends AppCompatActivity implements View.OnClickListener {

    //To hold the title passed in the intent
    private String title;

    //To hold the registration number
    private String regisrationNumber;

    //To hold the value of Action bar title
    private TextView tvActionBarTitle;

    //To hold the value of Linear layout for Groom Details
    private LinearLayout llGroomDetails;

    //To hold the value of bride Details
    private LinearLayout llBrideDetails;

    //To hold the value of other Details
    private LinearLayout llOtherDetails;

    //To hold the value of Groom name
    private TextView tvGroomName;

    //To hold the value of groom Date of birth
    private TextView tvGroomDob;

    //To hold the value of groom Father name
    private TextView tvGroomFN;

    //To hold the value of Groom age
    private TextView tvGroomAge;

    //To hold the value of groom  live address
    private TextView tvGroomAddress;

    //To hold the value of groom district name
    private TextView tvGroomDistrict;

    //To hold the value of groom marital status
    private TextView tvGroomStatus;

    //To hold the value of groom photo
    private ImageView groomPhoto;

    //To hold the value of bride name
    private TextView tvBrideName;

    //To hold the value of bride Date of birth
    private TextView tvBrideDob;

    //To hold the value of bride father name
    private TextView tvBrideFN;

    //To hold the value of bride age
    private TextView tvBrideAge;

    //To hold the value of bride live address
    private TextView tvBrideAddress;

    //To hold the value of bride district
    private TextView tvBrideDistrict;

    //To hold the value of bride marital status
    private TextView tvBrideStatus;

    //To hold the value of bride photo
    private ImageView bridePhoto;

    //To hold the value of marriage date
    private TextView tvMarriageDate;

    //To hold the value of marriage place
    private TextView tvMarriagePlace;

    //To hold the value of marriage kind
    private TextView tvMarriageKind;

    //To hold the value of submission date
    private TextView tvSubmissionDate;

    //To hold the value of marriage registration district
    private TextView tvMarriageDistrict;

    //To hold the view for opening the supporting documents
    private TextView tvViewPdf;

    //To hold the value of Proof ImageView
    private ImageView proof;

    //To hold the value of Next button
    private Button btnNext;

    //To hold the value of marriage checkbox
    private CheckBox marriageCheckbox;

    //To hold the download information
    private TextView downloadCertificate;

    //To hold the registration details
    private TextView registrationValue;

    //To hold the application status
    private TextView statusValue;

    //To hold the marriage place address
    private TextView tvMarriagePlaceAddress;

    //To hold the from time
    private TextView tvFromTime;

    //To hold the time value
    private TextView tvToTime;

    //To hold the certificate feedback submission
    private TextView tvSendFeedback;

    //REST API call
    private GetBirthDeathDetailTask task;

    //To hold the certificate detail result
    private GetBirthDeathDetailsResult result;

    //supporting document static url
    private final String supporting_document = "https://files.example/Dowanlaod+required+supporting+download+documents.pdf";

    //To hold the certificate details
    private String certificateId = "";

    /**
     * @brief Called when the activity is starting .
     * @param savedInstanceState contains the information of the activity.
     * @return None
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any view lookup so that initControls finds the views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_marriage_detail);

        // Both extras are optional. A missing registrationNumber leaves the field null, and it is
        // still passed to getData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("registrationNumber"))
                regisrationNumber = bundle.getString("registrationNumber");
        }
        initControls();
    }

    /**
     * @brief Called to Initialize the controls from the XML file.
     * @return None
     */
    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        // The groom section is the first page shown, so the title starts as the groom title.
        // onBackPressed and onNextClick expect to begin from that state.
        tvActionBarTitle.setText(getResources().getText(R.string.groom_title));
        llGroomDetails = findViewById(R.id.llGroomDetails);
        llBrideDetails = findViewById(R.id.llBrideDetails);
        llOtherDetails = findViewById(R.id.llOtherDetails);

        //Init and load the Groom Details
        tvGroomName = findViewById(R.id.tvGroomName);
        tvGroomDob = findViewById(R.id.tvGroomDob);
        tvGroomFN = findViewById(R.id.tvGroomFN);
        tvGroomAge = findViewById(R.id.tvGroomAge);
        tvGroomAddress = findViewById(R.id.tvGroomAddress);
        tvGroomDistrict = findViewById(R.id.tvGroomDistrict);
        tvGroomStatus = findViewById(R.id.tvGroomStatus);
        groomPhoto = findViewById(R.id.groomPhoto);

        //Init and load the Bride Details
        tvBrideName = findViewById(R.id.tvBrideName);
        tvBrideDob = findViewById(R.id.tvBrideDob);
        tvBrideFN = findViewById(R.id.tvBrideFN);
        tvBrideAge = findViewById(R.id.tvBrideAge);
        tvBrideAddress = findViewById(R.id.tvBrideAddress);
        tvBrideDistrict = findViewById(R.id.tvBrideDistrict);
        tvBrideStatus = findViewById(R.id.tvBrideStatus);
        bridePhoto = findViewById(R.id.bridePhoto);

        //Init and load the other Details
        tvMarriageDate = findViewById(R.id.tvMarriageDate);
        tvMarriagePlace = findViewById(R.id.tvMarriagePlace);
        tvMarriageKind = findViewById(R.id.tvMarriageKind);
        tvSubmissionDate = findViewById(R.id.tvSubmissionDate);
        tvMarriageDistrict = findViewById(R.id.tvMarriageDistrict);
        tvViewPdf = findViewById(R.id.tvViewPdf);
        proof = findViewById(R.id.proof);
        btnNext = findViewById(R.id.btnNext);
        marriageCheckbox = findViewById(R.id.marriageCheckbox);
        downloadCertificate = findViewById(R.id.downloadCertificate);
        registrationValue = findViewById(R.id.registrationValue);
        statusValue = findViewById(R.id.statusValue);
        tvMarriagePlaceAddress = findViewById(R.id.tvMarriagePlaceAddress);
        tvFromTime = findViewById(R.id.tvFromTime);
        tvToTime = findViewById(R.id.tvToTime);

        tvSendFeedback = findViewById(R.id.tvSendFeedback);
        // Feedback, download and document clicks all go to onClick, which tells them apart by view
        // id.
        tvSendFeedback.setOnClickListener(this);

        //Download Certificate onClickHandler
        downloadCertificate.setOnClickListener(this);

        tvViewPdf.setOnClickListener(this);

        //Get the application applied  details.
        getData(regisrationNumber);
    }

    /**
    * @brief Handles the toolbar button click event.
    * @return True to indicate that the item was processed, false otherwise
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar arrow goes through onBackPressed, so it steps back one section at a
                // time instead of always closing the screen.
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
    * @brief used to obtain the Registration details based on the application id.
    * @param registrationNumber holds the registration number of the application details.
    * @return None
    */
    private void getData(String registrationNumber) {
        // The listener runs once the request ends. Only the groom section is filled here; the
        // other sections are filled later from the stored result.
        task = new GetBirthDeathDetailTask(this, getString(R.string.details_progress_msg), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {
                // A cancelled request closes the screen, because there is nothing to show.
                if(isCancelled) {
                   finish();
                    return;
                }
                // Kept in a field so that onNextClick can fill the bride and other sections from
                // the same response.
                result = task.getResult();
                if (isSuccess) {
                    if(result != null) {
                        // The id stays "" until a response arrives, and the feedback screen
                        // receives that value.
                        certificateId = result.getCertificate().get_id();
                        // The feedback and download links appear only when a receipt exists.
                        // certificateImage is assigned only in this branch, so a visible download
                        // link always has it set.
                        if (result.getCertificate().getCertificate_receipt() != null) {
                            tvSendFeedback.setVisibility(View.VISIBLE);
                            downloadCertificate.setVisibility(View.VISIBLE);
                            certificateImage = result.getCertificate().getCertificate_receipt();
                        }
                        registrationValue.setText(result.getCertificate().getRegNumber());
                        statusValue.setText(result.getCertificate().getStatusName());
                        tvGroomName.setText(result.getCertificate().getGroomName());
                        if(result.getCertificate().getGroomDob() != null) {
                            // The API sends seconds; multiplying by 1000 gives milliseconds, so
                            // 86400 becomes 86,400,000 ms, one day after the epoch. Only the text
                            // before the first newline of the formatted string is shown.
                            String str[] = UMApp.getApp().getStandardDate(new Date(result.getCertificate().getGroomDob() * 1000L), true).split("\n");
                            tvGroomDob.setText(str[0]);
                        }
                        tvGroomFN.setText(result.getCertificate().getGroomFatherName());
                        tvGroomAge.setText(result.getCertificate().getGroomAge());
                        tvGroomAddress.setText(result.getCertificate().getGroomAddress());
                        tvGroomDistrict.setText(result.getCertificate().getGroomDistrict());
                        tvGroomStatus.setText(result.getCertificate().getGroomMaritalStatus());
                        // The photo is requested only when a URL exists. The placeholder shows
                        // while it loads, and fit with centerCrop fills the view without
                        // distortion.
                        if(result.getCertificate().getGroomImage().getOriginal() != null)
                             Picasso.with(DisplayMarriageDetailActivity.this).load(result.getCertificate().getGroomImage().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into(groomPhoto);
                    }
                }else {
                    // The error object's message is preferred over the general message. The dialog
                    // cannot be cancelled, so OK is the only way out, and it closes the screen.
                    if(result.getError() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayMarriageDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getError().getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayMarriageDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(result.getMessage())
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        },true);

        // The number and type must be set before execution, because the request is built from
        // them.
        task.setRegistrationNumber(registrationNumber);
        // The same "3" is sent to the feedback screen in onClick, and the two must stay equal.
        task.setCertificate_type("3"); // 3 is for marriage
        // Uses the thread pool so this request does not queue behind other AsyncTasks on the
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
    * @brief Handles the onclick event of the view.
    */
    @Override
    public void onClick(View v) {
         switch(v.getId()) {
             case R.id.tvViewPdf:
                 showDocuments();
                 break;
             case R.id.downloadCertificate:
                 // Reachable only after the receipt branch in the callback made this link visible
                 // and set certificateImage.
                 showPdf(certificateImage);
                 break;
             case R.id.tvSendFeedback:
                 Intent i = new Intent(DisplayMarriageDetailActivity.this,CertificateFeedbackActivity.class);
                 // Must match the type code used when fetching the details.
                 i.putExtra("certificate_type","3");
                 i.putExtra("certificate_id",certificateId);
                 startActivity(i);
                 break;
         }
    }
   /**
     * @brief This method used to get the  application supporting document.
     * @return None
     */
    private void  showDocuments(){


        // Opens the fixed document URL in whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(supporting_document));
        startActivity(intent);

    }

    /**
     * Opens the certificate receipt URL in an external viewer.
     */
    private void showPdf(InnerImage pdf) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf.getOriginal()));
        startActivity(intent);
    }

    /**
     * Set only by the request callback, and only when the certificate has a receipt.
     */
    private InnerImage certificateImage;
    /**
     * @brief Handles the back arrow button click event.
     * @return None.
     */
    @Override
    public void onBackPressed() {
        // Exactly one of the three sections is visible at a time. Back from the groom section
        // leaves the screen; from bride it goes to groom, and from other it goes to bride.
        if(llGroomDetails.getVisibility() == View.VISIBLE)
            super.onBackPressed();
        else if (llBrideDetails.getVisibility() == View.VISIBLE) {
            llBrideDetails.setVisibility(View.GONE);
            llGroomDetails.setVisibility(View.VISIBLE);
            // Next was hidden on the last section, so it is shown again on every step back.
            btnNext.setVisibility(View.VISIBLE);
            tvActionBarTitle.setText(getResources().getText(R.string.groom_title));
        }
        else if (llOtherDetails.getVisibility() == View.VISIBLE) {
            llBrideDetails.setVisibility(View.VISIBLE);
            llOtherDetails.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            tvActionBarTitle.setText(getResources().getText(R.string.bride_title));
        }
    }

    /**
     * @brief Called to switch the page to the next section
     * @param view to get the clicked view
     * @return None.
     */
    public void onNextClick(View view) {
        // Moves forward one section: groom to bride, then bride to other. On the last section,
        // Next is hidden, so no branch runs.
        if(llGroomDetails.getVisibility() == View.VISIBLE) {
                llGroomDetails.setVisibility(View.GONE);
                llBrideDetails.setVisibility(View.VISIBLE);
                tvActionBarTitle.setText(getResources().getText(R.string.bride_title));

            // If no response has arrived yet, only the panels switch and the bride fields stay
            // empty. They are refilled every time this step is taken.
            if(result != null) {
                tvBrideName.setText(result.getCertificate().getName());
                // Seconds to milliseconds, as for the groom date. Only the first line of the
                // formatted text is kept.
                String str[] = UMApp.getApp().getStandardDate(new Date(result.getCertificate().getBirthDate()*1000L), true).split("\n");
                tvBrideDob.setText(str[0]);
                tvBrideFN.setText(result.getCertificate().getFatherName());
                tvBrideAge.setText(result.getCertificate().getBrideAge());
                tvBrideAddress.setText(result.getCertificate().getAddress());
                tvBrideDistrict.setText(result.getCertificate().getBrideDistrict());
                tvBrideStatus.setText(result.getCertificate().getBrideMaritalStatus());

                if(result.getCertificate().getBrideImage().getOriginal() != null)
                    Picasso.with(DisplayMarriageDetailActivity.this).load(result.getCertificate().getBrideImage().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into(bridePhoto);
            }
        } else if (llBrideDetails.getVisibility() == View.VISIBLE) {
            llBrideDetails.setVisibility(View.GONE);
            llOtherDetails.setVisibility(View.VISIBLE);
            tvActionBarTitle.setText(getResources().getText(R.string.other_title));
            // The other section is filled from the stored result each time it is opened.
            if(result != null) {
            String str[] = UMApp.getApp().getStandardDate(new Date(result.getCertificate().getMarriageDate() * 1000L), true).split("\n");
            tvMarriageDate.setText(str[0]);
            tvMarriagePlace.setText(result.getCertificate().getPlace());
            tvMarriageDistrict.setText(result.getCertificate().getDistrict());
            tvMarriageKind.setText(result.getCertificate().getMarriageKind());
            tvMarriagePlaceAddress.setText(result.getCertificate().getMarriage_place_address());
            tvFromTime.setText(result.getCertificate().getAppointment_from_time());
            tvToTime.setText(result.getCertificate().getAppointment_to_time());

            // The submission date shown is the certificate's appointment date.
            String submission[] = UMApp.getApp().getStandardDate(new Date(result.getCertificate().getAppointmentDate() * 1000L), true).split("\n");
            tvSubmissionDate.setText(submission[0]);
            // The checkbox and proof image appear only when both the proof object and its URL
            // exist. The checkbox reflects the registered flag.
            if(result.getCertificate().getMarriageRegisteredProof() != null && result.getCertificate().getMarriageRegisteredProof().getOriginal() != null) {
                marriageCheckbox.setVisibility(View.VISIBLE);
                marriageCheckbox.setChecked(result.getCertificate().getMarriageRegistered());
                proof.setVisibility(View.VISIBLE);
                Picasso.with(DisplayMarriageDetailActivity.this).load(result.getCertificate().getMarriageRegisteredProof().getOriginal()).fit().centerCrop().placeholder(R.drawable.img_placeholder4).into(proof);
            }
            }
            // The last section has no next page.
            btnNext.setVisibility(View.GONE);
        }
    }

    /**
     * @brief Converts a UTC date-time string to a 12-hour time string.
     * @param time the date-time string in yyyy-MM-dd'T'HH:mm:ss format
     * @return the formatted time, or null if it could not be converted.
     */
    public String getTime(String time) {
        // Stays null if parsing or formatting fails, so callers must handle a null return.
        String local = null;
        try {
            SimpleDateFormat sdf_gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The input is read as UTC. For example, "...T14:30:00" becomes "02:30 PM" when the
            // formatter's zone is also UTC.
            sdf_gmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date gmt = null;
            try {
                // If parsing fails, gmt stays null. Formatting null then throws, and the outer
                // catch returns null.
                gmt = sdf_gmt.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // "hh" is the 12-hour clock and "a" adds the AM/PM marker.
            SimpleDateFormat sdf_local = new SimpleDateFormat("hh:mm a");
            sdf_gmt.setTimeZone(TimeZone.getDefault());
            local = sdf_local.format(gmt);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return local;
    }
}
