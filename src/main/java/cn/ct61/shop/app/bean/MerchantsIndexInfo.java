/*
 * Holds one seller-home cell, fixed at construction since there are no setters.
 */
package cn.ct61.shop.app.bean;

/** A cell of the seller home: title, subtitle and icon. */
public class MerchantsIndexInfo {

    private String title;
    private String subtitle;
    /**
     * A drawable resource id, passed in by whoever builds the cell.
     */
    private int drawable;

    public MerchantsIndexInfo(String title, String subtitle, int drawable) {
        this.title = title;
        this.subtitle = subtitle;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDrawable() {
        return drawable;
    }
}
