/*
 * Looks up each view of the self follow-up layout once, by id under the given root, and keeps it
 * in a final field so screen code reads and fills the form without its own lookups.
 */
package com.obmeno.citizen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obmeno.citizen.R;

/**
 * Binding of layout activity_self_follow_up: one field per bound view.
 */
public class ActivitySelfFollowUpBinding extends ViewDataBinding {

    /**
     * The TextView fields only display text; the three EditText fields below take typed input.
     */
    public final TextView txtName;
    public final TextView txtGender;
    public final TextView txtAge;
    public final TextView txtPositiveDate;
    public final TextView txtNextDate;
    public final LinearLayout llNextDate;
    public final TextView txtAddress;
    public final EditText txtOxygen;
    public final EditText txtHart;
    public final EditText txtOther;
    /**
     * A LinearLayout container, not a single input; none of its children are bound here.
     */
    public final LinearLayout llSymptom;
    public final Button btnSubmit;
    public final Button btnCancel;

    public ActivitySelfFollowUpBinding(View root) {
        // Java requires super(root) to run before the fields are assigned. Each findViewById
        // searches root and its descendants and returns null for a missing id, which leaves that
        // field null.
        super(root);
        txtName = root.findViewById(R.id.txtName);
        txtGender = root.findViewById(R.id.txtGender);
        txtAge = root.findViewById(R.id.txtAge);
        txtPositiveDate = root.findViewById(R.id.txtPositiveDate);
        txtNextDate = root.findViewById(R.id.txtNextDate);
        llNextDate = root.findViewById(R.id.llNextDate);
        txtAddress = root.findViewById(R.id.txtAddress);
        txtOxygen = root.findViewById(R.id.txtOxygen);
        txtHart = root.findViewById(R.id.txtHart);
        txtOther = root.findViewById(R.id.txtOther);
        llSymptom = root.findViewById(R.id.llSymptom);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        btnCancel = root.findViewById(R.id.btnCancel);
    }
}
