/*
 * Holds one express company's id and display name; the setters and the implicit no-argument
 * constructor let fastjson fill it by property.
 */
package cn.ct61.shop.app.bean;

/** An express company that an order can ship with (act=seller_order&op=express_list, read by fastjson). */
public class WuLiuCompany {
    private String express_id;
    private String express_name;

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }
}
