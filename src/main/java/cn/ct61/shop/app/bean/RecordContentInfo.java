/*
 * Holds four strings for one talk entry, its content, datetime, member name and member type, and
 * prints them in toString. Setters store values unchanged, and fields stay null until set.
 */
package cn.ct61.shop.app.bean;

public class RecordContentInfo {
    private String talk_content;
    private String talk_datetime;
    private String talk_member_name;
    /**
     * talk_member_type is text, not a number or an enum, and this class never checks which values
     * it holds.
     */
    private String talk_member_type;

    @Override
    public String toString() {
        // Each value is quoted, so an unset field prints as 'null'.
        return "RecordContentInfo{" +
                "talk_content='" + talk_content + '\'' +
                ", talk_datetime='" + talk_datetime + '\'' +
                ", talk_member_name='" + talk_member_name + '\'' +
                ", talk_member_type='" + talk_member_type + '\'' +
                '}';
    }

    public String getTalk_content() {
        return talk_content;
    }

    public void setTalk_content(String talk_content) {
        this.talk_content = talk_content;
    }

    public String getTalk_datetime() {
        return talk_datetime;
    }

    public void setTalk_datetime(String talk_datetime) {
        this.talk_datetime = talk_datetime;
    }

    public String getTalk_member_name() {
        return talk_member_name;
    }

    public void setTalk_member_name(String talk_member_name) {
        this.talk_member_name = talk_member_name;
    }

    public String getTalk_member_type() {
        return talk_member_type;
    }

    public void setTalk_member_type(String talk_member_type) {
        this.talk_member_type = talk_member_type;
    }

}
