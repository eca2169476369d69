/*
 * Read-only id and name of one demand type, both kept as strings.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

/**
 * 需求类型
 */
public class ServiceListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
