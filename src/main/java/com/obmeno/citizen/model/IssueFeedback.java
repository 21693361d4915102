package com.obmeno.citizen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "feedback" object of an issue. Parcelable because InnerIssue parcels it. No code reads its
 * contents yet, so Gson skips every key of it and the parcel carries nothing.
 */
public class IssueFeedback implements Parcelable {

    public IssueFeedback() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private IssueFeedback(Parcel in) {
    }

    public static final Creator<IssueFeedback> CREATOR = new Creator<IssueFeedback>() {
        @Override
        public IssueFeedback createFromParcel(Parcel in) {
            return new IssueFeedback(in);
        }

        @Override
        public IssueFeedback[] newArray(int size) {
            return new IssueFeedback[size];
        }
    };
}
