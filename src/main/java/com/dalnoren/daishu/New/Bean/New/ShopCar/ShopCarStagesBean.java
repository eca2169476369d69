/*
 * One instalment plan: name, description, num, down and monthly payments, and the retainage,
 * retainage_num and retainage_payments values. None of them is validated and all are strings, so
 * any arithmetic across them, such as checking that the parts add up, has to parse them first.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 分期方案
 */
public class ShopCarStagesBean {
    private String name;
    private String description;
    private String num;
    private String down_payments;
    private String month_payments;
    private String retainage;
    private String retainage_num;
    private String retainage_payments;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNum() {
        return num;
    }

    public String getDown_payments() {
        return down_payments;
    }

    public String getMonth_payments() {
        return month_payments;
    }

    public String getRetainage() {
        return retainage;
    }

    public String getRetainage_num() {
        return retainage_num;
    }

    public String getRetainage_payments() {
        return retainage_payments;
    }
}
