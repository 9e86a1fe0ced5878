/*
 * Delete callback that carries both the item id and its position in the list.
 */
package cn.ct61.shop.app.ncinterface;

/**
 * 列表项删除回调接口
 */
public interface INCOnItemDel {
	void onDel(String id, int position);
}
