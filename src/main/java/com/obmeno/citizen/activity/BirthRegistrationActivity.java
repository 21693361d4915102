/*
 * Runs a birth registration form whose four collapsible sections and pick-only fields are all
 * driven from this activity. onCreate binds the views in initControls, then attaches the expand
 * and collapse touch handlers in listener, then reports a screen view. Tapping a field goes
 * through onClick to a dialog builder chosen by the tapped view's id. Each dialog writes the
 * chosen radio button's trimmed text back into that same field and closes. The two date fields
 * share one Calendar, so the date set last becomes the starting date of the next picker.
 */
package com.obmeno.citizen.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.view.TypefaceTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the single click listener for every tappable field. onClick dispatches on the view id,
 * so a new field needs both a setOnClickListener call in initControls and a case in onClick.
 */
public class BirthRegistrationActivity extends AppCompatActivity implements View.OnClickListener{
	
	
    /**
     * Custom title view inside the toolbar, used because initControls turns off the action bar's
     * built-in title.
     */
    private TextView tvActionBarTitle;

    /**
     * Created by whichever date picker opens first and then shared by both pickers, so it holds
     * the last picked date rather than the current day.
     */
    private Calendar calendar;

    /**
     * Each flag is true while its section is hidden, and false while it is shown. The next
     * ACTION_DOWN on the matching icon flips it.
     */
    boolean leagalflag = false,birthplaceflag = true,informerflag = true,statinfoflag = true;

    /**
     * Expand icon and content block of the legal section, toggled together by the first touch
     * handler in listener.
     */
    private ImageView iv_expand_leagal;
    private LinearLayout linear_legal_info_view;

    /**
     * Paired by position with the icons on the next line: linear_birth_place with
     * iv_expand_birth_place, linear_informar with iv_expand_informare, and linear_statical_info
     * with iv_expand_statical_information.
     */
    private LinearLayout linear_birth_place,linear_informar,linear_statical_info;
    private ImageView iv_expand_birth_place,iv_expand_informare,iv_expand_statical_information;

    /**
     * Read-only fields whose text is set only by the pickers and dialogs that onClick opens.
     */
    private TypefaceTextView tv_date_of_birth,tv_city_village,
            tv_city_of_birth_time,tv_gender,tv_birth_place_city_village,tv_information_date,tv_information_city_village,tv_stat_father_education;
    private TypefaceTextView tv_stat_mother_education,tv_stat_attander_time_of_delivery,tv_stat_mode_of_delivery,tv_stat_city_village;

