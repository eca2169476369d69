/*
 * Read-only id and title of one store type, both kept as strings.
 */
package com.dalnoren.daishu.New.Bean.New.Main;

/**
 * 门店类型
 */
public class BeautyShopBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
