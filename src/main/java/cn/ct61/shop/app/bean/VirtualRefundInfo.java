/*
 * Holds a virtual-order code, a record id and a boolean flag. The flag starts false and the two
 * Strings start null. toString prints the Strings quoted and the flag unquoted.
 */
package cn.ct61.shop.app.bean;

public class VirtualRefundInfo {
    private String vr_code;
    private boolean type = false;
    private String rec_id;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getVr_code() {
        return vr_code;
    }

    public void setVr_code(String vr_code) {
        this.vr_code = vr_code;
    }

    /**
     * Follows the boolean is-getter naming, so bean tools see this property as "type".
     */
    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VirtualRefundInfo{" +
                "vr_code='" + vr_code + '\'' +
                ", type=" + type +
                ", rec_id='" + rec_id + '\'' +
                '}';
    }
}
