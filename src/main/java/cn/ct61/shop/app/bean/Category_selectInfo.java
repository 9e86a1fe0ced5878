/*
 * A plain holder of one category's id and name, filled by a JSON reader through its fields.
 */
package cn.ct61.shop.app.bean;

/** A goods category of one level, as act=store_join&op=str lists it. */
public class Category_selectInfo {

    private String gc_id;
    private String gc_name;

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }
}
