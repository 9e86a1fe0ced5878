/*
 * A plain holder filled by RemoteDataHandler.load. json backs both getJson and getDatas, so
 * setting either one replaces the value both return.
 */
package cn.ct61.shop.app.http;

/**
 * One answer of the shop API: {"code":200,"datas":...,"hasmore":true,"page_total":3}.
 * getJson() and getDatas() are the text of "datas"; getResult() the whole body.
 */
public class ResponseData {

    private int code;
    private String json;
    private boolean hasMore;
    private int pageTotal;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /** fastjson fills "datas" through this setter. */
    public String getDatas() {
        return json;
    }

    public void setDatas(String datas) {
        this.json = datas;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Spelled setHasmore, after the envelope key hasmore, while its getter is isHasMore; both use
     * the same field.
     */
    public void setHasmore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPage_total() {
        return pageTotal;
    }

    /**
     * Stays 0 when the answer has no page_total.
     */
    public void setPage_total(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
