/*
 * Holds one member voucher's id, title, value, spend limit, end date and store name as text. It
 * turns a JSON array into the list that VoucherListViewAdapter shows.
 */
package cn.ct61.shop.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** One voucher of the member, as member_voucher/voucher_list answers it. */
public class VoucherList {

    private String voucher_id;
    private String voucher_title;
    private String voucher_price;
    private String voucher_limit;
    private String voucher_end_date;
    private String store_name;

    /** The vouchers of a "voucher_list" JSON array. */
    public static ArrayList<VoucherList> newInstanceList(String json) {
        // The TypeToken subclass keeps the element type at run time, so Gson builds VoucherList
        // objects. voucher_end_date stays raw text, and the adapter formats it when showing it.
        return new Gson().fromJson(json, new TypeToken<ArrayList<VoucherList>>() {
        }.getType());
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public String getVoucher_title() {
        return voucher_title;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getVoucher_limit() {
        return voucher_limit;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public String getStore_name() {
        return store_name;
    }
}