    /**
     * Formats picked dates for display. For example, month index 0 and day 5 come out as "Jan 05,
     * " followed by the four-digit year, and the US locale keeps English month abbreviations
     * whatever the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_birth_registration);
		
		// initControls must run before listener, because listener attaches touch handlers to icon
		// fields that stay null until initControls looks them up.
		initControls();
        listener();

		/* analytics code */
        UMApp.getApp().sendScreenView(getString(R.string.birth_registration), this);
	}

    void initControls() {

        // Installs the layout's toolbar as the action bar, which getSupportActionBar needs before
        // it can return a bar to configure. Enabling home-as-up shows the arrow that
        // onOptionsItemSelected turns into a back press.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        tvActionBarTitle.setText(getString(R.string.birth_registration));


        iv_expand_leagal = findViewById(R.id.iv_expand_leagal);

        linear_legal_info_view = findViewById(R.id.linear_legal_info_view);

        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_city_village = findViewById(R.id.tv_city_village);
        tv_city_of_birth_time = findViewById(R.id.tv_city_of_birth_time);
        tv_gender = findViewById(R.id.tv_gender);

        // leagalflag is still false here, so the else branch runs and the legal section starts
        // expanded with the close icon, unlike the other three sections.
        if(leagalflag){
            iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
            linear_legal_info_view.setVisibility(View.GONE);
            leagalflag =true;
        }
        else {
            iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
            linear_legal_info_view.setVisibility(View.VISIBLE);
            leagalflag = false;
        }

        iv_expand_birth_place = findViewById(R.id.iv_expand_birth_place);
        tv_birth_place_city_village = findViewById(R.id.tv_birth_place_city_village);
        linear_birth_place = findViewById(R.id.linear_birth_place);
        // The other three sections start collapsed, matching their flags, which start true.
        linear_birth_place.setVisibility(View.GONE);

        iv_expand_informare = findViewById(R.id.iv_expand_informare);
        linear_informar = findViewById(R.id.linear_informar);
        tv_information_date = findViewById(R.id.tv_information_date);
        tv_information_city_village = findViewById(R.id.tv_information_city_village);
        linear_informar.setVisibility(View.GONE);

        linear_statical_info = findViewById(R.id.linear_statical_info);
        iv_expand_statical_information = findViewById(R.id.iv_expand_statical_information);
        tv_stat_father_education = findViewById(R.id.tv_stat_father_education);
        tv_stat_mother_education = findViewById(R.id.tv_stat_mother_education);
        tv_stat_attander_time_of_delivery = findViewById(R.id.tv_stat_attander_time_of_delivery);
        tv_stat_mode_of_delivery = findViewById(R.id.tv_stat_mode_of_delivery);
        tv_stat_city_village = findViewById(R.id.tv_stat_city_village);
        linear_statical_info.setVisibility(View.GONE);




        // Every field registered here needs a matching case in onClick; a field without one is
        // ignored when tapped.
        tv_date_of_birth.setOnClickListener(this);
        tv_information_date.setOnClickListener(this);
        tv_information_city_village.setOnClickListener(this);
        tv_city_village.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_birth_place_city_village.setOnClickListener(this);
        tv_city_of_birth_time.setOnClickListener(this);

        iv_expand_statical_information.setOnClickListener(this);
        tv_stat_father_education.setOnClickListener(this);
        tv_stat_mother_education.setOnClickListener(this);
        tv_stat_attander_time_of_delivery.setOnClickListener(this);
        tv_stat_mode_of_delivery.setOnClickListener(this);
        tv_stat_city_village.setOnClickListener(this);
    }

    void listener() {
        // Each icon toggles on ACTION_DOWN, so its section changes as soon as the finger touches.
        // Starting with the legal section shown and its flag false, the first touch hides it, sets
        // the ic_expand icon and sets the flag true; the next touch reverses all three.
        iv_expand_leagal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!leagalflag) {
                        iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_legal_info_view.setVisibility(View.GONE);
                        leagalflag = true;
                    } else {
                        iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_legal_info_view.setVisibility(View.VISIBLE);
                        leagalflag = false;
                    }
                }
                // Returning true consumes the whole gesture, so the icon's own click handling
                // never runs and later move and up events are swallowed too.
                return true;
            }
        });

        // birthplaceflag starts true, so the first touch takes the else branch and expands the
        // section that initControls hid. The informer and statistics handlers below behave the
        // same way.
        iv_expand_birth_place.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!birthplaceflag) {
                        iv_expand_birth_place.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_birth_place.setVisibility(View.GONE);
                        birthplaceflag = true;
                    } else {
                        iv_expand_birth_place.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_birth_place.setVisibility(View.VISIBLE);
                        birthplaceflag = false;
                    }
                }
                return true;
            }
        });
        iv_expand_informare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!informerflag) {
                        iv_expand_informare.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_informar.setVisibility(View.GONE);
                        informerflag = true;
                    } else {
                        iv_expand_informare.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_informar.setVisibility(View.VISIBLE);
                        informerflag = false;
                    }
                }
                return true;
            }
        });

        iv_expand_statical_information.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!statinfoflag) {
                        iv_expand_statical_information.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_statical_info.setVisibility(View.GONE);
                        statinfoflag = true;
                    } else {
                        iv_expand_statical_information.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_statical_info.setVisibility(View.VISIBLE);
                        statinfoflag = false;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Four field ids share the city/village dialog and three share the occupation dialog. The
        // dialog method checks the same view id again to decide which field to fill.
        switch (view.getId()){

            case R.id.tv_city_village :

                OpenCityVillageDialod(view);
                break;
            case R.id.tv_city_of_birth_time :

                OpenCityVillageDialod(view);
                break;
            case R.id.tv_gender:

                OpengenderDialod(view);
                break;
            case R.id.tv_date_of_birth:
                onDatePickerClick(view);
                break;
            case R.id.tv_birth_place_city_village:

                OpenCityVillageDialod(view);
                break;
            case R.id.tv_information_date:
                onDatePickerInformationDate(view);
                break;
            case R.id.tv_information_city_village:
                OpenCityVillageDialod(view);
                break;
            case R.id.tv_stat_father_education:
                Openoccupasiondialog(view);
                break;
            case R.id.tv_stat_mother_education:
                Openoccupasiondialog(view);
                break;
            case R.id.tv_stat_attander_time_of_delivery:
                Openoccupasiondialog(view);
                break;
            case R.id.tv_stat_mode_of_delivery:
                OpenmodeofdeliveryDialod(view);
                break;
            case R.id.tv_stat_city_village:
                OpenCityVillageDialod(view);
                break;
        }
    }

    /**
     * Builds a new dialog on every tap, so no checked state carries over from an earlier dialog.
     * Picking an option fires the check listener, which copies the trimmed button label into the
     * field whose id matches the tapped view and then dismisses. Cancelling with back or an
     * outside touch leaves the field unchanged.
     */
    private void OpenCityVillageDialod(final View view){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_city_village);

        RadioGroup radioGroup=dialog.findViewById(R.id.radios);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId belongs to a button inside this dialog's layout, so the lookup goes
                // through the dialog rather than the activity.
                RadioButton radioButton=dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_city_village:
                        tv_city_village.setText(radioButton.getText().toString().trim());
                        break;
                    case R.id.tv_city_of_birth_time:
                        tv_city_of_birth_time.setText(radioButton.getText().toString().trim());
                        break;
                    case R.id.tv_birth_place_city_village:
                        tv_birth_place_city_village.setText(radioButton.getText().toString().trim());
                        break;
                    case R.id.tv_information_city_village:
                        tv_information_city_village.setText(radioButton.getText().toString().trim());
                        break;
                    case R.id.tv_stat_city_village:
                        tv_stat_city_village.setText(radioButton.getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Uses the same pattern with the gender layout. Only tv_gender leads here, so its switch has
     * one case.
     */
    private void OpengenderDialod(final View view){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_gender_select);

        RadioGroup radioGroup=dialog.findViewById(R.id.radios_gender);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_gender:
                        tv_gender.setText(radioButton.getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Uses the same pattern with the mode-of-delivery layout, which only tv_stat_mode_of_delivery
     * opens.
     */
    private void OpenmodeofdeliveryDialod(final View view){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_mode_of_delivery);

        RadioGroup radioGroup=dialog.findViewById(R.id.radios_mode_of_delivery);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_mode_of_delivery:
                        tv_stat_mode_of_delivery.setText(radioButton.getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * One layout holds two option lists, and the tapped view decides which one is visible. Father
     * and mother education show the occupation list, while the attendant field shows the attendant
     * list.
     */
    private void Openoccupasiondialog(final View view){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_ocupasion);

        LinearLayout linear_occupissaion=dialog.findViewById(R.id.linear_occupissaion);
        LinearLayout linear_attander=dialog.findViewById(R.id.linear_attander);
        switch (view.getId()){
            case R.id.tv_stat_father_education:
                linear_attander.setVisibility(View.GONE);
                linear_occupissaion.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_stat_mother_education:
                linear_attander.setVisibility(View.GONE);
                linear_occupissaion.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_stat_attander_time_of_delivery:
                linear_attander.setVisibility(View.VISIBLE);
                linear_occupissaion.setVisibility(View.GONE);
                break;
        }
        RadioGroup radioGroup=dialog.findViewById(R.id.radios_occupasion);
        RadioGroup radioGroup_att=dialog.findViewById(R.id.radios_attander);

        // Writes only to the two education fields, which are the only views that show this list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_father_education:
                        tv_stat_father_education.setText(radioButton.getText().toString().trim());
                        break;
                    case R.id.tv_stat_mother_education:
                        tv_stat_mother_education.setText(radioButton.getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });


        // Has its own listener because it is a separate RadioGroup; it fills only the attendant
        // field, the one view that shows this list.
        radioGroup_att.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_attander_time_of_delivery:
                        tv_stat_attander_time_of_delivery.setText(radioButton.getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens on the date held in the shared calendar, or on today the first time. onDateSet
     * receives a zero-based month, which goes straight into Calendar.MONTH, so no adjustment is
     * needed before formatting.
     */
    public void onDatePickerClick(View view) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // store the values selected into a Calendar instance
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // get the choosed date string value and show it on UI
                String chooseDate = dateFormat.format(calendar.getTime());

                tv_date_of_birth.setText(chooseDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Only today and earlier days can be picked.
        datePickerDialog.getDatePicker().setMaxDate(
                System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * Follows the same flow as the birth-date picker but writes to tv_information_date. It shares
     * the same calendar, so after a birth date is picked this dialog starts on that date.
     */
    public void onDatePickerInformationDate(View view) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // store the values selected into a Calendar instance
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // get the choosed date string value and show it on UI
                String chooseDate = dateFormat.format(calendar.getTime());

                tv_information_date.setText(chooseDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Setting the minimum to one second before now keeps today selectable and blocks earlier
        // days, so only today and later dates can be chosen.
        datePickerDialog.getDatePicker().setMinDate(
                System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    /**
     * Handles only the toolbar's up arrow, treating it as a back press and returning true; every
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
