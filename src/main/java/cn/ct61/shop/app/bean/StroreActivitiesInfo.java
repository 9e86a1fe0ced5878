/*
 * Holds one store activity entry as thirteen String fields, each with a plain getter and setter
 * that store and return the value unchanged. Nothing is parsed, so ids, times, states and types
 * stay as text, and every field is null until set. toString lists all thirteen in declaration
 * order.
 */
package cn.ct61.shop.app.bean;

/**
 * Mutable bean with the implicit no-argument constructor and no equals or hashCode, so instances
 * compare by identity.
 */
public class StroreActivitiesInfo {

    private String strace_comment;
    private String strace_content;
    /**
     * Stored as text with no numeric meaning enforced. A caller that treats it as a count must
     * parse it.
     */
    private String strace_cool;
    /**
     * Kept as a single String. Any structure inside it is left for the code that reads it.
     */
    private String strace_goodsdata;
    private String strace_id;
    private String strace_spread;
    /**
     * The state is free text. No set of allowed values is checked here.
     */
    private String strace_state;
    /**
     * strace_storeid, strace_storename and strace_storelogo are three independent fields. Changing
     * one does not update the others.
     */
    private String strace_storeid;
    private String strace_storelogo;
    private String strace_storename;
    /**
     * The time is a String and is never parsed or compared, so its format is whatever the source
     * supplied.
     */
    private String strace_time;
    private String strace_title;
    /**
     * The type is stored as text. Callers branching on it must compare strings, not numbers.
     */
    private String strace_type;

    public String getStrace_comment() {
        return strace_comment;
    }

    public void setStrace_comment(String strace_comment) {
        this.strace_comment = strace_comment;
    }

    public String getStrace_content() {
        return strace_content;
    }

    public void setStrace_content(String strace_content) {
        this.strace_content = strace_content;
    }

    public String getStrace_cool() {
        return strace_cool;
    }

    public void setStrace_cool(String strace_cool) {
        this.strace_cool = strace_cool;
    }

    public String getStrace_goodsdata() {
        return strace_goodsdata;
    }

    public void setStrace_goodsdata(String strace_goodsdata) {
        this.strace_goodsdata = strace_goodsdata;
    }

    public String getStrace_id() {
        return strace_id;
    }

    public void setStrace_id(String strace_id) {
        this.strace_id = strace_id;
    }

    public String getStrace_spread() {
        return strace_spread;
    }

    public void setStrace_spread(String strace_spread) {
        this.strace_spread = strace_spread;
    }

    public String getStrace_state() {
        return strace_state;
    }

    public void setStrace_state(String strace_state) {
        this.strace_state = strace_state;
    }

    public String getStrace_storeid() {
        return strace_storeid;
    }

    public void setStrace_storeid(String strace_storeid) {
        this.strace_storeid = strace_storeid;
    }

    public String getStrace_storelogo() {
        return strace_storelogo;
    }

    public void setStrace_storelogo(String strace_storelogo) {
        this.strace_storelogo = strace_storelogo;
    }

    public String getStrace_storename() {
        return strace_storename;
    }

    public void setStrace_storename(String strace_storename) {
        this.strace_storename = strace_storename;
    }

    public String getStrace_time() {
        return strace_time;
    }

    public void setStrace_time(String strace_time) {
        this.strace_time = strace_time;
    }

    public String getStrace_title() {
        return strace_title;
    }

    public void setStrace_title(String strace_title) {
        this.strace_title = strace_title;
    }

    public String getStrace_type() {
        return strace_type;
    }

    public void setStrace_type(String strace_type) {
        this.strace_type = strace_type;
    }

    /**
     * Every value is quoted, so a field that was never set prints as 'null' rather than being left
     * out.
     */
    @Override
    public String toString() {
        return "StroreActivitiesInfo{" +
                "strace_comment='" + strace_comment + '\'' +
                ", strace_content='" + strace_content + '\'' +
                ", strace_cool='" + strace_cool + '\'' +
                ", strace_goodsdata='" + strace_goodsdata + '\'' +
                ", strace_id='" + strace_id + '\'' +
                ", strace_spread='" + strace_spread + '\'' +
                ", strace_state='" + strace_state + '\'' +
                ", strace_storeid='" + strace_storeid + '\'' +
                ", strace_storelogo='" + strace_storelogo + '\'' +
                ", strace_storename='" + strace_storename + '\'' +
                ", strace_time='" + strace_time + '\'' +
                ", strace_title='" + strace_title + '\'' +
                ", strace_type='" + strace_type + '\'' +
                '}';
    }
}
