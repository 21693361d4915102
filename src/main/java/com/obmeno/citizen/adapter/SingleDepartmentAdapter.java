/*
 * Backs an ExpandableListView of departments (groups) and sub-departments (children), with both
 * levels using the item_category row layout and check boxes for selection. Selection lives in two
 * places: the filtered flag on each Department and SubDepartment, and two preset id strings set
 * from outside through setDepartmentId and setSubDepartmentId. A row is checked if either one
 * marks it. Sub-departments are found in a map keyed by the group position as a string. Both
 * toogle methods clear the preset ids and all flags, then flip one item, which leaves a single
 * selection.
 */
package com.obmeno.citizen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.SubDepartment;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.List;
import java.util.Map;

public class SingleDepartmentAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the last value passed to setAllSelected.
     */
    private boolean allSelected;
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Department> departmentList;
    /**
     * Preset department id, compared without regard to case. It only checks a department that has
     * no sub-departments. toogle clears it.
     */
    private String departmentId = "";
    /**
     * Preset sub-department id, compared without regard to case against each child's id. toogle
     * clears it.
     */
    private String subDepartmentId = "";
    /**
     * Keyed by String.valueOf(group position), not by department id.
     */
    private Map<String, List<SubDepartment>> subDepartmentList;
    /**
     * A sub-department whose id equals this value (exact match) is marked filtered whenever it is
     * bound.
     */
    private String selectedSubDepartmentId = "";

    public SingleDepartmentAdapter(Activity context, List<Department> catList, Map<String, List<SubDepartment>> subcatCollection) {
        mContext = context;
        subDepartmentList = subcatCollection;
        departmentList = catList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Group 1 reads map key "1". The caller may only ask for groups that have an entry in the
        // map.
        return subDepartmentList.get(String.valueOf(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // New rows are inflated once, with their views and typeface index 1 cached. Recycled rows
        // reuse the cached holder and keep the typeface.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category, null);

            ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
            TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
            CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

            holder = new ViewHolder();
            holder.ivIcon = ivIcon;
            holder.tvCategoryName = tvCategoryName;
            holder.cbChecked = cbChecked;
            holder.llParentDivider = llParentDivider;
            holder.llChildDivider = llChildDivider;

            Typeface typeface = UMApp.getApp().getTypeface(1);
            holder.tvCategoryName.setTypeface(typeface);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final SubDepartment subCategory = subDepartmentList.get(String.valueOf(groupPosition)).get(childPosition);
        // Children never show an icon. INVISIBLE keeps their text aligned with the group rows.
        holder.ivIcon.setVisibility(View.INVISIBLE);
        holder.tvCategoryName.setText(subCategory.getName());
        holder.cbChecked.setVisibility(View.VISIBLE);

        if (selectedSubDepartmentId.equals(subCategory.getId())) {
            // Binding writes to the model, so the flag stays set after this row scrolls away.
            subCategory.setFiltered(true);
        }

        // A sub-department is checked when filtered or when it matches the preset sub-department id
        if (subCategory.isFiltered() || subCategory.getId().equalsIgnoreCase(subDepartmentId)) {
            // The branch condition is evaluated again here, so the box is always checked in this
            // branch. Rows that are not matched hide the box instead of showing it unchecked.
            holder.cbChecked.setChecked(subCategory.isFiltered() || subCategory.getId().equalsIgnoreCase(subDepartmentId));
        } else {
            holder.cbChecked.setVisibility(View.INVISIBLE);
        }

        // Child rows show the child divider and hide the parent divider. Group rows do the
        // opposite.
        holder.llChildDivider.setVisibility(View.VISIBLE);
        holder.llParentDivider.setVisibility(View.GONE);


        return convertView;
    }

    public int getChildrenCount(int groupPosition) {

        // A group with no map entry reports zero children. This count also decides whether the
        // preset department id can check a group.
        if(subDepartmentList.get(String.valueOf(groupPosition))!=null) {
            LogTag.v("getChildrenCount "+ subDepartmentList.get(String.valueOf(groupPosition)).size());
            return subDepartmentList.get(String.valueOf(groupPosition)).size();
        } else {
            LogTag.v("getChildrenCount "+ 0);
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return departmentList.get(groupPosition);
    }

    public int getGroupCount() {
        return departmentList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Group rows use typeface index 2, set only when the row is inflated.
            convertView = mInflater.inflate(R.layout.item_category, null);

            ImageView ivIcon = convertView.findViewById(R.id.ivIcon);

            TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
            CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

            holder = new ViewHolder();
            holder.ivIcon = ivIcon;
            holder.tvCategoryName = tvCategoryName;
            holder.cbChecked = cbChecked;
            holder.llParentDivider = llParentDivider;
            holder.llChildDivider = llChildDivider;

            Typeface typeface = UMApp.getApp().getTypeface(2);
            holder.tvCategoryName.setTypeface(typeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Department category = departmentList.get(groupPosition);
        // Department rows never show an icon, unlike category groups.
        holder.ivIcon.setVisibility(View.INVISIBLE);
        holder.cbChecked.setVisibility(View.VISIBLE);
        // A department with no sub-departments is checked when it matches the preset department id
        if (category.isFiltered() || (departmentId.equalsIgnoreCase(category.getDepartmentId()) && (getChildrenCount(groupPosition) == 0))) {

            // For example, with departmentId "12", a department with id "12" and three
            // sub-departments stays unchecked unless its own flag is set. The selection is then
            // expected on a child through subDepartmentId.
            holder.cbChecked.setChecked(category.isFiltered() || (departmentId.equalsIgnoreCase(category.getDepartmentId()) && (getChildrenCount(groupPosition) == 0)));
        } else {
            holder.cbChecked.setVisibility(View.INVISIBLE);
        }

        holder.tvCategoryName.setText(category.getName());
        holder.llChildDivider.setVisibility(View.GONE);
        holder.llParentDivider.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although ids are plain positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setAllSelected(boolean allSelected) {
        // Sets the flag on every department and on every sub-department in groups that have a map
        // entry, then redraws once.
        for (int i = 0; i < departmentList.size(); i++) {
            Department category = (Department) getGroup(i);
            category.setFiltered(allSelected);
            if (subDepartmentList.get(String.valueOf(i)) != null) {
                for (int j = 0; j < subDepartmentList.get(String.valueOf(i)).size(); j++) {
                    SubDepartment subCategory = (SubDepartment) getChild(i, j);
                    subCategory.setFiltered(allSelected);
                }
            }
        }
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    public void toogle(int groupPosition) {
        // The preset ids are cleared first, so they cannot keep another row checked beside the new
        // selection. Because all flags are then cleared, the flip always sets the tapped
        // department to filtered.
        departmentId = "";
        subDepartmentId = "";
        setAllSelected(false);
        Department category = (Department) getGroup(groupPosition);
        category.setFiltered(!category.isFiltered());
        notifyDataSetChanged();
    }

    public void toogle(int groupPosition, int childPosition) {
        // Same reset as the group version. Afterward, the tapped sub-department is the only
        // selected row.
        departmentId = "";
        subDepartmentId = "";
        setAllSelected(false);
        SubDepartment subCategory = (SubDepartment) getChild(groupPosition, childPosition);
        subCategory.setFiltered(!subCategory.isFiltered());
        allSelected = false;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public CheckBox cbChecked;
        ImageView ivIcon;
        TypefaceTextView tvCategoryName;
        LinearLayout llParentDivider;
        LinearLayout llChildDivider;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * Does not redraw. The caller must set this before the list is first drawn or refresh the list
     * afterward.
     */
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getSubDepartmentId() {
        return subDepartmentId;
    }

    /**
     * Does not redraw either, so the same timing applies as for setDepartmentId.
     */
    public void setSubDepartmentId(String subDepartmentId) {
        this.subDepartmentId = subDepartmentId;
    }
}
