package com.obmeno.citizen.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.obmeno.citizen.R;

/**
 * Binding of layout activity_emergency_help: one field per bound view.
 */
public class ActivityEmergencyHelpBinding extends ViewDataBinding {

    public final Button btnSubmit;

    public ActivityEmergencyHelpBinding(View root) {
        super(root);
        btnSubmit = root.findViewById(R.id.btnSubmit);
    }
}
