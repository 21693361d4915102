/*
 * Shows a read-only list of toilet feedback comments, binding each entry's creation time and
 * comment text into a row. There are no click handlers. The adapter reads from the list given to
 * its constructor, so changes by the caller appear only after the adapter is notified.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.NearByToiletFeedbackResult;

import java.util.ArrayList;
import java.util.List;

/*Adapter class for near by feedback recyclerView*/
public class NearByToiletFeedbackAdapter extends RecyclerView.Adapter<NearByToiletFeedbackAdapter.MyViewHolder> {
    private List<NearByToiletFeedbackResult.DataBean.CommentsBean> feedbackList = new ArrayList<>();
    private Context context;

    /**
     * The context is stored but rows are inflated from the parent's context.
     */
    public NearByToiletFeedbackAdapter(Context context, List<NearByToiletFeedbackResult.DataBean.CommentsBean> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_toilet_feedback_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both values are set as given with no fallback text, so an entry's raw createdAt string
        // is shown unchanged.
        holder.cratedAtValue.setText(feedbackList.get(position).getCreatedAt());
        holder.commentValue.setText(feedbackList.get(position).getComment());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return feedbackList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cratedAtValue, commentValue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            commentValue = itemView.findViewById(R.id.commentValue);
            cratedAtValue = itemView.findViewById(R.id.cratedAtValue);
        }
    }
}
