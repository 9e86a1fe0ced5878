/*
 * Groups string fields named cou_id, xlevel, mincost, maxcou and plus with a raw json string and
 * two lists, one of JJGItem and one of JJGSku. Both lists are stored and returned as the same
 * references, so changes made through a getter's list show up in this object. Nothing is parsed or
 * checked, and the lists are null until set.
 */
package cn.ct61.shop.app.bean;

import java.util.List;

public class JJGTitle {


    private String cou_id;
    /**
     * json holds text only, and no code here turns it into the lists below.
     */
    private String json;
    private String xlevel;
    private String mincost;
    private String maxcou;
    private String plus;
    private List<JJGItem> jjgItemList;
    private List<JJGSku> jjgSkuList;

    public List<JJGSku> getJjgSkuList() {
        return jjgSkuList;
    }

    public void setJjgSkuList(List<JJGSku> jjgSkuList) {
        this.jjgSkuList = jjgSkuList;
    }

    public List<JJGItem> getJjgItemList() {
        return jjgItemList;
    }

    public void setJjgItemList(List<JJGItem> jjgItemList) {
        this.jjgItemList = jjgItemList;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCou_id() {
        return cou_id;
    }

    public void setCou_id(String cou_id) {
        this.cou_id = cou_id;
    }

    public String getXlevel() {
        return xlevel;
    }

    public void setXlevel(String xlevel) {
        this.xlevel = xlevel;
    }

    public String getMincost() {
        return mincost;
    }

    public void setMincost(String mincost) {
        this.mincost = mincost;
    }

    public String getMaxcou() {
        return maxcou;
    }

    public void setMaxcou(String maxcou) {
        this.maxcou = maxcou;
    }

    public String getPlus() {
        return plus;
    }

    public void setPlus(String plus) {
        this.plus = plus;
    }
}
