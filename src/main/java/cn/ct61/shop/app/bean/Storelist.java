/*
 * Holds one store's listing as settable text plus a nested score block: pictures, coordinates,
 * address, banner, id, name, phone and distance. store_credit has only a getter, so only a JSON
 * reader fills it, through the field. It stays null when the answer lacks it.
 */
package cn.ct61.shop.app.bean;

/** A store as its page and the store grid show it: pictures, address, phone, distance and scores. */
public class Storelist {
    /**
     * Null when the answer has no pictures, so check it before indexing.
     */
    private String[] img;
    /**
     * Kept as the answer's text with whatever unit it carries; sorting stores by distance needs
     * parsing first.
     */
    private String distance;
    /**
     * Both coordinates are strings; parse them before placing the store on a map.
     */
    private String coordinateX;
    private String coordinateY;
    private String store_address;
    private String store_banner;
    private String store_id;
    private String store_name;
    private String store_phone;
    private StoreCredit store_credit;

    /** The store's scores, as text. */
    public static class StoreCredit {
        private String store_score;
        private String store_desccredit;
        private String store_servicecredit;
        private String store_deliverycredit;

        public String getStore_score() {
            return store_score;
        }

        public String getStore_desccredit() {
            return store_desccredit;
        }

        public String getStore_servicecredit() {
            return store_servicecredit;
        }

        public String getStore_deliverycredit() {
            return store_deliverycredit;
        }
    }

    public String[] getImg() {
        return img;
    }

    public void setImg(String[] img) {
        this.img = img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        this.coordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        this.coordinateY = coordinateY;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    /**
     * May return null, as no setter exists and the answer may omit it; check before reading a
     * score.
     */
    public StoreCredit getStore_credit() {
        return store_credit;
    }
}
