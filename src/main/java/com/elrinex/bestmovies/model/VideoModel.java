/*
 * Parcelable pair of a key and a value, both strings, either of which may be null.
 */
package com.elrinex.bestmovies.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {
    private final String key;
    private final String value;

    public VideoModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, key then value, must match createFromParcel. Java evaluates the two
        // readString arguments left to right, so the key is read first there too.
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in.readString(), in.readString());
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
