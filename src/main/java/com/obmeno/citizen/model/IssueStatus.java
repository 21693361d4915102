package com.obmeno.citizen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Issue status, stored as an ORMLite table and read from the "issuestatus" list through Gson.
 * Parcelable so a chosen status can be returned to the caller in an Intent.
 */
@DatabaseTable
public class IssueStatus implements Parcelable {
    @DatabaseField(columnName = "id", generatedId = true)
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The code issues carry in status_code.
     */
    @DatabaseField(columnName = "code")
    @SerializedName("code")
    @Expose
    private int code;

    @DatabaseField(columnName = "name")
    @SerializedName("name")
    @Expose
    private String name;

    public IssueStatus() {
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(name);
    }

    private IssueStatus(Parcel in) {
        id = in.readInt();
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<IssueStatus> CREATOR = new Creator<IssueStatus>() {
        @Override
        public IssueStatus createFromParcel(Parcel in) {
            return new IssueStatus(in);
        }

        @Override
        public IssueStatus[] newArray(int size) {
            return new IssueStatus[size];
        }
    };
}
