/*
 * Callback that delivers the city id, area id and area text picked in an address dialog.
 */
package cn.ct61.shop.app.ncinterface;

/**
 * AddressDialog 确认对话框
 *
 */
public interface INCOnAddressDialogConfirm {
    void onAddressDialogConfirm(String cityId, String areaId, String areaInfo);
}
