package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.DraftIssue;
import com.obmeno.citizen.network.result.IssueDetailsResult;
import com.obmeno.citizen.task.CreateIssueTask;
import com.obmeno.citizen.task.GeocoderTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The complaint form: a photo from CamActivity, a category from SelectCategoryActivity, an
 * optional department and statutory officer from their pickers, the device's position and an
 * address, and a description. It is sent through CreateIssueTask, or kept as a DraftIssue.
 */
public class SubmitIssueActivity extends AppCompatActivity {

    public static final String EXTRA_DRAFT_ID = "extra.draft.id";
    private static final int RC_PHOTO = 1;
    private static final int RC_CATEGORY = 2;
    private static final int RC_DEPARTMENT = 3;
    private static final int RC_OFFICER = 4;

    private TextView tvActionBarTitle, tvCategory, tvDepartment, tvOfficer, tvLocation;
    private ImageView ivIssuePhoto;
    private Spinner spPropertyType;
    private EditText edAddress, edDescription;

    private String imagePath;
    private int category, subCategory, expandedGroup = -1;
    private String categoryName, subCategoryName;
    private String departmentId, subDepartmentId, officerId;
    private LatLng location;
    private String channelIds, menuName, title;
    private int draftId;
    private CreateIssueTask createIssueTask;
    private GeocoderTask geocoderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_issue);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            channelIds = extras.getString("channel_ids");
            menuName = extras.getString("extra.menu.name");
            title = extras.getString("extra.compain.title");
            draftId = extras.getInt(EXTRA_DRAFT_ID);
        }
        initControls();
        if (draftId != 0) {
            loadDraft();
        }
        fetchLocation();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        ivIssuePhoto = findViewById(R.id.ivIssuePhoto);
        tvCategory = findViewById(R.id.tvCategory);
        tvDepartment = findViewById(R.id.tvDepartment);
        spPropertyType = findViewById(R.id.spPropertyType);
        tvOfficer = findViewById(R.id.tvOfficer);
        tvLocation = findViewById(R.id.tvLocation);
        edAddress = findViewById(R.id.edAddress);
        edDescription = findViewById(R.id.edDescription);
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.title_activity_submit_issue) : title);
    }

    private void loadDraft() {
        try {
            DraftIssue draft = UMApp.getApp().getDbHelper().getById(DraftIssue.class, draftId);
            if (draft == null) {
                return;
            }
            setPhoto(draft.getImagePath());
            category = draft.getCategory();
            subCategory = draft.getSubCategory();
            categoryName = draft.getCategoryName();
            tvCategory.setText(categoryName);
            edAddress.setText(draft.getAddress());
            edDescription.setText(draft.getDescription());
            if (draft.getLatitude() != 0 || draft.getLongitude() != 0) {
                setLocation(new LatLng(draft.getLatitude(), draft.getLongitude()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The last known fix; the address is then looked up through GeocoderTask. */
    private void fetchLocation() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(fix -> {
            if (fix != null && location == null) {
                setLocation(new LatLng(fix.getLatitude(), fix.getLongitude()));
            }
        });
    }

    private void setLocation(LatLng latLng) {
        location = latLng;
        tvLocation.setText(String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude));
        geocoderTask = new GeocoderTask(this, null, latLng, null, false, null);
        geocoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setPhoto(String path) {
        imagePath = path;
        if (path != null) {
            ivIssuePhoto.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    public void onPhotoClick(View view) {
        Intent intent = new Intent(this, CamActivity.class);
        intent.putExtra("ActivityType", true);
        startActivityForResult(intent, RC_PHOTO);
    }

    public void onCategoryClick(View view) {
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("category_id", category);
        intent.putExtra("sub_category_id", subCategory);
        intent.putExtra("expanded_group", expandedGroup);
        if (channelIds != null) {
            intent.putExtra("channel_ids", channelIds);
        }
        startActivityForResult(intent, RC_CATEGORY);
    }

    public void onDepartmentClick(View view) {
        Intent intent = new Intent(this, SelectDepartmentActivity.class);
        if (departmentId != null) {
            intent.putExtra("department_id", departmentId);
            intent.putExtra("sub_department_id", subDepartmentId);
        }
        startActivityForResult(intent, RC_DEPARTMENT);
    }

    public void onOfficerClick(View view) {
        Intent intent = new Intent(this, SelectStatutoryOfficersActivity.class);
        intent.putExtra("property_type", spPropertyType.getSelectedItem().toString());
        startActivityForResult(intent, RC_OFFICER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RC_PHOTO) {
            setPhoto(data.getStringExtra("path"));
        } else if (requestCode == RC_CATEGORY) {
            category = data.getIntExtra("category_id", 0);
            subCategory = data.getIntExtra("sub_category_id", 0);
            categoryName = data.getStringExtra("category_name");
            subCategoryName = data.getStringExtra("sub_category_name");
            expandedGroup = data.getIntExtra("expanded_group", -1);
            tvCategory.setText(subCategoryName == null ? categoryName : categoryName + " / " + subCategoryName);
        } else if (requestCode == RC_DEPARTMENT) {
            departmentId = data.getStringExtra("department_id");
            subDepartmentId = data.getStringExtra("sub_department_id");
            String subName = data.getStringExtra("sub_department_name");
            tvDepartment.setText(data.getStringExtra("department_name") + (subName == null ? "" : " / " + subName));
        } else if (requestCode == RC_OFFICER) {
            officerId = data.getStringExtra("user_id");
            tvOfficer.setText(data.getStringExtra("officerName"));
        }
    }

    /** The rules the form checks before anything is sent or saved; null when it may go. */
    private String checkFields() {
        if (category == 0) {
            return getString(R.string.alert_select_category);
        }
        if (edDescription.getText().toString().trim().isEmpty()) {
            return getString(R.string.alert_enter_description);
        }
        return null;
    }

    private boolean showFieldError() {
        String error = checkFields();
        if (error != null) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage(error)
                    .setPositiveButton(getString(R.string.ok), null).create().show();
        }
        return error != null;
    }

    public void onSaveDraftClick(View view) {
        if (showFieldError()) {
            return;
        }
        try {
            UMApp.getApp().getDbHelper().createOrUpdate(new DraftIssue(imagePath,
                    edDescription.getText().toString().trim(), category, subCategory, categoryName,
                    location == null ? 0 : location.latitude, location == null ? 0 : location.longitude,
                    edAddress.getText().toString().trim(), now()));
            if (draftId != 0) {
                UMApp.getApp().getDbHelper().deleteById(DraftIssue.class, draftId);
            }
            AlertUtils.showAlert(getString(R.string.msg_draft_saved), (dialog, which) -> finish(), this);
        } catch (SQLException e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setCancelable(false).setMessage(getString(R.string.error_unknown))
                    .setPositiveButton(getString(R.string.ok), null).create().show();
        }
    }

    public void onSubmitClick(View view) {
        if (showFieldError() || CheckupUtils.noInternet(this)) {
            return;
        }
        createIssueTask = new CreateIssueTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                if (isCancelled) {
                    return;
                }
                IssueDetailsResult result = createIssueTask.getResult();
                if (!success) {
                    String message = result != null && result.getError() != null
                            ? result.getError().getMessage() : getString(R.string.error_unknown);
                    new AlertDialog.Builder(SubmitIssueActivity.this).setCancelable(false).setMessage(message)
                            .setPositiveButton(getString(R.string.ok), null).create().show();
                    return;
                }
                if (draftId != 0) {
                    try {
                        UMApp.getApp().getDbHelper().deleteById(DraftIssue.class, draftId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                UMApp.getApp().sendEvent("Submit Issue", "Issue Submitted", SubmitIssueActivity.this);
                AlertUtils.showAlert(getString(R.string.msg_complaint_submitted), (dialog, which) -> {
                    setResult(RESULT_OK);
                    finish();
                }, SubmitIssueActivity.this);
            }
        }, getString(R.string.progress_submit_issue), true);
        createIssueTask.setCategory(category);
        createIssueTask.setSubCategory(subCategory);
        createIssueTask.setLocation(location);
        if (geocoderTask != null) {
            createIssueTask.setGeoResults(geocoderTask.getResult());
        }
        createIssueTask.setAddress(edAddress.getText().toString().trim());
        createIssueTask.setManualAddress(edAddress.getText().toString().trim());
        createIssueTask.setAppVersion(String.valueOf(UMApp.getAppVersion(this)));
        createIssueTask.setOSVersion(Build.VERSION.RELEASE);
        createIssueTask.setDevicemModel(UMApp.getDeviceName());
        createIssueTask.setDate(now());
        createIssueTask.setChannelIds(channelIds);
        createIssueTask.setMenuName(menuName);
        createIssueTask.setStatutary_authority(TextUtils.isEmpty(subDepartmentId) ? departmentId : subDepartmentId);
        createIssueTask.setAssigned_user_id(officerId);
        createIssueTask.setZoneId(UMApp.getApp().getPrefs().getUserZoneId());
        createIssueTask.setZoneName(UMApp.getApp().getPrefs().getUserZoneName());
        createIssueTask.setWardId(UMApp.getApp().getPrefs().getUserWardId());
        createIssueTask.setWardName(UMApp.getApp().getPrefs().getUserWardName());
        createIssueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath,
                edDescription.getText().toString().trim(), channelIds);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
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
