/*
 * Holds one red packet's id, title, value, spend limit and end date, all as text, and turns a JSON
 * array of them into a list.
 */
package cn.ct61.shop.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** One red packet of the member, as member_redpacket/redpacket_list2 answers it. */
public class RedpacketInfo {

    private String rpacket_id;
    private String rpacket_title;
    private String rpacket_price;
    private String rpacket_limit;
    private String rpacket_end_date;

    /** The red packets of a "redpacket_list" JSON array. */
    public static ArrayList<RedpacketInfo> newInstanceList(String json) {
        // The anonymous TypeToken subclass keeps the ArrayList<RedpacketInfo> type at run time, so
        // Gson builds RedpacketInfo objects rather than maps; malformed JSON makes Gson throw.
        return new Gson().fromJson(json, new TypeToken<ArrayList<RedpacketInfo>>() {
        }.getType());
    }

    public String getRpacket_id() {
        return rpacket_id;
    }

    public String getRpacket_title() {
        return rpacket_title;
    }

    public String getRpacket_price() {
        return rpacket_price;
    }

    public String getRpacket_limit() {
        return rpacket_limit;
    }

    public String getRpacket_end_date() {
        return rpacket_end_date;
    }
}
