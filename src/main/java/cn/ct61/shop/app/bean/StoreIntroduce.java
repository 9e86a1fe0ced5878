/*
 * Holds a store's introduction as settable text, so either a JSON reader or a caller can fill it.
 * Nothing here checks or formats the values.
 */
package cn.ct61.shop.app.bean;

/** A store's introduction (act=store&op=store_intro, "store_info"); member_id is its owner. */
public class StoreIntroduce {
    /**
     * Names the owner by member id; the store itself is named by store_name.
     */
    private String member_id;
    private String store_name;
    private String store_address;
    private String store_phone;
    /**
     * Free text that may be long, unlike the short label fields above.
     */
    private String store_introduction;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_introduction() {
        return store_introduction;
    }

    public void setStore_introduction(String store_introduction) {
        this.store_introduction = store_introduction;
    }
}
