/*
 * One page of a demand's details. detail carries the status, data lists the participants on this
 * page, and last_page tells callers when to stop requesting further pages.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

import java.util.List;

/**
 * 需求详情 {"detail":{"status":0},"last_page":1,"data":[参与者...]}
 */
public class SerDetailInfo {
    private DetailBean detail;
    private int last_page;
    private List<SerDetailBean> data;

    public DetailBean getDetail() {
        return detail;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<SerDetailBean> getData() {
        return data;
    }

    public static class DetailBean {
        //需求状态，1为已签约
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
