/*
 * Binds a list of officer records to rows that show the officer's full name, any department names
 * in parentheses, and a checkbox image. Tapping a row's checkbox makes the list a single
 * selection: only the tapped record keeps its checked flag, and the registered
 * OfficerClickListener receives that officer's id and full name. Every row is then rebound so the
 * images match the flags. The adapter works on the list passed to its constructor, so checked
 * flags written here are visible to the owner of that list.
 */
package com.obmeno.citizen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.StatutoryOfficersResult;

import java.util.List;

public class StatutoryOfficersAdapter extends RecyclerView.Adapter<StatutoryOfficersAdapter.MyViewHolder> {
    private int lastPosition = -1;

    public void setOfficerClickListener(OfficerClickListener officerClickListener) {
        this.mOfficerClickListener = officerClickListener;
    }

    /**
     * Receives the id and the first-plus-last name of the officer whose checkbox was tapped.
     */
    public interface OfficerClickListener {
        void onOfficerClicked(String officer_id, String officer_name);

    }

    private List<StatutoryOfficersResult.UsersBean> officerList;
    private OfficerClickListener mOfficerClickListener;

    public StatutoryOfficersAdapter(List<StatutoryOfficersResult.UsersBean> officersList) {
        this.officerList = officersList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOfficerName;
        public ImageView cbChecked;

        public MyViewHolder(View view) {
            super(view);
            tvOfficerName = view.findViewById(R.id.tvOfficerName);
            cbChecked = view.findViewById(R.id.cbChecked);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statutory_officers, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final StatutoryOfficersResult.UsersBean data = officerList.get(position);
        // Each department name is appended with a comma, and the trailing comma is then dropped.
        // For departments A and B this gives "(A,B," then "(A,B", so the row reads "Jo Doe(A,B)"
        // with no space before the parenthesis.
        if (data.getDepartments().size() > 0) {
            String deptNames="(";
            for (int i = 0; i < data.getDepartments().size(); i++) {
                deptNames+=data.getDepartments().get(i).getName()+",";
            }
            deptNames= deptNames.substring(0, deptNames.length()-1);
            holder.tvOfficerName.setText(data.getFirst_name() + " " + data.getLast_name() +deptNames + ")");
        } else {
            holder.tvOfficerName.setText(data.getFirst_name() + " " + data.getLast_name());
        }

        holder.cbChecked.setImageResource(data.isChecked() ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);

        holder.cbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.setChecked(true);
                // The flag is set or cleared for every record by index, so any earlier selection
                // is cleared. Here position is the value captured when the row was bound.
                for (int i = 0; i < officerList.size(); i++) {
                    StatutoryOfficersResult.UsersBean bean = officerList.get(i);
                    if (i == position) {
                        bean.setChecked(true);
                    } else {
                        bean.setChecked(false);
                    }
                }
                // The listener is called without a null check, so setOfficerClickListener must run
                // before the first tap.
                mOfficerClickListener.onOfficerClicked(data.get_id(), data.getFirst_name() + " " + data.getLast_name());
                // A full refresh is used because the previously checked row can be anywhere in the
                // list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return officerList.size();
    }


}
