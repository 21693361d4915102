/*
 * Collects a survey participant's name, email and phone in a first fragment, then swaps in a
 * questions fragment, then sends both to the server in a background task. The two fragments call
 * back into this activity through OnFragmentInteractionListener: onBasicInfoFilled stores the
 * details and moves on, and onFeedbackFilled starts the upload. The three participant fields are
 * the only state carried between the steps, so they are saved and restored when the activity is
 * recreated. A successful send marks the user as having given Swachh feedback in the preferences
 * and closes the screen once the alert is dismissed.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.fragment.SwachhBasicForm;
import com.obmeno.citizen.fragment.SwachhQuestionsForm;
import com.obmeno.citizen.listener.OnFragmentInteractionListener;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SendSwachhFeedbackTask;
import com.obmeno.citizen.utils.AlertUtils;

import java.util.List;

/**
 * Swachh Survekshan: the participant's basic details (SwachhBasicForm), then every stored question
 * answered (SwachhQuestionsForm), then the answers are sent.
 */
public class SwachhSurvekshanActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Participant details from the first step. They stay null until onBasicInfoFilled runs and are
     * read again when the answers are sent.
     */
    private String name, email, phone;
    private SendSwachhFeedbackTask sendTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swachh_survekshan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.swachh_survekshan));
        // The basic form is added only on a fresh start. After recreation the fragment manager
        // restores whichever form was showing, so only the participant details need reloading from
        // the bundle.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new SwachhBasicForm()).commit();
        } else {
            name = savedInstanceState.getString("name");
            email = savedInstanceState.getString("email");
            phone = savedInstanceState.getString("phone");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the details would be lost when the
        // questions form is restored after recreation.
        outState.putString("name", name);
        outState.putString("email", email);
        outState.putString("phone", phone);
    }

    @Override
    public void onBasicInfoFilled(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        // Added to the back stack so Back from the questions returns to the basic form instead of
        // leaving the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, new SwachhQuestionsForm())
                .addToBackStack(null).commit();
    }

    @Override
    public void onFeedbackFilled(List<SwachhQuestions> questions) {
        sendTask = new SendSwachhFeedbackTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A cancelled task or a closing activity shows no alert.
                if (cancelled || isFinishing()) {
                    return;
                }
                SimpleResult result = sendTask.getResult();
                if (success) {
                    // The flag is stored before the alert is shown, so it does not depend on the
                    // user dismissing the alert.
                    UMApp.getApp().getPrefs().setUserSwachhFeedback(true);
                    AlertUtils.showAlert(result.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, SwachhSurvekshanActivity.this);
                } else {
                    // Falls back to the generic unknown-error text when there is no result or the
                    // result carries no error.
                    AlertUtils.showAlert(result != null && result.getError() != null ? result.getError().getMessage()
                            : getString(R.string.error_unknown), SwachhSurvekshanActivity.this);
                }
            }
        }, getString(R.string.progress_submit_feedback), true);
        // The task gets its participant and answers before it starts, and it runs on the thread
        // pool executor rather than the default serial one.
        sendTask.setParticipant(name, email, phone);
        sendTask.setQuestions(questions);
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
