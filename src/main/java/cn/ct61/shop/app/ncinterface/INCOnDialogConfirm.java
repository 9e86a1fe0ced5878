/*
 * Callback with no arguments, fired when a confirm dialog is accepted.
 */
package cn.ct61.shop.app.ncinterface;

/**
 * 确认对话框
 */
public interface INCOnDialogConfirm {
    void onDialogConfirm();
}
