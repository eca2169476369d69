package com.dalnoren.daishu.Interface;

/**
 * 预约订单列表行的按钮回调
 */
public interface OrderDetailListener {
    /**
     * 订单操作按钮（取消/删除/支付）
     */
    void click(String status, String payment, String orderid, String id);

    /**
     * 查看订单详情
     */
    void clickOrderdetail(String id);
}
