/*
 * Callback that receives the new string value after a change.
 */
package cn.ct61.shop.app.ncinterface;

/**
 * 字符串更改回调接口
 */
public interface INCOnStringModify {
	void onModify(String value);
}
