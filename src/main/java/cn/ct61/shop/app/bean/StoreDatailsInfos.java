/*
 * Holds one goods entry of a store's list: id, name, price and image URL, read-only and filled by
 * a JSON reader.
 */
package cn.ct61.shop.app.bean;

/** One goods of a store's goods lists. */
public class StoreDatailsInfos {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_image_url;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * Text as the answer gives it; parse before any arithmetic.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }
}
