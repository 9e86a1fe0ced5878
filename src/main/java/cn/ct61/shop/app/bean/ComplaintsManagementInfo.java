/*
 * Holds one record's fields as plain strings, plus a nested GoodList with an image and a name.
 * Setters store values as given, with no parsing or checks, and every field is null until it is
 * set. There is no toString override, so printing an instance shows only the default object form.
 */
package cn.ct61.shop.app.bean;

public class ComplaintsManagementInfo {

    private String complain_id;
    private String accuser_name;
    private String complain_subject_content;
    /**
     * The datetime and the state are kept as raw strings, and nothing here parses or compares
     * them.
     */
    private String complain_datetime;
    private String complain_state;
    private GoodList goods_list;

    public String getComplain_id() {
        return complain_id;
    }

    public void setComplain_id(String complain_id) {
        this.complain_id = complain_id;
    }

    public String getAccuser_name() {
        return accuser_name;
    }

    public void setAccuser_name(String accuser_name) {
        this.accuser_name = accuser_name;
    }

    public GoodList getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(GoodList goods_list) {
        this.goods_list = goods_list;
    }

    public String getComplain_subject_content() {
        return complain_subject_content;
    }

    public void setComplain_subject_content(String complain_subject_content) {
        this.complain_subject_content = complain_subject_content;
    }

    public String getComplain_datetime() {
        return complain_datetime;
    }

    public void setComplain_datetime(String complain_datetime) {
        this.complain_datetime = complain_datetime;
    }

    public String getComplain_state() {
        return complain_state;
    }

    public void setComplain_state(String complain_state) {
        this.complain_state = complain_state;
    }

    /**
     * GoodList is an inner, non-static class, so code outside this class needs an enclosing
     * instance to create one, as in info.new GoodList().
     */
    public class GoodList{
        private String goods_image;
        private String goods_name;

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }
    }
}
