/*
 * A Parcelable that carries no fields: writeToParcel writes nothing, and createFromParcel reads
 * nothing.
 */
package com.mivorio.dev660614.app699495;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio that was playing, as an audio broadcast carries it.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Returns a new instance, so an item read back from a parcel is never the object that
            // was written.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
