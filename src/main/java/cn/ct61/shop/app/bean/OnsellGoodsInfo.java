/*
 * Holds one goods listing's fields as strings, plus a boolean selection flag. Defaults are set so
 * that a fresh instance has no null fields. Setters accept null, though, so that guarantee holds
 * only until a caller passes null.
 */
package cn.ct61.shop.app.bean;

public class OnsellGoodsInfo {
    /**
     * Most string fields start as the empty string rather than null, so on a new instance
     * getGoods_name().length() returns 0 instead of throwing.
     */
    private String goods_addtime = "";
    private String goods_commonid = "";
    private String goods_image = "";
    private String goods_lock = "";
    private String goods_name = "";
    private String goods_price = "";
    private String goods_state = "";
    private String goods_storage_sum = "";
    /**
     * is_virtual is the only string that defaults to "0" instead of the empty string.
     */
    private String is_virtual = "0";
    /**
     * A primitive boolean, so it starts false and can never be null.
     */
    private boolean is_select;
    /**
     * goods_storage is separate from goods_storage_sum, and neither is computed from the other.
     */
    private String goods_storage= "";

    @Override
    public String toString() {
        // For a new instance this prints goods_addtime='' and the other empty fields the same way,
        // then is_virtual='0' and is_select=false, with is_select unquoted.
        return "OnsellGoodsInfo{" +
                "goods_addtime='" + goods_addtime + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", goods_lock='" + goods_lock + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_state='" + goods_state + '\'' +
                ", goods_storage_sum='" + goods_storage_sum + '\'' +
                ", is_virtual='" + is_virtual + '\'' +
                ", is_select=" + is_select +
                ", goods_storage='" + goods_storage + '\'' +
                '}';
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * The getter is named is_select(), not getIs_select or isIs_select, while the setter is
     * setIs_select.
     */
    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getGoods_addtime() {
        return goods_addtime;
    }

    public void setGoods_addtime(String goods_addtime) {
        this.goods_addtime = goods_addtime;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_lock() {
        return goods_lock;
    }

    public void setGoods_lock(String goods_lock) {
        this.goods_lock = goods_lock;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_storage_sum() {
        return goods_storage_sum;
    }

    public void setGoods_storage_sum(String goods_storage_sum) {
        this.goods_storage_sum = goods_storage_sum;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }
}
