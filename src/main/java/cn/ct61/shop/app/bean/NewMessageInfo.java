/*
 * Holds three strings for one message, a content, a title and a time, and prints them in toString.
 * Setters store values unchanged.
 */
package cn.ct61.shop.app.bean;

public class NewMessageInfo {
    private String strace_content;
    private String strace_title;
    /**
     * strace_time stays as raw text, and nothing here parses it as a date.
     */
    private String strace_time;

    @Override
    public String toString() {
        // Fields are printed in single quotes, so an unset field shows as 'null'.
        return "NewMessageInfo{" +
                "strace_content='" + strace_content + '\'' +
                ", strace_title='" + strace_title + '\'' +
                ", strace_time='" + strace_time + '\'' +
                '}';
    }

    public String getStrace_content() {
        return strace_content;
    }

    public void setStrace_content(String strace_content) {
        this.strace_content = strace_content;
    }

    public String getStrace_title() {
        return strace_title;
    }

    public void setStrace_title(String strace_title) {
        this.strace_title = strace_title;
    }

    public String getStrace_time() {
        return strace_time;
    }

    public void setStrace_time(String strace_time) {
        this.strace_time = strace_time;
    }
}
