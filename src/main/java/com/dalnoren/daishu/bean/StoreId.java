/*
 * Holds a store id sent from a web page as a JSON object.
 */
package com.dalnoren.daishu.bean;

/**
 * 网页传来的门店id {"id":"..."}
 */
public class StoreId {
    public String id;
}
