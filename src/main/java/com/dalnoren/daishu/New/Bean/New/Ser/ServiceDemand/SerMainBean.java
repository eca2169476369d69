/*
 * Carries one service demand from a list to the detail page as a Parcelable. All fifteen fields
 * are strings. The protected constructor reads them back in exactly the order writeToParcel writes
 * them, and CREATOR is the hook Android uses to rebuild the object on the receiving side. No
 * setters exist, so the values stay fixed once they are read from a Parcel.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条服务需求；作为Intent extra传给需求详情页
 */
public class SerMainBean implements Parcelable {
    private String tid;
    /**
     * state, status and bespeak_status are three separate strings, and nothing here checks or
     * relates them, so each must be interpreted where it is read.
     */
    private String state;
    private String status;
    private String name;
    private String describe;
    private String budget_money;
    private String subscribe_time;
    private String address;
    private String mileage;
    private String num;
    private String car_model;
    private String phone;
    private String sname;
    private String shead_url;
    private String bespeak_status;

    /**
     * A Parcel has no field names, only positions. Adding a field means inserting one readString
     * here and one writeString at the same place in writeToParcel; otherwise every later field
     * lands in the wrong variable.
     */
    protected SerMainBean(Parcel in) {
        tid = in.readString();
        state = in.readString();
        status = in.readString();
        name = in.readString();
        describe = in.readString();
        budget_money = in.readString();
        subscribe_time = in.readString();
        address = in.readString();
        mileage = in.readString();
        num = in.readString();
        car_model = in.readString();
        phone = in.readString();
        sname = in.readString();
        shead_url = in.readString();
        bespeak_status = in.readString();
    }

    public String getTid() {
        return tid;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBudget_money() {
        return budget_money;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getAddress() {
        return address;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNum() {
        return num;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getPhone() {
        return phone;
    }

    public String getSname() {
        return sname;
    }

    public String getShead_url() {
        return shead_url;
    }

    public String getBespeak_status() {
        return bespeak_status;
    }

    /**
     * 与构造方法中的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(state);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(budget_money);
        dest.writeString(subscribe_time);
        dest.writeString(address);
        dest.writeString(mileage);
        dest.writeString(num);
        dest.writeString(car_model);
        dest.writeString(phone);
        dest.writeString(sname);
        dest.writeString(shead_url);
        dest.writeString(bespeak_status);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this exact static field name. newArray lets the framework allocate typed
     * arrays when a list of these objects is unparcelled.
     */
    public static final Creator<SerMainBean> CREATOR = new Creator<SerMainBean>() {
        @Override
        public SerMainBean createFromParcel(Parcel in) {
            return new SerMainBean(in);
        }

        @Override
        public SerMainBean[] newArray(int size) {
            return new SerMainBean[size];
        }
    };
}
