/*
 * Models a server reply that lists cars: a status code and message, echoed request data and one
 * ResponseBean per car. Each ResponseBean can be passed between Android components as a
 * Parcelable. Its Parcel constructor reads the strings back in exactly the order writeToParcel
 * writes them. CREATOR is the hook the platform calls to rebuild single records and arrays. The
 * nested Bluetooth details are not part of that parcel.
 */
package com.dalnoren.daishu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class CarControlCarListBean {
    public int code;
    public String msg;
    public HashMap<Object, Object> request;
    public Object other;
    public List<ResponseBean> response;
    public static class ResponseBean implements Parcelable {
        /**
         * Neither writeToParcel nor the Parcel constructor handles this field, so a ResponseBean
         * rebuilt from a Parcel has it null.
         */
        public BuletoothBean buletooth;
        public String id;
        public String userid;
        public String series;
        public String brand;
        public String module;
        public String prov_key;
        public String is_del;
        public String is_default;
        public String addtime;
        public String num;
        public String logo;
        public String is_active;
        public String is_buletooth;
        public String car_code;
        public String engine;
        public String engine_displacement;
        public String make_time;
        public String road_time;
        public String mileage;
        public String reg_time;
        public String insurance;
        public String insurance_time;
        public String user_name;
        public String user_card;
        public String insurance_city;
        public String transfer;
        public String insurance_num;
        public String insurance_start;
        public String brand_id;
        public String series_id;
        public String module_id;
        /**
         * Does not implement Parcelable, so it cannot be flattened with writeString like the
         * sibling string fields.
         */
        public static class BuletoothBean {
            public String bluetoothId;
            public String bluetoothName;
            public String blueCarsig;
        }

        /**
         * A Parcel stores no field names, so each read must match the write at the same position
         * in writeToParcel. Adding, removing or reordering one side alone shifts every later
         * value. For example, swapping the id and userid reads would put the user id into id.
         */
        protected ResponseBean(Parcel in) {
            id = in.readString();
            userid = in.readString();
            series = in.readString();
            brand = in.readString();
            module = in.readString();
            prov_key = in.readString();
            is_del = in.readString();
            is_default = in.readString();
            addtime = in.readString();
            num = in.readString();
            logo = in.readString();
            is_active = in.readString();
            is_buletooth = in.readString();
            car_code = in.readString();
            engine = in.readString();
            engine_displacement = in.readString();
            make_time = in.readString();
            road_time = in.readString();
            mileage = in.readString();
            reg_time = in.readString();
            insurance = in.readString();
            insurance_time = in.readString();
            user_name = in.readString();
            user_card = in.readString();
            insurance_city = in.readString();
            transfer = in.readString();
            insurance_num = in.readString();
            insurance_start = in.readString();
            brand_id = in.readString();
            series_id = in.readString();
            module_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the 31 string fields in a fixed sequence that the Parcel constructor mirrors.
            // A null string is written as null and readString returns it as null.
            dest.writeString(id);
            dest.writeString(userid);
            dest.writeString(series);
            dest.writeString(brand);
            dest.writeString(module);
            dest.writeString(prov_key);
            dest.writeString(is_del);
            dest.writeString(is_default);
            dest.writeString(addtime);
            dest.writeString(num);
            dest.writeString(logo);
            dest.writeString(is_active);
            dest.writeString(is_buletooth);
            dest.writeString(car_code);
            dest.writeString(engine);
            dest.writeString(engine_displacement);
            dest.writeString(make_time);
            dest.writeString(road_time);
            dest.writeString(mileage);
            dest.writeString(reg_time);
            dest.writeString(insurance);
            dest.writeString(insurance_time);
            dest.writeString(user_name);
            dest.writeString(user_card);
            dest.writeString(insurance_city);
            dest.writeString(transfer);
            dest.writeString(insurance_num);
            dest.writeString(insurance_start);
            dest.writeString(brand_id);
            dest.writeString(series_id);
            dest.writeString(module_id);
        }

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor, so no special-contents flag applies.
            return 0;
        }

        /**
         * createFromParcel delegates to the Parcel constructor. newArray returns a typed array
         * with all slots null, for example three nulls for size 3.
         */
        public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
            @Override
            public ResponseBean createFromParcel(Parcel in) {
                return new ResponseBean(in);
            }

            @Override
            public ResponseBean[] newArray(int size) {
                return new ResponseBean[size];
            }
        };
    }
}
