/*
 * Callback that receives the id of the item to edit.
 */
package cn.ct61.shop.app.ncinterface;

public interface INCOnEdit {
    void onEdit(String id);
}
