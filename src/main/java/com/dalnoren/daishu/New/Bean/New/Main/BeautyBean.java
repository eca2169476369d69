/*
 * Read-only record of one repair or beauty store as shown in a list: id, image, name, activity
 * title, content, address and the juli, quaname, ordnums and evaluate values. Every value is a
 * String and there are no setters, so callers that need numbers must parse them and handle null
 * themselves.
 */
package com.dalnoren.daishu.New.Bean.New.Main;

/**
 * 维修美容门店
 */
public class BeautyBean {
    private String id;
    private String thumb;
    private String name;
    private String activity_title;
    private String content;
    private String address;
    private String juli;
    private String quaname;
    private String ordnums;
    private String evaluate;

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getJuli() {
        return juli;
    }

    public String getQuaname() {
        return quaname;
    }

    public String getOrdnums() {
        return ordnums;
    }

    public String getEvaluate() {
        return evaluate;
    }
}
