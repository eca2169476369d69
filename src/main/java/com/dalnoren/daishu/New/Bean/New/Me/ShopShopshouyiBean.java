/*
 * Maps the store-earnings list: a top-level data list whose entries pair a money string with a
 * nested store that holds a name and thumb. Nothing here initialises the fields, so each getter
 * returns null until something sets it.
 */
package com.dalnoren.daishu.New.Bean.New.Me;

import java.util.List;

/**
 * 店铺收益列表 {"data":[{"money":"...","store":{"name":"...","thumb":"..."}}]}
 */
public class ShopShopshouyiBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private StoreBean store;

        public String getMoney() {
            return money;
        }

        public StoreBean getStore() {
            return store;
        }

        public static class StoreBean {
            private String name;
            private String thumb;

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
