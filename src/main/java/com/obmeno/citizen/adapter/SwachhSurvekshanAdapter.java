/*
 * RecyclerView adapter for survey questions with single-choice answers. Each bind rebuilds the
 * row's RadioGroup from the question's "|"-separated options, numbering the buttons 1 to n and
 * checking the one whose text equals the question's final answer. A choice made by the user is
 * passed to the optional listener with the question's position, the choice's text and its number
 * as a string. The listener can be set after construction and is read at the moment of each
 * choice.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.model.SwachhQuestions;

import java.util.List;

/**
 * The Swachh Survekshan questions, each with its answer choices; a choice is reported to the
 * listener as its text and its number (1 for the first choice), which is what gets sent.
 */
public class SwachhSurvekshanAdapter extends RecyclerView.Adapter<SwachhSurvekshanAdapter.MyViewHolder> {

    public interface FeedbackChangedListener {
        void onFeedbackListener(int pos, String answer, String sendAnswer);
    }

    private final List<SwachhQuestions> list;
    private final Context context;
    /**
     * May stay null; choices made while it is null are not reported.
     */
    private FeedbackChangedListener listener;

    public SwachhSurvekshanAdapter(List<SwachhQuestions> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setFeedbackChangeListener(FeedbackChangedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_swachh_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SwachhQuestions question = list.get(position);
        // Questions are numbered from 1 on screen, so position 0 shows "1. ".
        holder.tvQuestion.setText((position + 1) + ". " + question.getQuestion());
        // The listener is removed before clearing and rebuilding so that the reset and the
        // pre-check don't report to this row's previous question.
        holder.rgOptions.setOnCheckedChangeListener(null);
        holder.rgOptions.clearCheck();
        // All buttons are removed and rebuilt, because a recycled row may hold another question's
        // options.
        holder.rgOptions.removeAllViews();
        // The pipe is escaped since split takes a regex; "Yes|No|Maybe" gives three choices, and a
        // null options value gives none.
        String[] options = question.getOptions() == null ? new String[0] : question.getOptions().split("\\|");
        for (int i = 0; i < options.length; i++) {
            RadioButton option = new RadioButton(context);
            // Ids run from 1, so checkedId is the choice's number; the same ids in other rows
            // don't clash because lookup is done within this group.
            option.setId(i + 1);
            option.setText(options[i]);
            // The earlier answer is matched by text; if it equals no option, nothing is checked.
            option.setChecked(options[i].equals(question.getFinalanswer()));
            holder.rgOptions.addView(option);
        }
        // Captured for the listener, since the position parameter is not final.
        final int pos = position;
        holder.rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports -1, which finds no button, so nothing is reported then.
                RadioButton option = group.findViewById(checkedId);
                if (listener != null && option != null) {
                    // Picking "No" from "Yes|No" reports this position, "No" and "2".
                    listener.onFeedbackListener(pos, option.getText().toString(), String.valueOf(checkedId));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvQuestion;
        private final RadioGroup rgOptions;

        public MyViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            rgOptions = view.findViewById(R.id.rgOptions);
        }
    }
}
