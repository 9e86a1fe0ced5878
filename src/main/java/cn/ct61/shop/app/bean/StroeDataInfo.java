/*
 * Carries four text values for one store-category entry: colour, id, level and name. Each is
 * stored and returned unchanged and is null until set. toString prints them in that order, each in
 * single quotes.
 */
package cn.ct61.shop.app.bean;

public class StroeDataInfo {
    private String sc_color;
    private String sc_id;
    /**
     * The level is a String, so any ordering or depth comparison needs the caller to parse it.
     */
    private String sc_level;
    private String sc_name;

    public String getSc_color() {
        return sc_color;
    }

    public void setSc_color(String sc_color) {
        this.sc_color = sc_color;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getSc_level() {
        return sc_level;
    }

    public void setSc_level(String sc_level) {
        this.sc_level = sc_level;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }

    @Override
    public String toString() {
        return "StroeDataInfo{" +
                "sc_color='" + sc_color + '\'' +
                ", sc_id='" + sc_id + '\'' +
                ", sc_level='" + sc_level + '\'' +
                ", sc_name='" + sc_name + '\'' +
                '}';
    }
}
