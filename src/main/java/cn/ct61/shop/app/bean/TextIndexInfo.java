/*
 * Holds one article's content, id, time and title, plus an extra article_test value, all as
 * Strings. Every field starts as an empty string instead of null, so a getter returns non-null
 * text unless a setter has stored null. toString prints all five, with article_test last.
 */
package cn.ct61.shop.app.bean;

public class TextIndexInfo {

    /**
     * 	String article_content:详细内容;
     */
    private String article_content="";

    /**
     * 文章id
     */
    private String article_id="";

    /**
     * String article_time:文章时间;
     */
    private String article_time="";

    /**
     *String article_title:文章标题;
     */
    private String article_title="";

    /**
     * Has no Javadoc like the fields above it, but it also starts as an empty string.
     */
    private String article_test="";

    public String getArticle_test() {
        return article_test;
    }

    public void setArticle_test(String article_test) {
        this.article_test = article_test;
    }

    public String getArticle_content() {

        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_time() {
        return article_time;
    }

    public void setArticle_time(String article_time) {
        this.article_time = article_time;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    /**
     * Because the fields start empty, a fresh instance prints each value as two quotes with
     * nothing between them rather than as 'null'.
     */
    @Override
    public String toString() {
        return "TextIndexInfo{" +
                "article_content='" + article_content + '\'' +
                ", article_id='" + article_id + '\'' +
                ", article_time='" + article_time + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_test='" + article_test + '\'' +
                '}';
    }
}
