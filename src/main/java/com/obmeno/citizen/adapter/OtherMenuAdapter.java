/*
 * Lists menu entries in a ListView, each row showing the entry's nav name, except the entry named
 * "Language", whose row shows a radio group with the stored language preselected. A row is
 * inflated only when no recycled view is given, and its child views are cached in a ViewHolder
 * kept as the view's tag. Every bind sets both the name's and the language block's visibility, so
 * a recycled row never keeps the other branch's state.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.List;

public class OtherMenuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<InnerAccessMenu> mItems;

	public OtherMenuAdapter(Context context, List<InnerAccessMenu> items) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItems = items;
	}

	@Override public int getCount() {
		// A null list counts as empty; getView indexes mItems directly, so it relies on the list
		// that getCount measured.
		return mItems == null ? 0 : mItems.size();
	}
	@Override public Object getItem(int position) {
		// Returns the position itself, not the menu entry; callers needing the entry read
		// getmItems().get(position).
		return position;
	}
	@Override public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row's root must be a LinearLayout for the cast in ViewHolder.create.
			convertView = mInflater.inflate(R.layout.item_topic, null);
			holder = ViewHolder.create((LinearLayout) convertView);
			// These views are hidden once at inflation and never shown by a bind, so recycled rows
			// keep them hidden.
			convertView.findViewById(R.id.ivMenuIcon).setVisibility(View.GONE);
			holder.paddingView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.llLang.setVisibility(View.GONE);
			holder.tvMenuName.setTypeface(UMApp.getApp().getTypeface(3));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvMenuName.setText(mItems.get(position).getNavName());

		// the language entry shows the language radio buttons instead of its name
		if (mItems.get(position).getName().equalsIgnoreCase("Language")){
			holder.llLang.setVisibility(View.VISIBLE);
			holder.tvMenuName.setVisibility(View.GONE);

			// "en" checks the first radio button and "hi" the second; any other stored language
			// leaves the group's checked state unchanged, which on a recycled row may be from an
			// earlier bind.
			if(UMApp.getApp().getPrefs().getLanguage().equals("en")){
				((RadioButton)holder.rglang.getChildAt(0)).setChecked(true);
			}else if(UMApp.getApp().getPrefs().getLanguage().equals("hi")){
				((RadioButton)holder.rglang.getChildAt(1)).setChecked(true);
			}

		}else {
			holder.tvMenuName.setVisibility(View.VISIBLE);
			holder.llLang.setVisibility(View.GONE);

		}
		return convertView;
	}

	public List<InnerAccessMenu> getmItems() {
		return mItems;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setmItems(List<InnerAccessMenu> mItems) {
		this.mItems = mItems;
	}

	private static class ViewHolder {
		public final TypefaceTextView tvMenuName;
		public final View paddingView;
		public final ProgressBar progressBar;
		public final LinearLayout llLang;
		public final RadioGroup rglang;

		private ViewHolder(TypefaceTextView tvMenuName, View paddingView, ProgressBar progressBar,
				LinearLayout llLang, RadioGroup rglang) {
			this.tvMenuName = tvMenuName;
			this.paddingView = paddingView;
			this.progressBar = progressBar;
			this.llLang=llLang;
			this.rglang=rglang;
		}

		public static ViewHolder create(LinearLayout rootView) {
			TypefaceTextView tvMenuName = rootView.findViewById(R.id.tvTopicName);
			View paddingView = rootView.findViewById(R.id.paddingView);
			ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			LinearLayout llLang = rootView.findViewById(R.id.llLang);
			RadioGroup rgLang = rootView.findViewById(R.id.rglang);
			return new ViewHolder(tvMenuName, paddingView, progressBar,llLang,rgLang);
		}
	}
}
