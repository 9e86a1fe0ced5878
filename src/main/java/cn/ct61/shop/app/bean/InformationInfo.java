/*
 * Carries twelve string fields named for a consult, its reply, goods, member and store, and
 * renders them all in toString. Each setter stores its argument unchanged and each getter returns
 * it. All fields stay null until set, and no value is trimmed, parsed or validated.
 */
package cn.ct61.shop.app.bean;

public class InformationInfo {
    /**
     * consult_addtime is stored as text, and no date parsing happens here.
     */
    private String consult_addtime;
    private String consult_content;
    private String consult_id;
    private String consult_reply;
    /**
     * ct_id sits alongside goods_id and store_id, and nothing here links or cross-checks these
     * ids.
     */
    private String ct_id;
    private String goods_id;
    private String goods_name;
    /**
     * isanonymous is a String rather than a boolean, and this class never interprets it, so any
     * text, including null, is kept.
     */
    private String isanonymous;
    private String member_id;
    private String member_name;
    private String store_id;
    private String store_name;

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null field shows as 'null' and an empty
        // one as ''. For example, an unset instance begins InformationInfo{consult_addtime='null',
        // consult_content='null'.
        return "InformationInfo{" +
                "consult_addtime='" + consult_addtime + '\'' +
                ", consult_content='" + consult_content + '\'' +
                ", consult_id='" + consult_id + '\'' +
                ", consult_reply='" + consult_reply + '\'' +
                ", ct_id='" + ct_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", isanonymous='" + isanonymous + '\'' +
                ", member_id='" + member_id + '\'' +
                ", member_name='" + member_name + '\'' +
                ", store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                '}';
    }

    /**
     * Each field has one getX/setX pair that keeps the underscored field name, such as
     * getConsult_addtime and setConsult_addtime.
     */
    public String getConsult_addtime() {
        return consult_addtime;
    }

    public void setConsult_addtime(String consult_addtime) {
        this.consult_addtime = consult_addtime;
    }

    public String getConsult_content() {
        return consult_content;
    }

    public void setConsult_content(String consult_content) {
        this.consult_content = consult_content;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public void setConsult_id(String consult_id) {
        this.consult_id = consult_id;
    }

    public String getConsult_reply() {
        return consult_reply;
    }

    public void setConsult_reply(String consult_reply) {
        this.consult_reply = consult_reply;
    }

    public String getCt_id() {
        return ct_id;
    }

    public void setCt_id(String ct_id) {
        this.ct_id = ct_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(String isanonymous) {
        this.isanonymous = isanonymous;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
