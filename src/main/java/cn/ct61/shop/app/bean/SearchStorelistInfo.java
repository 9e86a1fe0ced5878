/*
 * Holds one store search result as read-only text: pictures, coordinates, address, banner, id,
 * name and phone.
 */
package cn.ct61.shop.app.bean;

/** One store of a store search (act=store&op=store_dpss). */
public class SearchStorelistInfo {
    /**
     * Null when the answer has no img key, so check it before indexing.
     */
    private String[] img;
    /**
     * Coordinates are strings; a map or distance calculation must parse them first.
     */
    private String coordinateX;
    private String coordinateY;
    private String store_address;
    private String store_banner;
    private String store_id;
    private String store_name;
    private String store_phone;

    public String[] getImg() {
        return img;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }
}
