/*
 * Downloads reference data for the requested sections from WebService and replaces the matching
 * local database tables, and one preference, with the fresh copy. setRequestParams must be called
 * first, because that list is both sent with the request and used in saveData to pick which
 * sections are written. The constructor supplies no listener, so setListener is the way to hear
 * the outcome.
 */
package com.obmeno.citizen.task;

import android.content.Context;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.IssueChannel;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.LicenseType;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.model.SubCategoryChannel;
import com.obmeno.citizen.model.SubDepartment;
import com.obmeno.citizen.model.SubEntitiesLicenseType;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.network.NetworkException;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.LocalResult;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalUpdateTask extends NetworkTask {

	private LocalResult result;
	/**
	 * Holds request-type strings matching entries in the app's string resources. The same list is
	 * sent to the server and checked in saveData.
	 */
	private ArrayList<String> requestParams;

	public LocalUpdateTask(Context context, String message, boolean isCancelable) {
		super(context, message, null, isCancelable);
	}

	public void setListener(NetworkTaskListener networkTaskListener) {
		this.networkTaskListener = networkTaskListener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean returnVal = false;
		try {
			WebService webService = new WebService();
			result = webService.localUpdate(requestParams);

			// Only a successful reply is saved. Saving finishes before the return value is
			// computed, so the tables are already updated when the outcome is reported.
			if (result.isSuccess()) {
				saveData(result);
			}

			// An exception from saveData skips this line and lands in a catch block, so the task
			// reports false even though the reply was successful.
			if (result != null && result.isSuccess())
				returnVal = true;
			else
				returnVal = false;

		} catch (NetworkException nex) {
			nex.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * Each section is replaced only when the reply carries it and the matching request type was
	 * asked for. Sections the server omits, or the caller did not request, keep their old rows.
	 * For example, requesting only zone updates clears and refills Zone and Ward while Category
	 * rows stay untouched. Every section deletes first and then inserts, so the tables hold
	 * exactly the new reply.
	 */
	private void saveData(LocalResult result) throws SQLException {
		try {
			if (result.getCategories() != null
					&& requestParams.contains(context.getString(R.string.category_update_request_type))) {
				// Child tables are cleared together with Category, so subcategory and channel rows
				// from an older list do not outlive their parents.
				UMApp.getApp().getDbHelper().deleteAll(Category.class);
				UMApp.getApp().getDbHelper().deleteAll(SubCategory.class);
				UMApp.getApp().getDbHelper().deleteAll(SubCategoryChannel.class);
				UMApp.getApp().getDbHelper().fillObjects(Category.class, result.getCategories());
				// Subcategories are nested in each category and saved separately. Categories with
				// a null subcategory list are skipped.
				for (int i = 0; i < result.getCategories().size(); i++) {
					List<SubCategory> subCategories = result.getCategories().get(i).getSubcategories();
					if (subCategories != null) {
						UMApp.getApp().getDbHelper().fillObjects(SubCategory.class, subCategories);
						for (int j = 0; j < subCategories.size(); j++) {
							SubCategory s = subCategories.get(j);
							if (s != null && s.getChannelIds() != null) {
								// channelIds is a comma-separated string, and each piece becomes
								// one SubCategoryChannel row linked to its subcategory. For
								// example, "3,7" yields two rows with channel ids "3" and "7".
								// Pieces are not trimmed, so any spaces stay part of the id.
								List<String> channels = new ArrayList<String>(Arrays.asList(s.getChannelIds().split(",")));
								for (int k = 0; k < channels.size(); k++) {
									SubCategoryChannel channel = new SubCategoryChannel();
									channel.setSubCategory(s);
									channel.setChannelId(channels.get(k));
									UMApp.getApp().getDbHelper().fillObject(SubCategoryChannel.class, channel);
								}

							}
						}
					}
				}
			}
			if (result.getZones() != null
					&& requestParams.contains(context.getString(R.string.zone_update_request_type))) {
				UMApp.getApp().getDbHelper().deleteAll(Zone.class);
				UMApp.getApp().getDbHelper().deleteAll(Ward.class);
				UMApp.getApp().getDbHelper().fillObjects(Zone.class, result.getZones());
				for (int i = 0; i < result.getZones().size(); i++) {
					// Wards come from each zone's nested list and go into the Ward table cleared
					// above.
					UMApp.getApp().getDbHelper().fillObjects(Ward.class, result.getZones().get(i).getWards());
				}
			}
			if (result.getDepartments() != null
					&& requestParams.contains(context.getString(R.string.department_update_request_type))) {
				UMApp.getApp().getDbHelper().deleteAll(Department.class);
				UMApp.getApp().getDbHelper().deleteAll(SubDepartment.class);
				UMApp.getApp().getDbHelper().fillObjects(Department.class, result.getDepartments());
				for (int i = 0; i < result.getDepartments().size(); i++) {
					// Departments whose subdepartment list is null are skipped.
					if(result.getDepartments().get(i).getSubdepartments() != null){
						UMApp.getApp().getDbHelper().fillObjects(SubDepartment.class, result.getDepartments().get(i).getSubdepartments());
					}
				}

			}
			if (result.getIssuestatus() != null
					&& requestParams.contains(context.getString(R.string.issue_status_request_type))) {
				UMApp.getApp().getDbHelper().deleteAll(IssueStatus.class);
				UMApp.getApp().getDbHelper().fillObjects(IssueStatus.class, result.getIssuestatus());
			}
			if (result.getChannels() != null
					&& requestParams.contains(context.getString(R.string.request_channels))) {
				UMApp.getApp().getDbHelper().deleteAll(IssueChannel.class);
				UMApp.getApp().getDbHelper().fillObjects(IssueChannel.class, result.getChannels());
			}
			if (result.getRwaOffices() != null
					&& requestParams.contains(context.getString(R.string.request_rwa_office))) {
				UMApp.getApp().getDbHelper().deleteAll(RWAOffice.class);
				UMApp.getApp().getDbHelper().fillObjects(RWAOffice.class, result.getRwaOffices());
			}
			if (result.getJuridictions() != null
					&& requestParams.contains(context.getString(R.string.request_nodal_officer))) {
				// Jurisdictions are not stored in the database. They are serialized to a JSON
				// string with Gson and saved in the app preferences, replacing the previous value.
				String jurisdctiionList = new Gson().toJson(result.getJuridictions());
				UMApp.getApp().getPrefs().setJurisdictionList(jurisdctiionList);
			}

			if (result.getChecklists() != null
					&& requestParams.contains(context.getString(R.string.request_checklist))) {
				UMApp.getApp().getDbHelper().deleteAll(Checklist.class);
				UMApp.getApp().getDbHelper().fillObjects(Checklist.class, result.getChecklists());
			}
			if (result.getSwachta_que_upgrade() != null
					&& requestParams.contains(context.getString(R.string.request_swachhfeedback))) {
				UMApp.getApp().getDbHelper().deleteAll(SwachhQuestions.class);
				UMApp.getApp().getDbHelper().fillObjects(SwachhQuestions.class, result.getSwachta_que_upgrade());
			}

			// License types follow the same pattern as categories: the parent and sub-entity
			// tables are cleared together, then each type's non-null sub-entity list is inserted.
			if (result.getLicense_type_upgrade() != null && requestParams.contains
					(context.getString(R.string.request_license_type))) {
				UMApp.getApp().getDbHelper().deleteAll(LicenseType.class);
				UMApp.getApp().getDbHelper().deleteAll(SubEntitiesLicenseType.class);
				UMApp.getApp().getDbHelper().fillObjects(LicenseType.class, result.getLicense_type_upgrade());
				for (int i = 0; i <result.getLicense_type_upgrade().size() ; i++) {
					if(result.getLicense_type_upgrade().get(i).getSubEntities() != null ){
						UMApp.getApp().getDbHelper().fillObjects(SubEntitiesLicenseType.class, result.getLicense_type_upgrade().get(i).getSubEntities());
					}
					
				}
			}
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
			// Rethrowing after printing lets doInBackground catch the failure and report false.
			throw sqlException;
		}
	}

	public LocalResult getResult() {
		return result;
	}

	public void setResult(LocalResult result) {
		this.result = result;
	}

	/**
	 * The list is kept by reference, so changes made to it before the task runs affect both the
	 * request and the sections saved.
	 */
	public void setRequestParams(ArrayList<String> requestParams) {
		this.requestParams = requestParams;
	}
}
