/*
 * One participant's quote on a demand: its own id, price and message, plus the participating store
 * nested as member. The outer id is a String while member's id is an int, so the two cannot be
 * compared directly.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

/**
 * 需求的一个参与者（门店）及其报价
 * {"id":"...","price":"...","content":"...","member":{"id":12,"name":"...","thumb":"..."}}
 */
public class SerDetailBean {
    private String id;
    //报价
    private String price;
    //留言
    private String content;
    private MemberBean member;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public MemberBean getMember() {
        return member;
    }

    /**
     * 参与的门店；id为0表示没有门店
     */
    public static class MemberBean {
        /**
         * An int field reads 0 when it is unset, which is the same value the class comment treats
         * as no store.
         */
        private int id;
        private String name;
        private String thumb;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
