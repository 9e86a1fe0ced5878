/*
 * Holds one complaint's record as read-only strings: the buyer's subject, content, time and up to
 * three pictures; the store's appeal with its own three pictures; and the final handling message
 * and time. There are only getters, so a JSON reader fills the fields through reflection. A key
 * the answer lacks leaves its field null.
 */
package cn.ct61.shop.app.bean;

/** One complaint against the store: the complaint, the store's appeal and the final handling. */
public class ComplaintsDetailsInfo {

    /**
     * Has no getter; only toString shows it.
     */
    private String complain_id;
    private String complain_state;
    private String complain_subject_content;
    private String complain_datetime;
    private String complain_content;
    /**
     * Three fixed picture slots; a slot whose key is absent from the answer stays null, so callers
     * check each one before loading it.
     */
    private String complain_pic1;
    private String complain_pic2;
    private String complain_pic3;
    private String appeal_datetime;
    private String appeal_message;
    private String appeal_pic1;
    private String appeal_pic2;
    private String appeal_pic3;
    private String final_handle_message;
    private String final_handle_datetime;

    /**
     * Prints only the id and state, enough to tell complaints apart in a log without the long
     * texts.
     */
    @Override
    public String toString() {
        return "ComplaintsDetailsInfo{complain_id='" + complain_id + "', complain_state='" + complain_state + "'}";
    }

    public String getComplain_state() {
        return complain_state;
    }

    public String getComplain_subject_content() {
        return complain_subject_content;
    }

    public String getComplain_datetime() {
        return complain_datetime;
    }

    public String getComplain_content() {
        return complain_content;
    }

    public String getComplain_pic1() {
        return complain_pic1;
    }

    public String getComplain_pic2() {
        return complain_pic2;
    }

    public String getComplain_pic3() {
        return complain_pic3;
    }

    public String getAppeal_datetime() {
        return appeal_datetime;
    }

    public String getAppeal_message() {
        return appeal_message;
    }

    public String getAppeal_pic1() {
        return appeal_pic1;
    }

    public String getAppeal_pic2() {
        return appeal_pic2;
    }

    public String getAppeal_pic3() {
        return appeal_pic3;
    }

    public String getFinal_handle_message() {
        return final_handle_message;
    }

    public String getFinal_handle_datetime() {
        return final_handle_datetime;
    }
}
