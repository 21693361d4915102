package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * URLs of one uploaded image or document in its sizes. Parcelable so it can travel inside the
 * Parcelable results that hold it.
 */
public class InnerImage implements Parcelable {

    @Expose
    @SerializedName("original")
    private String original;

    @Expose
    @SerializedName("medium")
    private String medium;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    public InnerImage() {
    }

    public String getOriginal() {
        return original;
    }

    public String getMedium() {
        return medium;
    }

    public String getThumb() {
        return thumb;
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
        dest.writeString(original);
        dest.writeString(medium);
        dest.writeString(thumb);
    }

    private InnerImage(Parcel in) {
        original = in.readString();
        medium = in.readString();
        thumb = in.readString();
    }

    public static final Creator<InnerImage> CREATOR = new Creator<InnerImage>() {
        @Override
        public InnerImage createFromParcel(Parcel in) {
            return new InnerImage(in);
        }

        @Override
        public InnerImage[] newArray(int size) {
            return new InnerImage[size];
        }
    };
}
