/*
 * Collects a title from a spinner plus name, email and phone, and hands them to the host
 * activity's OnFragmentInteractionListener when submitted. The spinner listener keeps the chosen
 * title id and text. On submit, checkFields validates title, name and phone in that order, and
 * only a clean result reaches onBasicInfoFilled. The host must implement the listener or onAttach
 * throws.
 */
package com.obmeno.citizen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obmeno.citizen.R;
import com.obmeno.citizen.listener.OnFragmentInteractionListener;
import com.obmeno.citizen.utils.AlertUtils;

public class SwachhBasicForm extends Fragment implements View.OnClickListener {
    public View view;
    private OnFragmentInteractionListener mListener;
    private EditText edName, edPhone, edEmail;
    private Button btnSubmit;
    private Spinner spinnerTitle;
    /**
     * Updated on each spinner selection; a userTitleId of 0 is read by checkFields as no title
     * chosen.
     */
    private String userTitle = "";
    private int userTitleId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_swachh_basic_form, container, false);

        initControls();
        return view;
    }

    private void initControls() {

        edName = view.findViewById(R.id.edName);
        edEmail = view.findViewById(R.id.edEmail);
        edPhone = view.findViewById(R.id.edPhone);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        spinnerTitle = view.findViewById(R.id.spinnerTitle);
        spinnerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the id from the spinner's adapter and the displayed text from the selected
                // item.
                userTitleId = (int) spinnerTitle.getSelectedItemId();
                userTitle = spinnerTitle.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSubmit:
                onSubmitClick();
                break;
        }
    }

    /**
     * Returns the first failing alert text, or "" when the title, name and phone all pass, so only
     * one alert shows at a time. Email is not checked.
     */
    private String checkFields()

    {
        if (userTitleId == 0)
            return getString(R.string.alert_fill_title);

        if (edName.getText().toString().trim().isEmpty())
            return getString(R.string.alert_fill_name);

       else if (edPhone.getText().toString().trim().isEmpty())
            return getString(R.string.alert_swachh_phone);

        return "";
    }

    private void onSubmitClick() {
        String check = checkFields();

        if (!check.isEmpty()) {
            AlertUtils.showAlert(check, getActivity());
            return;
        }
        if (mListener != null) {
            // Joins title and trimmed name with one space; for title "Mr" and name "  X " it sends
            // "Mr X". Name and phone are trimmed, email is sent as typed.
            mListener.onBasicInfoFilled(userTitle + " " + edName.getText().toString().trim(), edEmail.getText().toString(), edPhone.getText().toString().trim());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to implement the listener, failing at attach time if it doesn't.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
