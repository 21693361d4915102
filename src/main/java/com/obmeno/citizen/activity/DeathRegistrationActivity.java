/*
 * Drives a death-registration form with four collapsible sections and text fields that open
 * pickers when clicked. onCreate sets the layout, then initControls binds the views and sets each
 * section's starting state, then listener attaches the section toggles, so views exist before any
 * handler uses them. Field clicks go through onClick, which opens a date picker or a single-choice
 * radio dialog, and the chosen value becomes that field's text. The two date pickers share one
 * Calendar and one US-locale format, and four boolean flags record whether each section is
 * collapsed.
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
 * Implements View.OnClickListener itself so every field registered in initControls shares the
 * single onClick dispatcher.
 */
public class DeathRegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvActionBarTitle;
    /**
     * Form fields that act as buttons: clicking one opens a picker, and the pick is written back
     * as its text.
     */
    private TypefaceTextView tv_date_of_birth, tv_city_village,tv_information_date,tv_stat_mother_education,
    tv_information_city_village,tv_birth_place_city_village,tv_gender,tv_city_village_two,tv_stat_father_education,
    tv_stat_mode_of_delivery,tv_stat_attander_time_of_delivery;
    /**
     * Collapsible section bodies, each paired by position with the expand icon on the next line.
     */
    private LinearLayout linear_legal_info_view,linear_birth_place,linear_informar,linear_statical_info;
    private ImageView iv_expand_leagal, iv_expand_birth_place,iv_expand_informare,iv_expand_statical_information;
    /**
     * Each flag is true while its section is collapsed (GONE, ic_expand icon) and false while it
     * is shown (VISIBLE, ic_ex_close icon). The touch handlers flip the flag together with the
     * view.
     */
    boolean leagalflag=false;
    boolean birthplaceflag=true;
    boolean informerflag=true;
    boolean statinfoflag=true;
    /**
     * Created on first use by either date picker and then shared, so each picker opens on whatever
     * date was last chosen in either one.
     */
    private Calendar calendar;
    /**
     * Assigned in onCreate with pattern MMM dd, yyyy in Locale.US, so month names stay English
     * whatever the device language.
     */
    private DateFormat dateFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initControls, whose findViewById calls would
        // otherwise find nothing.
        setContentView(R.layout.activity_death_registration);
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        initControls();
        // Must follow initControls because the touch handlers are attached to the icon fields it
        // assigns.
        listener();
        // Reports this screen under its translated title through the application-wide UMApp
        // instance.
        UMApp.getApp().sendScreenView(getString(R.string.death_registration), this);

    }

    /**
     * Binds the toolbar and form views, sets each section's starting visibility, and registers
     * this activity as the click listener for the picker fields.
     */
    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tvActionBarTitle carries the screen title. The up
        // arrow enabled next is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.death_registration));

        iv_expand_leagal=findViewById(R.id.iv_expand_leagal);
        linear_legal_info_view=findViewById(R.id.linear_legal_info_view);
        tv_date_of_birth=findViewById(R.id.tv_date_of_birth);
        tv_city_village=findViewById(R.id.tv_city_village);
        tv_city_village_two=findViewById(R.id.tv_city_village_two);
        tv_gender=findViewById(R.id.tv_gender);

        // leagalflag is still at its false default here, so the legal section always opens
        // expanded with the close icon.
        if(leagalflag){
            iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
            linear_legal_info_view.setVisibility(View.GONE);
            leagalflag=true;
        }
        else{
            iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
            // This is the branch taken at startup. Setting leagalflag to false keeps the flag
            // meaning that the section is shown.
            linear_legal_info_view.setVisibility(View.VISIBLE);
            leagalflag=false;
        }
        iv_expand_birth_place=findViewById(R.id.iv_expand_birth_place);
        tv_birth_place_city_village=findViewById(R.id.tv_birth_place_city_village);
        linear_birth_place=findViewById(R.id.linear_birth_place);
        // The other three sections start collapsed, and their flags start true to match.
        linear_birth_place.setVisibility(View.GONE);
        iv_expand_informare=findViewById(R.id.iv_expand_informare);
        linear_informar=findViewById(R.id.linear_informar);
        tv_information_date=findViewById(R.id.tv_information_date);
        tv_information_city_village=findViewById(R.id.tv_information_city_village);
        linear_informar.setVisibility(View.GONE);

        linear_statical_info=findViewById(R.id.linear_statical_info);
        iv_expand_statical_information=findViewById(R.id.iv_expand_statical_information);
        linear_statical_info.setVisibility(View.GONE);

        // Each of these clicks reaches onClick, which chooses the picker by view id.
        tv_date_of_birth.setOnClickListener(this);
        tv_information_date.setOnClickListener(this);
        tv_information_city_village.setOnClickListener(this);
        tv_city_village.setOnClickListener(this);
        tv_city_village_two.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_birth_place_city_village.setOnClickListener(this);
        iv_expand_statical_information.setOnClickListener(this);
    }

    /**
     * Attaches a touch toggle to each section's header icon. All four handlers follow one rule,
     * each with its own flag, icon and body.
     */
    void listener() {
        iv_expand_leagal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_DOWN makes one press toggle once. The move and up events
                // of the same gesture skip to return true unchanged.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // A false flag means the section is shown, so this branch collapses it and
                    // records true. The else branch expands it again and records false.
                    if(!leagalflag){
                        iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_legal_info_view.setVisibility(View.GONE);
                        leagalflag=true;
                    }
                    else{
                        iv_expand_leagal.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_legal_info_view.setVisibility(View.VISIBLE);
                        leagalflag=false;
                    }

                }
                // Returning true tells the framework this listener has consumed the event, so the
                // view's own touch handling is skipped for it.
                return true;
            }

        });

        // Same toggle rule as the legal section. The flag starts true to match the section starting
        // GONE, so the first touch expands it.
        iv_expand_birth_place.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if(!birthplaceflag){
                        iv_expand_birth_place.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_birth_place.setVisibility(View.GONE);
                        birthplaceflag=true;
                    }
                    else{
                        iv_expand_birth_place.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_birth_place.setVisibility(View.VISIBLE);
                        birthplaceflag=false;
                    }

                }
                return true;
            }

        });

        // Informer section: it starts collapsed with informerflag true, so the first touch-down
        // expands it.
        iv_expand_informare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if(!informerflag){
                        iv_expand_informare.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_informar.setVisibility(View.GONE);
                        informerflag=true;
                    }
                    else{
                        iv_expand_informare.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_informar.setVisibility(View.VISIBLE);
                        informerflag=false;
                    }

                }
                return true;
            }

        });

        // Statistical section: the same toggle, starting collapsed with statinfoflag true.
        iv_expand_statical_information.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if(!statinfoflag){
                        iv_expand_statical_information.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                        linear_statical_info.setVisibility(View.GONE);
                        statinfoflag=true;
                    }
                    else{
                        iv_expand_statical_information.setImageDrawable(getResources().getDrawable(R.drawable.ic_ex_close));
                        linear_statical_info.setVisibility(View.VISIBLE);
                        statinfoflag=false;
                    }

                }
                return true;
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Routes by the clicked view's id. The four city/village fields share one dialog, and they
        // pass their own view so the dialog knows which field to fill. Ids without a case fall
        // through and nothing happens.
        switch (v.getId()){
            case R.id.tv_date_of_birth:
                onDatePickerClick(v);
                break;

            case R.id.tv_city_village:
                OpenCityVillageDialod((v));
                break;
            case R.id.tv_city_village_two:
                OpenCityVillageDialod((v));
                break;
            case R.id.tv_information_date:
                onDatePickerInformationDate(v);
                break;
            case R.id.tv_information_city_village:
                OpenCityVillageDialod((v));
                break;
            case R.id.tv_birth_place_city_village:
                OpenCityVillageDialod((v));
                break;
            case R.id.tv_gender:
                OpengenderDialod((v));
                break;

        }
    }

    /**
     * Shows a cancelable dialog without a title, holding city/village radio options for the field
     * in view. Cancelling with the back key or an outside touch leaves the field's text as it was,
     * because nothing is written until an option is checked.
     */
    private void OpenCityVillageDialod(final View view) {
        final Dialog dialog = new Dialog(DeathRegistrationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_city_village);
        RadioGroup radios = dialog.findViewById(R.id.radios);
        radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button inside the dialog's layout, so
                // the lookup is on the dialog, not the activity.
                RadioButton selectedRadioButton = dialog.findViewById(checkedId);
                // The opening view picks the target field. A view with no matching case still
                // dismisses the dialog without writing anything.
                switch (view.getId()){
                    case R.id.tv_city_village:
                        tv_city_village.setText(selectedRadioButton.getText().toString().trim());
                        break;
                    case R.id.tv_city_village_two:
                        tv_city_village_two.setText(selectedRadioButton.getText().toString().trim());
                        break;
                    case R.id.tv_information_city_village:
                        tv_information_city_village.setText(selectedRadioButton.getText().toString().trim());
                        break;
                    case R.id.tv_birth_place_city_village:
                        tv_birth_place_city_village.setText(selectedRadioButton.getText().toString().trim());
                        break;

                }
                // Dismissing on the first check makes each dialog a single pick. Reopening builds
                // a new dialog from the layout.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same single-pick dialog pattern with gender options. Only tv_gender is handled as a target.
     */
    private void OpengenderDialod(final View view) {
        final Dialog dialog = new Dialog(DeathRegistrationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_gender_select);
        RadioGroup radios = dialog.findViewById(R.id.radios_gender);
        radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_gender:
                        tv_gender.setText(selectedRadioButton.getText().toString().trim());
                        break;

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same pattern with mode-of-delivery options, writing only to tv_stat_mode_of_delivery.
     */
    private void OpenmodeofdeliveryDialod(final View view) {
        final Dialog dialog = new Dialog(DeathRegistrationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_mode_of_delivery);
        RadioGroup radios = dialog.findViewById(R.id.radios_mode_of_delivery);
        radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_mode_of_delivery:
                        tv_stat_mode_of_delivery.setText(selectedRadioButton.getText().toString().trim());
                        break;

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One layout serves two pickers. The opening view decides whether the occupation block or the
     * attendant block is visible, and each group's listener writes only to the fields it knows.
     * For example, opening from tv_stat_attander_time_of_delivery hides the occupation block, so
     * only radios_attander can be checked, and its choice goes to that field.
     */
    private void Openoccupasiondialog(final View view) {
        final Dialog dialog = new Dialog(DeathRegistrationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_ocupasion);
        LinearLayout linear_occupissaion = dialog.findViewById(R.id.linear_occupissaion);
        LinearLayout linear_attander = dialog.findViewById(R.id.linear_attander);


        // Ids outside these three leave both blocks at whatever visibility the layout gives them.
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
        // Both groups get listeners whichever block is visible. The switch inside each listener
        // filters by the opening view.
        RadioGroup radios = dialog.findViewById(R.id.radios_occupasion);
        RadioGroup radios_attander = dialog.findViewById(R.id.radios_attander);
        radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_father_education:
                        tv_stat_father_education.setText(selectedRadioButton.getText().toString().trim());
                        break;
                    case R.id.tv_stat_mother_education:
                        tv_stat_mother_education.setText(selectedRadioButton.getText().toString().trim());
                        break;

                }
                dialog.dismiss();
            }
        });
        radios_attander.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = dialog.findViewById(checkedId);
                switch (view.getId()){
                    case R.id.tv_stat_attander_time_of_delivery:
                        tv_stat_attander_time_of_delivery.setText(selectedRadioButton.getText().toString().trim());
                        break;

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Opens a date picker preset to the shared calendar's date, which is today on first use, and
     * writes the picked date to tv_date_of_birth.
     */
    public void onDatePickerClick(View v) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so month passes
                        // through unchanged. The time-of-day fields keep their earlier values, but
                        // the format shows only the date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // With the US pattern, day 5 of month index 11 prints as Dec 05 followed
                        // by a comma and the four-digit year.
                        String formattedDate = dateFormat.format(calendar.getTime());
                        tv_date_of_birth.setText(formattedDate);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The maximum is now, so days after today cannot be picked and the birth date can only be
        // today or earlier.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();

    }

    /**
     * Works like onDatePickerClick but fills tv_information_date. Because the calendar is shared,
     * a birth date picked first becomes this picker's starting date.
     */
    public void onDatePickerInformationDate(View v) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String formattedDate = dateFormat.format(calendar.getTime());
                        tv_information_date.setText(formattedDate);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The minimum is now minus one second, so the information date is today or later.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initControls, and it behaves like the back
        // key.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
