/*
 * Holds one activity goods item's picture, name and prices, all as text read from the answer.
 */
package cn.ct61.shop.app.bean;

/** The goods of a store activity (StroreActivitiesInfo.strace_goodsdata); xianshi_price is the sale price, if any. */
public class GoodsDetails {
    private String goods_image;
    private String goods_name;
    private String goods_price;
    /**
     * Kept as text beside goods_price; a caller that compares the two must parse both.
     */
    private String xianshi_price;

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getXianshi_price() {
        return xianshi_price;
    }
}
