/*
 * Feeds an expandable list in which each group row shows a serial number and a name, and each
 * child row shows an item name with a quantity spinner. Groups are taken from requestTypeList by
 * index. Children are looked up in subcategoryCollections under the group index written as a
 * string, so group 0's items sit under key "0". A fixed extra entry heads each spinner, so spinner
 * position p stands for quantity entry p - 1. Choosing an option rewrites the selected flags in
 * the item's quantity entries, then reports the group, child and spinner positions through
 * GrocerySpinnerClick.
 */
package com.obmeno.citizen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.GroceryListResult;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroceryListAdapter extends BaseExpandableListAdapter {


    private Activity mContext;
    /**
     * Keyed by the decimal string of the group index, not by any field of the group. A missing key
     * means the group has no children.
     */
    private Map<String, List<GroceryListResult.DataBean.ItemsBean>> subcategoryCollections;
    private List<GroceryListResult.DataBean> requestTypeList;
    private LayoutInflater mInflater;
    private boolean allSelected;
    private GrocerySpinnerClick grocerySpinnerClick;

    public GroceryListAdapter(Activity context, List<GroceryListResult.DataBean> requestTypeList,
                              Map<String, List<GroceryListResult.DataBean.ItemsBean>> subcategoryCollections,
                              GrocerySpinnerClick grocerySpinnerClick) {
        this.mContext = context;
        this.subcategoryCollections = subcategoryCollections;
        this.requestTypeList = requestTypeList;
        this.grocerySpinnerClick = grocerySpinnerClick;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getGroupCount() {
        return requestTypeList.size();
    }


    @Override
    public boolean isChildSelectable(int parent, int child) {
        return true;
    }

    @Override
    public int getChildrenCount(int parent) {
        // A missing key yields 0 rather than an exception, and each call logs the count it
        // returns.
        if (subcategoryCollections.get(String.valueOf(parent)) != null) {
            LogTag.v("getChildrenCount " + subcategoryCollections.get(String.valueOf(parent)).size());
            return subcategoryCollections.get(String.valueOf(parent)).size();
        } else {
            LogTag.v("getChildrenCount 0");
            return 0;
        }
    }

    @Override
    public Object getGroup(int parent) {
        return requestTypeList.get(parent);
    }

    @Override
    public Object getChild(int parent, int child) {
        // Unlike getChildrenCount, this does not check for a missing key. It must only be called
        // for children that getChildrenCount reported.
        return subcategoryCollections.get(String.valueOf(parent)).get(child);
    }

    @Override
    public long getGroupId(int parent) {
        return parent;
    }

    @Override
    public long getChildId(int parent, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {

        // A holder is built only for a fresh inflation. The title typeface is set here once,
        // because recycled views keep it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grocery_list, null);
            TypefaceTextView tvSrNo = convertView.findViewById(R.id.tvSrNo);
            TypefaceTextView tvTitle = convertView.findViewById(R.id.tvTitle);
            Spinner spQuantity = convertView.findViewById(R.id.spQuantity);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvSrNo = tvSrNo;
            viewHolder.tvTitle = tvTitle;
            viewHolder.spQuantity = spQuantity;
            viewHolder.llParentDivider = llParentDivider;
            viewHolder.llChildDivider = llChildDivider;
            Typeface typeFace = UMApp.getApp().getTypeface(3);
            viewHolder.tvTitle.setTypeface(typeFace);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final GroceryListResult.DataBean requestType = requestTypeList.get(groupPosition);
        holder.tvSrNo.setText("" + (groupPosition + 1));
        holder.tvTitle.setText(requestType.getName());
        // Group rows hide the spinner with INVISIBLE, which keeps its space, and show only the
        // parent divider. Child rows set the dividers the other way round.
        holder.llChildDivider.setVisibility(View.GONE);
        holder.spQuantity.setVisibility(View.INVISIBLE);
        holder.llParentDivider.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sub_item_grocery_list, null);
            TypefaceTextView tvTitle = convertView.findViewById(R.id.tvTitle);
            Spinner spQuantity = convertView.findViewById(R.id.spQuantity);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);
            // Child holders leave tvSrNo null because the child layout is never queried for it.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTitle = tvTitle;
            viewHolder.spQuantity = spQuantity;
            viewHolder.llParentDivider = llParentDivider;
            viewHolder.llChildDivider = llChildDivider;
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final GroceryListResult.DataBean.ItemsBean subCategory = subcategoryCollections.get(String.valueOf(groupPosition)).get(childPosition);
        holder.tvTitle.setText(subCategory.getItemName());
        holder.llChildDivider.setVisibility(View.VISIBLE);
        holder.llParentDivider.setVisibility(View.GONE);
        // selectedIndex ends as the index of the last option flagged selected, or -1 when none is flagged.
        int selectedIndex = -1;
        List<String> list = new ArrayList<>();

        // Each label is the quantity followed by the unit name, so quantity 2 with unit kg becomes
        // "2 kg". The loop also records which entry the item currently has flagged.
        for (int i = 0; i < subCategory.getQuantity().size(); i++) {
            if (subCategory.getQuantity().get(i).getSelectedUnit()) {
                selectedIndex = i;
            }
            list.add(subCategory.getQuantity().get(i).getQuantity() + " " + subCategory.getUnit().getName());
        }
        // Putting the fixed entry at index 0 shifts every quantity label by one, so quantity entry
        // i appears at spinner position i + 1.
        list.add(0, "नहीं");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spQuantity.setAdapter(adapter);

        if (selectedIndex != -1) {
            // Restores the choice stored in the item's flags. With nothing flagged, the spinner
            // keeps its fixed first entry at position 0.
            holder.spQuantity.setSelection(selectedIndex + 1);
        }

        holder.spQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {

                if (grocerySpinnerClick != null) {
                    // Position 0 clears every flag. Any other position maps to quantity entry
                    // position - 1, so position 3 selects entry 2.
                    if (position != 0) {
                        try {
                            // The description appears in a dialog that cannot be cancelled, and
                            // only when it is non-empty and the chosen entry was not already
                            // flagged. Reporting the same selection again therefore shows no
                            // dialog.
                            if (subCategory.getDescription() != null && !subCategory.getDescription().equals("")) {
                                if (!subCategory.getQuantity().get(position - 1).getSelectedUnit()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);
                                    builder.setMessage("" + subCategory.getDescription()).setPositiveButton(mContext.
                                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } catch (Exception e) {
                            // An exception while building or showing the dialog is only printed,
                            // and the flag update below still runs.
                            e.printStackTrace();
                        }
                        // All flags are cleared before one is set, so each item has at most one
                        // flagged entry. These flags live in the item objects, and the next bind
                        // reads them to restore the spinner.
                        for (int i = 0; i < subCategory.getQuantity().size(); i++) {
                            subCategory.getQuantity().get(i).setSelectedUnit(false);
                        }
                        subCategory.getQuantity().get(position - 1).setSelectedUnit(true);
                    } else {
                        for (int i = 0; i < subCategory.getQuantity().size(); i++) {
                            subCategory.getQuantity().get(i).setSelectedUnit(false);
                        }
                    }
                    // Called for every selection, including position 0. Without a supplied
                    // callback, the flags are not updated either.
                    grocerySpinnerClick.onSpinnerItemSelected(groupPosition, childPosition, position);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return convertView;
    }

    public interface GrocerySpinnerClick {
        /**
         * spinnerPosition is the raw spinner index, in which 0 is the fixed first entry.
         */
        void onSpinnerItemSelected(int groupPosition, int childPosition, int spinnerPosition);
    }

    /**
     * Shared by the group and child layouts. Fields the inflated layout does not fill stay null.
     */
    private class ViewHolder {
        TypefaceTextView tvSrNo;
        TypefaceTextView tvTitle;
        Spinner spQuantity;
        LinearLayout llParentDivider;
        LinearLayout llChildDivider;
    }

}
