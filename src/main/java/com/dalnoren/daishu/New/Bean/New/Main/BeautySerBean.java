/*
 * Read-only id and name of one service type, both kept as strings.
 */
package com.dalnoren.daishu.New.Bean.New.Main;

/**
 * 服务类型
 */
public class BeautySerBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
