/*
 * Shows the feedback comments and the overall rating for the toilet named by the "toiletId" extra,
 * and lets the user submit a star rating with a comment. onCreate reads the id, and initControls
 * binds views and starts the fetch, whose callback appends comments to feedbackList, the same list
 * instance the adapter holds. Tapping the submit icon checks that a rating and a non-blank comment
 * are present, sends them with the stored user id, and closes the screen when the server reports
 * success.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.NearByToiletFeedbackAdapter;
import com.obmeno.citizen.network.result.NearByToiletFeedbackResult;
import com.obmeno.citizen.task.GetNearByToiletFeedbackTask;
import com.obmeno.citizen.task.NearByToiletSubmitFeedbackTask;
import com.obmeno.citizen.task.NetworkTask;

import java.util.ArrayList;
import java.util.List;

public class NearByToiletFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    NearByToiletFeedbackAdapter adapter;
    private GetNearByToiletFeedbackTask task;
    private RecyclerView rvCommentList;
    /**
     * The same instance is given to the adapter, so filling it in place and calling
     * notifyDataSetChanged refreshes the list.
     */
    private List<NearByToiletFeedbackResult.DataBean.CommentsBean> feedbackList = new ArrayList<>();
    /**
     * Stays null when the extra is missing and is sent as is to both tasks.
     */
    private String toiletId;
    private RatingBar overallRating, ratingInFeedback;
    private EditText etFeedbackComment;
    private ImageView ivSubmitFeedback;
    private NearByToiletSubmitFeedbackTask feedbackTask;
    private TextView tvOverallRating;
    private LinearLayout llOverAllRatings;
    private TextView tvNoComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_toilet_feedback);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("toiletId")) {
                this.toiletId = extras.getString("toiletId");
            }
        }
        initControls();
    }

    private void initControls() {
        //----------Custom Toolbar--------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tvActionBarTitle)).setText(getString(R.string.feedback));
        rvCommentList = findViewById(R.id.rvCommentList);
        llOverAllRatings = findViewById(R.id.llOverAllRatings);
        tvOverallRating = findViewById(R.id.tvOverallRating);
        tvNoComments = findViewById(R.id.tvNoComments);
        ratingInFeedback = findViewById(R.id.ratingInFeedback);
        etFeedbackComment = findViewById(R.id.etFeedbackComment);
        ivSubmitFeedback = findViewById(R.id.ivSubmitFeedback);
        overallRating = findViewById(R.id.overallRating);

        adapter = new NearByToiletFeedbackAdapter(this, feedbackList);
        rvCommentList.setAdapter(adapter);

        ivSubmitFeedback.setOnClickListener(this);

        getFeedbackList();
    }

    private void getFeedbackList() {
        task = new GetNearByToiletFeedbackTask(this, "Please wait...Fetching Feedback list.", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // A closing activity is left alone, so no views are touched after finish.
                if (isFinishing()) {
                    return;
                }

                // A cancelled fetch closes the screen instead of showing an empty list.
                if (isCancelled) {
                    finish();
                    return;
                }

                NearByToiletFeedbackResult feedbackResult = task.getResult();

                if (success) {

                    if (feedbackResult != null) {
                        // Appends without clearing; the fetch runs once per onCreate, so nothing
                        // is duplicated.
                        feedbackList.addAll(task.getResult().getData().getComments());
                    }

                    // The overall rating row appears only when there is at least one comment; with
                    // zero comments it stays hidden even if the data carries a rating.
                    if (feedbackList.size() > 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        llOverAllRatings.setVisibility(View.VISIBLE);
                        // For example, a rating of 4.5 reads "Overall Rating (4.5)" and fills four
                        // and a half stars.
                        tvOverallRating.setText("Overall Rating ("+task.getResult().getData().getRating()+")");
                        overallRating.setRating(task.getResult().getData().getRating());
                    }else {
                        tvNoComments.setVisibility(View.VISIBLE);
                        llOverAllRatings.setVisibility(View.GONE);
                    }
                }

            }
        }, true);


        task.setToiletId(toiletId);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSubmitFeedback:
                validateAndSubmitFeedback();
                break;

        }
    }

    private void validateAndSubmitFeedback() {
        // A rating of 0 means no star was chosen; the checks run in order, so only the first
        // failure is reported.
        if (ratingInFeedback.getRating() == 0) {
            showAlertDialog(getString(R.string.give_rating_alert));
            return;
        } else if (etFeedbackComment.getText().toString().trim().isEmpty()) {
            showAlertDialog(getString(R.string.add_comment_alert));
            return;
        }

        feedbackTask = new NearByToiletSubmitFeedbackTask(this, "Please wait...submitting feedback.", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                if (isFinishing()) {
                    return;
                }

                // A cancelled submission keeps the screen open with the input intact.
                if (isCancelled) {
                    return;
                }

                // Only success closes the screen; on failure the screen stays open and this
                // callback shows nothing.
                if (result) {
                    finish();
                }

            }
        }, true);

        feedbackTask.setUserId(UMApp.getApp().getPrefs().getUserID());
        feedbackTask.setToiletId(toiletId);
        // The float rating is sent as text, for example 4 stars becomes "4.0".
        feedbackTask.setRating(String.valueOf(ratingInFeedback.getRating()));
        // Emptiness is checked on the trimmed text, and the trimmed text is what gets sent.
        feedbackTask.setComment(etFeedbackComment.getText().toString().trim());
        feedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, only by OK.
     */
    private void showAlertDialog(String alertMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NearByToiletFeedbackActivity.this);
        alertDialog.setCancelable(false);
        alertDialog
                .setMessage(alertMessage)
                .setPositiveButton(getString(R.string.ok), null);
        alertDialog.create().show();
    }
}
