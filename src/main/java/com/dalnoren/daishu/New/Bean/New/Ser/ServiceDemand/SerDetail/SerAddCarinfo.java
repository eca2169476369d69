/*
 * Read-only snapshot of one of the user's cars. Every value is kept as a String, and only getters
 * are declared.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

/**
 * 我的车辆信息
 */
public class SerAddCarinfo {
    private String id;
    private String prov_key;
    private String num;
    /**
     * brand, series and module each have a separate _id field, and nothing here links a name to
     * its id. Code that fills or changes one value must change the matching value too.
     */
    private String brand;
    private String brand_id;
    private String series;
    private String series_id;
    private String module;
    private String module_id;
    private String car_code;
    private String engine;
    private String engine_displacement;
    /**
     * make_time, road_time and the insurance dates are raw strings with no format check, so parse
     * them where they are used.
     */
    private String make_time;
    private String road_time;
    /**
     * mileage is a String as well, so numeric checks and arithmetic belong to the caller.
     */
    private String mileage;
    private String insurance;
    private String insurance_time;
    private String insurance_num;
    private String insurance_start;
    private String insurance_city;
    /**
     * user_name, user_card and transfer are returned exactly as stored, with no validation or
     * defaulting.
     */
    private String user_name;
    private String user_card;
    private String transfer;

    public String getId() {
        return id;
    }

    public String getProv_key() {
        return prov_key;
    }

    public String getNum() {
        return num;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getSeries() {
        return series;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getModule() {
        return module;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getCar_code() {
        return car_code;
    }

    public String getEngine() {
        return engine;
    }

    public String getEngine_displacement() {
        return engine_displacement;
    }

    public String getMake_time() {
        return make_time;
    }

    public String getRoad_time() {
        return road_time;
    }

    public String getMileage() {
        return mileage;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInsurance_time() {
        return insurance_time;
    }

    public String getInsurance_num() {
        return insurance_num;
    }

    public String getInsurance_start() {
        return insurance_start;
    }

    public String getInsurance_city() {
        return insurance_city;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_card() {
        return user_card;
    }

    public String getTransfer() {
        return transfer;
    }
}
