/*
 * RecyclerView adapter for a feedback checklist that keeps each item's checked state in a boolean
 * array matching the checklist by index. The array is sized once in the constructor, so the
 * checklist must keep its size while the adapter uses it. Every change in a box rebuilds the whole
 * selection from the array and passes it to the listener, so the listener always gets the full
 * current selection rather than a single change.
 */
package com.obmeno.citizen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.model.Checklist;

import java.util.List;

/**
 * The checklist of a rating (neutral or dissatisfied): one box per item, and the names of the
 * checked items, comma-separated, go to the listener on each tap.
 */
public class FeedbackCheckListAdapter extends RecyclerView.Adapter<FeedbackCheckListAdapter.MyViewHolder> {

    public interface Checklistclicked {
        void onChecklistClicked(String text);
    }

    private final List<Checklist> checklist;
    private final Checklistclicked listener;
    /**
     * Checked state per checklist index; it survives row recycling, unlike the CheckBox views.
     */
    private final boolean[] checked;

    public FeedbackCheckListAdapter(List<Checklist> checklist, Checklistclicked listener) {
        this.checklist = checklist;
        this.listener = listener;
        this.checked = new boolean[checklist.size()];
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbChecklist;

        public MyViewHolder(View view) {
            super(view);
            cbChecklist = view.findViewById(R.id.cbChecklist);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_checklist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and write this row's state into the position that row showed before.
        holder.cbChecklist.setOnCheckedChangeListener(null);
        holder.cbChecklist.setText(checklist.get(position).getName());
        holder.cbChecklist.setChecked(checked[position]);
        holder.cbChecklist.setOnCheckedChangeListener((button, isChecked) -> {
            // position is the one captured at bind time; rows are rebound when recycled, so it
            // matches the row shown.
            checked[position] = isChecked;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    // With items A, B, C and A and C checked this builds "A,C"; with none checked
                    // the listener gets an empty string.
                    text.append(text.length() > 0 ? "," : "").append(checklist.get(i).getName());
                }
            }
            listener.onChecklistClicked(text.toString());
        });
    }

    @Override
    public int getItemCount() {
        return checklist.size();
    }
}
