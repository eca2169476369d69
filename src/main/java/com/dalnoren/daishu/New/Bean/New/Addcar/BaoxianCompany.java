/*
 * Carries one insurer name between activities as a Parcelable. The only data is one string:
 * writeToParcel writes it, the protected constructor reads it back, and CREATOR is what Android
 * calls to rebuild the object from a Parcel.
 */
package com.dalnoren.daishu.New.Bean.New.Addcar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险公司；作为Intent extra传回添加车辆页面
 */
public class BaoxianCompany implements Parcelable {
    private String name;

    /**
     * Reads exactly the one string that writeToParcel writes, so the two must change together.
     */
    protected BaoxianCompany(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaoxianCompany> CREATOR = new Creator<BaoxianCompany>() {
        @Override
        public BaoxianCompany createFromParcel(Parcel in) {
            return new BaoxianCompany(in);
        }

        @Override
        public BaoxianCompany[] newArray(int size) {
            return new BaoxianCompany[size];
        }
    };
}
