/*
 * City entry parsed by Gson from the city JSON, holding a name, a pinyin spelling and an id.
 */
package com.dalnoren.daishu.AddressUtil.CityS;

/**
 * 城市（assets/cityjson.json中的一项）
 */
public class City {
    private String name;
    /**
     * LocationActivity sorts the city list by this field.
     */
    private String pinyin;
    private String id;

    public City(String name, String pinyin, String id) {
        this.name = name;
        this.pinyin = pinyin;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getId() {
        return id;
    }
}
