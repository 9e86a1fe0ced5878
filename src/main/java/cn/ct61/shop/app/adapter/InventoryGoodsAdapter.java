/*
 * Shows goods rows from the onsellgoods_item layout: number, publish time, image loaded by
 * Universal Image Loader, virtual tag, name, price and stock. Edit, list-for-sale, delete and
 * select controls report the row position to InventoryListeningListener. The list-for-sale and
 * delete actions first open a confirmation AlertDialog and call the listener only when the
 * positive button is pressed. Each item stores its own selection flag, so check boxes survive view
 * recycling. setInfos does not refresh the view; the caller must call notifyDataSetChanged after
 * it.
 */
package cn.ct61.shop.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.OnsellGoodsInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class InventoryGoodsAdapter extends BaseAdapter{

	/**
	 * The caller owns this list; taps on the select box write the checked state straight into its
	 * items.
	 */
	private ArrayList<OnsellGoodsInfo> infos;
	private Context context;

	//ImageLoader显示照片的相关变量
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * A single options object and a single loading listener are shared by every row's image
	 * request.
	 */
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The list-for-sale confirmation checks this for null and shows a toast instead; the edit,
	 * select and delete handlers call it directly.
	 */
	private InventoryListeningListener inventoryListeningListener=null;

	public InventoryGoodsAdapter(Context context, InventoryListeningListener inventoryListeningListener) {
		this.context = context;
		this.inventoryListeningListener = inventoryListeningListener;
	}

	public ArrayList<OnsellGoodsInfo> getInfos() {
		return infos;
	}

	/**
	 * No notifyDataSetChanged here, so a ListView keeps showing old rows until the caller triggers
	 * a refresh.
	 */
	public void setInfos(ArrayList<OnsellGoodsInfo> infos) {
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public OnsellGoodsInfo getItem(int position) {
		// Throws if infos is null or the position is out of range; callers must stay below
		// getCount.
		return infos.get( position );
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 点击接口
	 */
	public interface InventoryListeningListener{
		/**
		 * 编辑
		 * @param position
		 */
		void editorListener(int position);
		/**
		 * 上架请求
		 * @param position
		 */
		void show(int position);
		/**
		 * 删除
		 * @param position
		 */
		void onDeleteListener(int position);
		/**
		 * 选择按钮
		 * @param position
		 */
		void onSelectListener(int position, boolean flag);
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		final OnsellGoodsInfo info = infos.get( position );
		ViewHolder holder = null;
		// The holder is created once per inflated row and stored in the tag, so findViewById runs
		// only for new views.
		if( null == convertView ){
			convertView = View.inflate( context, R.layout.onsellgoods_item, null );
			holder = new ViewHolder();
			holder.goods_commonid = ( TextView ) convertView.findViewById( R.id.goods_commonid );
			holder.goods_addtime = ( TextView ) convertView.findViewById( R.id.goods_addtime );
			holder.goods_image = ( ImageView ) convertView.findViewById( R.id.goods_image );
			holder.is_virtual = ( TextView ) convertView.findViewById( R.id.is_virtual );
			holder.goods_name = ( TextView ) convertView.findViewById( R.id.goods_name );
			holder.goods_price = ( TextView ) convertView.findViewById( R.id.goods_price );
			holder.goods_storage_sum = ( TextView ) convertView.findViewById( R.id.goods_storage_sum );
			holder.editor = ( TextView ) convertView.findViewById( R.id.editor );
			holder.active = ( TextView ) convertView.findViewById( R.id.active );
			holder.select = ( CheckBox ) convertView.findViewById( R.id.select );
			holder.delete = convertView.findViewById( R.id.delete );
			convertView.setTag( holder );
		}else{
			holder = ( ViewHolder ) convertView.getTag();
		}
		holder.goods_commonid.setText( info.getGoods_commonid() );
		holder.goods_addtime.setText( "发布时间:"+info.getGoods_addtime() );
		imageLoader.displayImage( info.getGoods_image(), holder.goods_image, options, animateFirstListener );
		// Only the exact string "0" hides the virtual tag; null or any other value shows it.
		if( "0".equals( info.getIs_virtual() ) ){
			holder.is_virtual.setVisibility( View.GONE );
		}else{
			holder.is_virtual.setVisibility( View.VISIBLE );
		}
		holder.goods_name.setText( info.getGoods_name() );
		holder.goods_price.setText( "单价:￥"+info.getGoods_price() );
		holder.goods_storage_sum.setText( "库存:"+info.getGoods_storage_sum() );
		holder.editor.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inventoryListeningListener.editorListener( position );
			}
		});
		holder.active.setText( "上架" );
		// A fresh dialog builder is made per tap. The negative button has an empty handler and
		// closes the dialog without calling the listener.
		holder.active.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder( context );
				builder.setTitle( "选择" );
				builder.setMessage( "是否上架此商品!" );
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener leads to a toast asking the user to reopen the page,
						// instead of a crash.
						if( null != inventoryListeningListener ){
							inventoryListeningListener.show( position );
						}else{
							ToastUtil.showToast( context, "请重新打开页面进行操作~~~" );
						}
						builder.create().dismiss();
					}
				});
				builder.create().show();
			}
		});
		// The box is set from the item every time, because a recycled row would otherwise show the
		// previous item's check state.
		holder.select.setChecked(info.is_select());
		DebugUtils.printLogD(info.is_select() + "--------------");
		holder.select.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v) {

				CheckBox view = ( CheckBox ) v;
				DebugUtils.printLogD(view.isChecked() + "---------------");
				DebugUtils.printLogD(position + "----------");
				// A CheckBox toggles itself before its click listener runs, so isChecked is
				// already the new state. The item is updated first so later binds show it, then
				// the listener gets the same value.
				infos.get( position ).setIs_select( view.isChecked() );
				inventoryListeningListener.onSelectListener( position, view.isChecked() );
			}
		});
		// Delete follows the same confirm-then-call flow as listing for sale, calling
		// onDeleteListener only on the positive button.
		holder.delete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder( context );
				builder.setTitle( "选择" );
				builder.setMessage( "是否删除此商品!" );
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inventoryListeningListener.onDeleteListener( position );
						builder.create().dismiss();
					}
				});
				builder.create().show();
			}
		});
		return convertView;
	}

	private class ViewHolder{
		private TextView goods_commonid;//商品编号
		private TextView goods_addtime;//商品发布时间
		private ImageView goods_image;//商品图片
		private TextView is_virtual;//是否是虚拟商品, "0" 时隐藏
		private TextView goods_name;//商品名称
		private TextView goods_price;//商品单价
		private TextView goods_storage_sum;//商品库存
		private TextView editor;//编辑
		private TextView active;//上架
		private CheckBox select;//选择
		private View delete;//删除
	}
}
