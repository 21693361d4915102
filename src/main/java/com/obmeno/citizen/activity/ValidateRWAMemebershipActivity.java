/*
 * Lets the user pick an RWA office and enter a membership code, then checks the pair with the
 * server in a background task. The office can be preselected from local database records whose
 * server id equals the "extra.id" extra. It can also be chosen in SelectRWAOfficeActivity, which
 * returns it in the "rwa_office" result extra. onSubmitClick checks the office, then the code,
 * then the connection before starting the task. On success, the returned user's RWA office id and
 * verified flag are saved in the preferences, and the screen closes after the confirmation alert.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.network.result.LoginResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.ValidateRWAMembershipTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;

import java.sql.SQLException;

/**
 * Picks the user's RWA office (SelectRWAOfficeActivity) and validates the membership code on the
 * server; a verified membership is kept in the preferences. "extra.id" preselects an office.
 */
public class ValidateRWAMemebershipActivity extends AppCompatActivity {

    /**
     * Request code that ties the office picker's result to onActivityResult.
     */
    private static final int RC_SELECT_OFFICE = 102;

    private TextView tvActionBarTitle, tvOffice;
    private EditText etMembershipCode;
    /**
     * Null until an office is preselected or picked. showOffice and onSubmitClick both handle the
     * null case.
     */
    private RWAOffice selectedOffice;
    private ValidateRWAMembershipTask validateRWAMembershipTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_rwa_membership);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.title_activity_validate_rwa));
        tvOffice = findViewById(R.id.tvOffice);
        etMembershipCode = findViewById(R.id.etMembershipCode);

        // Scans every stored office. If several share the id, the last match wins. A database
        // error is only logged, and whatever was matched so far is kept.
        if (getIntent().hasExtra("extra.id")) {
            try {
                for (RWAOffice office : UMApp.getApp().getDbHelper().getAll(RWAOffice.class)) {
                    if (getIntent().getStringExtra("extra.id").equals(office.getServerId())) {
                        selectedOffice = office;
                    }
                }
            } catch (SQLException e) {
                LogTag.e(e.getMessage());
            }
        }
        // Called here so the label shows either the preselected office's address or the prompt
        // text.
        showOffice();

        tvOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ValidateRWAMemebershipActivity.this, SelectRWAOfficeActivity.class);
                // Passes the current choice to the picker when there is one.
                if (selectedOffice != null) {
                    intent.putExtra("rwa_office", selectedOffice);
                }
                startActivityForResult(intent, RC_SELECT_OFFICE);
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    private void showOffice() {
        // Shows the office address, or the prompt string when no office is chosen.
        tvOffice.setText(selectedOffice == null ? getString(R.string.select_rwa_office) : selectedOffice.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, keeps the previous choice.
        if (requestCode == RC_SELECT_OFFICE && resultCode == RESULT_OK && data != null) {
            selectedOffice = (RWAOffice) data.getSerializableExtra("rwa_office");
            showOffice();
        }
    }

    /**
     * The guards run in order: an office with a server id, then a non-empty trimmed code, then a
     * connection. The first two show an alert and return; without a connection it simply returns
     * here.
     */
    void onSubmitClick() {
        String code = etMembershipCode.getText().toString().trim();
        // An office without a server id counts as no office, because the server id is what the
        // task is given.
        if (selectedOffice == null || TextUtils.isEmpty(selectedOffice.getServerId())) {
            AlertUtils.showAlert(getString(R.string.alert_select_rwa_office), this);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AlertUtils.showAlert(getString(R.string.alert_enter_membership_code), this);
            return;
        }
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        validateRWAMembershipTask = new ValidateRWAMembershipTask(this, getString(R.string.progress_dialog_message_validating), true);
        validateRWAMembershipTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean canceled) {
                LoginResult result = validateRWAMembershipTask.getResult();
                // On success the user's office id and verified flag are taken from the server's
                // reply, not from the office picked on this screen.
                if (success) {
                    Prefs prefs = UMApp.getApp().getPrefs();
                    prefs.setUserRWAOfficeId(result.getUser().getRwaOfficeId());
                    prefs.setUserRWAVerified(result.getUser().isRwaVarified());
                    AlertUtils.showAlert(getString(R.string.rwa_membership_verified), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, ValidateRWAMemebershipActivity.this);
                } else if (!canceled) {
                    AlertUtils.showAlert(result != null && result.getError() != null ? result.getError().getMessage()
                            : getString(R.string.error_validate_rwa), ValidateRWAMemebershipActivity.this);
                }
            }
        });
        // The office's server id and the trimmed code are handed to the task before it starts on
        // the thread pool executor.
        validateRWAMembershipTask.setOfficeId(selectedOffice.getServerId());
        validateRWAMembershipTask.setCode(code);
        validateRWAMembershipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
