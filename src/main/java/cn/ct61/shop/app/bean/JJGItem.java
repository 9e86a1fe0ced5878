/*
 * Holds a promotion goods item for a multi-type list. getItemType puts every item into
 * JJGInfoAdapter's one row type. The selected flag lets a list record which items the member
 * picked.
 */
package cn.ct61.shop.app.bean;

import cn.ct61.shop.app.adapter.JJGInfoAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A goods item offered with a promotion: name, prices, picture, and whether it is chosen. */
public class JJGItem implements MultiItemEntity {

    private String id;
    private String name;
    /**
     * price and current_price are both text; the class itself compares nothing between them.
     */
    private String price;
    private String current_price;
    private String goods_image;
    /**
     * Starts false, and only setSelected changes it, so a new item begins unpicked.
     */
    private boolean selected;

    /** The adapters' one row type. */
    @Override
    public int getItemType() {
        return JJGInfoAdapter.TYPE_INFO;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    /** The picture's URL, as the list adapters ask for it. */
    public String getImgUrl() {
        return goods_image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
