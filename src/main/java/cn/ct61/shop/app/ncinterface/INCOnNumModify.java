/*
 * Callback that receives the new integer from a plus/minus number box.
 */
package cn.ct61.shop.app.ncinterface;

/**
 * 数字加减框更改回调接口
 */
public interface INCOnNumModify {
	void onModify(int num);
}
