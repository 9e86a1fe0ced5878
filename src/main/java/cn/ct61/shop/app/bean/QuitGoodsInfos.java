/*
 * Holds one refund or return request as text codes and values; the codes above tell a screen which
 * handling applies. Serializable, so a request can be put into an Intent extra as a whole.
 */
package cn.ct61.shop.app.bean;

import java.io.Serializable;

/**
 * A refund or return request of the seller's store (act=seller_return lists, read by Gson).
 * return_type: "1" refund, "2" courier return, "3" on-site; visit_type for "3": "1" return,
 * "2" exchange; refund_type "1" money only. merchant_code is the seller's code of an on-site return.
 */
public class QuitGoodsInfos implements Serializable {
    private String refund_id;
    private String order_id;
    private String order_sn;
    private String store_name;
    private String goods_name;
    private String goods_image;
    private String goods_num;
    /**
     * The amount as text; a caller that sums or compares amounts must parse it.
     */
    private String refund_amount;
    /**
     * Example: return_type "3" with visit_type "2" is an on-site exchange; with return_type "1" or
     * "2" the visit_type is not consulted by the codes above.
     */
    private String return_type;
    private String visit_type;
    private String refund_type;
    private String merchant_code;

    public String getRefund_id() {
        return refund_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public String getReturn_type() {
        return return_type;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public String getMerchant_code() {
        return merchant_code;
    }
}
