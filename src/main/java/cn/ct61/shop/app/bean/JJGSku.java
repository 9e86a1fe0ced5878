/*
 * Holds five string fields for one entry, including price, and JJGTitle keeps a list of these in
 * jjgSkuList. Values are stored unparsed, so a price stays text such as 19.90, and no field is
 * checked.
 */
package cn.ct61.shop.app.bean;

public class JJGSku {

    private String value;
    /**
     * cou_id and xlevel share their names with JJGTitle fields, but nothing here links them.
     */
    private String cou_id;
    private String xlevel;
    private String sku_id;
    private String price;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCou_id() {
        return cou_id;
    }

    public void setCou_id(String cou_id) {
        this.cou_id = cou_id;
    }

    public String getXlevel() {
        return xlevel;
    }

    public void setXlevel(String xlevel) {
        this.xlevel = xlevel;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
