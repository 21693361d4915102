/*
 * Shows welfare schemes in a RecyclerView, one item_schemes row per scheme with its name and the
 * first contacted officer, required document and eligibility entry. The list is held as given and
 * read on every bind and count, so the owner must notify after changing it.
 */
package com.obmeno.citizen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.SchemesResult;

import java.util.List;

public class SchemesListAdapter extends RecyclerView.Adapter<SchemesListAdapter.MyViewHolder> {

    /**
     * Must be non-null; getItemCount and onBindViewHolder read it directly.
     */
    private List<SchemesResult.WelfareSchemesBean> list;
    private OfficerClickListener mOfficerClickListener;
    public void setOfficerClickListener(OfficerClickListener mOfficerClickListener) {
        this.mOfficerClickListener = mOfficerClickListener;
    }


    public SchemesListAdapter(List<SchemesResult.WelfareSchemesBean> list) {
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schemes, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        SchemesResult.WelfareSchemesBean bean = list.get(position);
        // each field shows only the first entry of its list
        holder.tvDepartment.setText(bean.getContacted_officers().size() > 0
                ? (String) bean.getContacted_officers().get(0) : "");
        holder.tvSchemeEvidences.setText(bean.getDocument_required().size() > 0
                ? (String) bean.getDocument_required().get(0) : "");
        holder.tvEligibility.setText(bean.getEligibility().size() > 0 ? (String) bean.getEligibility().get(0) : "");
        holder.tvSchemeName.setText(bean.getName());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSchemeEvidences,tvSchemeName,tvBeneficiary,tvEligibility,tvDepartment ;

        /**
         * The five text views are looked up once per created holder so binds reuse them.
         */
        public MyViewHolder(View view) {
            super(view);
            tvSchemeEvidences = view.findViewById(R.id.tvSchemeEvidences);
            tvSchemeName = view.findViewById(R.id.tvSchemeName);
            tvBeneficiary = view.findViewById(R.id.tvBeneficiary);
            tvEligibility = view.findViewById(R.id.tvEligibility);
            tvDepartment = view.findViewById(R.id.tvDepartment);

        }
    }

    public interface OfficerClickListener {
        public void onOfficerClicked(String designation,String contact);
    }
}
