/*
 * Shows every saved SwachhQuestions row in a RecyclerView and gathers an answer for each. The
 * adapter reports each answer through onFeedbackListener, which writes the shown answer and the
 * value to send onto the matching question. Submit is refused with an alert while any question's
 * final answer is empty. Otherwise the whole list goes to the host's onFeedbackFilled. The host
 * activity must implement OnFragmentInteractionListener, checked in onAttach.
 */
package com.obmeno.citizen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.SwachhSurvekshanAdapter;
import com.obmeno.citizen.listener.OnFragmentInteractionListener;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.view.TypefaceTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SwachhQuestionsForm extends Fragment implements View.OnClickListener, SwachhSurvekshanAdapter.FeedbackChangedListener {
    public View view;
    private OnFragmentInteractionListener mListener;
    private RecyclerView rvList;
    /**
     * Replaced by the database rows in initControls; the adapter holds the same list, so answers
     * written here are what submit checks and sends.
     */
    private List<SwachhQuestions> mList = new ArrayList<>();
    private SwachhSurvekshanAdapter mSwachhSurvekshanAdapter;
    private TypefaceTextView tv_participatetext;

    private Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_swachh_question_form, container, false);

        initControls();
        return view;
    }

    private void initControls() {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        tv_participatetext = view.findViewById(R.id.tv_participatetext);
        // The participation text stays hidden on every build.
        tv_participatetext.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(this);
        rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // On SQLException the trace is printed, mList stays the empty starting list and no adapter
        // is set, so the screen is blank and submit sends nothing.
        try {
            mList = UMApp.getApp().getDbHelper().getAll(SwachhQuestions.class);
            mSwachhSurvekshanAdapter = new SwachhSurvekshanAdapter(mList,getActivity());
            mSwachhSurvekshanAdapter.setFeedbackChangeListener(this);
            rvList.setAdapter(mSwachhSurvekshanAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (getString(R.string.app_name).equals("Ghaziabad 311")||getString(R.string.app_name).equals("Indore 311")){
            tv_participatetext.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSubmit:
                onSubmitClick();
                break;
        }
    }

    private void onSubmitClick() {


        // Checks questions in order and stops at the first one with an empty final answer.
        // getFinalanswer() is dereferenced, so each row needs a non-null answer string here.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getFinalanswer().isEmpty()) {
                AlertUtils.showAlert(UMApp.getApp().getString(R.string.alert_submit_swachhfeedback), getActivity());
                return;
            }
        }


        // An empty list is never reported to the host, even though it passes the loop above.
        if (mListener != null && !mList.isEmpty()) {
            mListener.onFeedbackFilled(mList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onFeedbackListener(int pos, String answer, String sendAnswer) {
        SwachhQuestions mSwachhQuestions = mList.get(pos);
        mSwachhQuestions.setFinalanswer(answer);
        mSwachhQuestions.setFinalsendanswer(sendAnswer);
        mList.set(pos, mSwachhQuestions);
    }
}
