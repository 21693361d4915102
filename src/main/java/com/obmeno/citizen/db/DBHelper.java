/*
 * Manages the app's local SQLite database through ORMLite, and can copy the database file out to
 * external storage. The constructor opens the database for writing. On the first open that runs
 * onCreate, which creates every entity table, stores one SearchFilter row with id 1, and sets the
 * upgrade counters kept in the app preferences back to zero. The generic helpers take an entity
 * class and do their reads, writes and deletes through getDao for that class, so any class passed
 * to them needs a table created in onCreate.
 */
package com.obmeno.citizen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.Checklist;
import com.obmeno.citizen.model.Comment;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.DraftIssue;
import com.obmeno.citizen.model.Issue;
import com.obmeno.citizen.model.IssueChannel;
import com.obmeno.citizen.model.IssueStatus;
import com.obmeno.citizen.model.LicenseType;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.model.ResolvedNotification;
import com.obmeno.citizen.model.SearchFilter;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.model.SubCategoryChannel;
import com.obmeno.citizen.model.SubDepartment;
import com.obmeno.citizen.model.SubEntitiesLicenseType;
import com.obmeno.citizen.model.SwachhQuestions;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.utils.LogTag;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this value, and
	 * onUpgrade has an empty body here.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Used both as the SQLite file name and as the file name of the exported copy.
	 */
	public static final String DB_NAME = "sdmc_v1.db";
	private static final String TAG = "DBHelper";
	/**
	 * Kept for the package name in the export path and for the Toast in ExportDB.
	 */
	private Context mContext;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext=context;
		// Opening at construction runs onCreate on first use, so tables and seed data exist before
		// any DAO call is made.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Category.class);
			TableUtils.createTable(connectionSource, SubCategory.class);
			TableUtils.createTable(connectionSource, SearchFilter.class);
			TableUtils.createTable(connectionSource, Zone.class);
			TableUtils.createTable(connectionSource, Ward.class);
			TableUtils.createTable(connectionSource, DraftIssue.class);
			TableUtils.createTable(connectionSource, IssueStatus.class);
			TableUtils.createTable(connectionSource, ResolvedNotification.class);
			TableUtils.createTable(connectionSource, Issue.class);
			TableUtils.createTable(connectionSource, Comment.class);
			TableUtils.createTable(connectionSource, Department.class);
			TableUtils.createTable(connectionSource, SubDepartment.class);
			TableUtils.createTable(connectionSource, IssueChannel.class);
			TableUtils.createTable(connectionSource, SubCategoryChannel.class);
			TableUtils.createTable(connectionSource, RWAOffice.class);
			TableUtils.createTable(connectionSource, Checklist.class);
			TableUtils.createTable(connectionSource, SwachhQuestions.class);
			TableUtils.createTable(connectionSource, LicenseType.class);
			TableUtils.createTable(connectionSource, SubEntitiesLicenseType.class);

			// Must run after the SearchFilter table is created, because it writes a row into that
			// table.
			fillData();
			resetvalues();
		} catch (SQLException e) {
			LogTag.e(e.getMessage());
			// onCreate cannot throw SQLException, so the failure is wrapped and opening the
			// database fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}

	public <T> List<T> getAll(Class<T> clazz) throws SQLException {
		return getDao(clazz).queryForAll();
	}

	/**
	 * column is a database column name; with ascending false, rows come back in descending order.
	 */
	public <T> List<T> getAllOrdered(Class<T> clazz, String column, boolean ascending) throws SQLException {
		return getDao(clazz).queryBuilder().orderBy(column,ascending).query();
	}

	/**
	 * createOrUpdate inserts when no row has t's id and updates otherwise, so two calls with the
	 * same id leave one row.
	 */
	public <T> void fillObject(Class<T> clazz, T t) throws SQLException {
		getDao(clazz).createOrUpdate(t);
	}

	/**
	 * Each object is written by its own call with no surrounding transaction, so a failure partway
	 * keeps the objects already written.
	 */
	public <T> void fillObjects(Class<T> clazz, Collection<T> ts)
			throws SQLException {
		Dao<T, Object> dao = getDao(clazz);
		for (T t : ts) {
			dao.createOrUpdate(t);
		}
	}

	/**
	 * The DAO is cast to take an Object id because the id type is not known here; ORMLite returns
	 * null when no row has that id.
	 */
	public <T> T getById(Class<T> clazz, Object id) throws SQLException {
		return ((Dao<T,Object>)getDao(clazz)).queryForId(id);
	}

	/**
	 * Keys are column names, and a row must match every pair in the map to be returned.
	 */
	public <T> List<T> query(Class<T> clazz, Map<String, Object> paramHashMap) throws SQLException {
		return getDao(clazz).queryForFieldValues(paramHashMap);
	}
	public <T> List<T> queryNot(Class<T> clazz,String field,int value) throws SQLException {
		return getDao(clazz).queryBuilder().where().ne(field, value).query();
	}

	/**
	 * Only the first matching row is returned, in whatever order the query gives, and null is
	 * returned when nothing matches.
	 */
	public <T> T queryFirst(Class<T> clazz, Map<String, Object> paramHashMap) throws SQLException {
		List<T> Ts = getDao(clazz).queryForFieldValues(paramHashMap);
		if (Ts.size() > 0) {
			return Ts.get(0);
		} else {
			return null;
		}
	}

	/**
	 * The DAO is chosen from t's runtime class, so t must not be null and its class must be a
	 * mapped entity.
	 */
	@SuppressWarnings("unchecked")
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T t) throws SQLException {
		return getDao((Class<T>) t.getClass()).createOrUpdate(t);
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row has that id.
	 */
	public <T> int deleteById(Class<T> clazz, Object id) throws SQLException {
		return ((Dao<T,Object>)getDao(clazz)).deleteById(id);
	}

	public <T> int deleteObjects(Class<T> clazz, Collection<T> data)
			throws SQLException {
		return getDao(clazz).delete(data);
	}

	/**
	 * The delete builder has no where clause, so every row of the table is removed.
	 */
	public <T> void deleteAll(Class<T> clazz) throws SQLException {
		DeleteBuilder<T, ?> deleteBuilder = getDao(clazz).deleteBuilder();
		deleteBuilder.delete();
	}

	/**
	 * Builds a one-entry map for query or queryFirst; for example where("id", 5) gives {id=5}.
	 */
	public static HashMap<String, Object> where(String field, Object value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(field, value);
		return map;
	}

	/**
	 * The column is compared to value as a String.
	 */
	public <T> List<T> getByObject(Class<T> clazz, String parameter, String value) throws SQLException {
		return getDao(clazz).queryBuilder().where().eq(parameter, value).query();
	}
	/**
	 * Seeds the single SearchFilter row with id 1; because createOrUpdate is used, running this
	 * again still leaves one row.
	 */
	private void fillData() throws SQLException {
		SearchFilter filter = new SearchFilter();
		filter.setId(1);
		fillObject(SearchFilter.class, filter);
	}
	/**
	 * Sets each upgrade counter kept in the app preferences to 0; onCreate calls it after the
	 * tables are created.
	 */
	public void resetvalues()
	{
		UMApp.getApp().getPrefs().setCategoryUpgradeCount(0);
		UMApp.getApp().getPrefs().setZoneUpgradeCount(0);
		UMApp.getApp().getPrefs().setOfficeUpgradeCount(0);
		UMApp.getApp().getPrefs().setCitizenAclUpgradeCount(0);
		UMApp.getApp().getPrefs().setIssueStatusUpgradeCount(0);
		UMApp.getApp().getPrefs().setDepartmentUpgradeCount(0);
		UMApp.getApp().getPrefs().setChannelUpgradeCount(0);
		UMApp.getApp().getPrefs().setCHECKLIST_UPGRADE(0);
		UMApp.getApp().getPrefs().setSWACHHSURVEKSHAN_UPGRADE(0);
	}

	/**
	 * Copies the database file from the app's databases folder into a folder on external storage,
	 * creating that folder if it is missing. The Toast appears only when the copy and both closes
	 * finish without an IOException, and IO errors are only printed.
	 */
	public void ExportDB() {
		String currentDBPath = "/data/data/" + mContext.getPackageName() + "/databases/" + DB_NAME;
		File sd = new File(Environment.getExternalStorageDirectory() + "/SDMC 311");
		if (!sd.exists()) {
			sd.mkdir();
		}
		File currentDB = new File(currentDBPath);
		File backupDB = new File(sd, DB_NAME);
		FileChannel src = null;
		FileChannel dst = null;
		try {
			src = new FileInputStream(currentDB).getChannel();
			dst = new FileOutputStream(backupDB).getChannel();
			// Copies src.size() bytes, starting at position 0, into the backup file.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			Toast.makeText(mContext,"DB Exported!", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (src != null) {
					src.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (dst != null) {
					dst.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
