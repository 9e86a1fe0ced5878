/*
 * Callback that receives the id of the item to delete.
 */
package cn.ct61.shop.app.ncinterface;

public interface INCOnDel {
    void onDel(String id);
}
