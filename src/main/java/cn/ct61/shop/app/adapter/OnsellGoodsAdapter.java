/*
 * Lists the store's goods on sale in onsellgoods_item rows and turns each row's edit, take-down,
 * delete and select controls into calls on ListeningListener with the row index. Take-down and
 * delete first ask through confirm, while edit and select call through at once. Selection is also
 * written back to the item, so recycled rows redraw with the right check state. setInfos only
 * swaps the list, so the owner must call notifyDataSetChanged.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 出售中的商品: 编辑、下架、删除、选择, 每个操作连同行号交给 ListeningListener.
 */
public class OnsellGoodsAdapter extends BaseAdapter{

	private ArrayList<OnsellGoodsInfo> infos;
	private Context context;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ListeningListener listeningListener;

	public OnsellGoodsAdapter(Context context, ListeningListener listeningListener) {
		this.context = context;
		this.listeningListener = listeningListener;
	}

	/**
	 * No redraw here. The caller refreshes the view after changing the list.
	 */
	public void setInfos(ArrayList<OnsellGoodsInfo> infos) {
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	/**
	 * Returns the element type rather than Object, so callers need no cast.
	 */
	@Override
	public OnsellGoodsInfo getItem(int position) {
		return infos.get( position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 点击接口
	 */
	public interface ListeningListener{
		/** 选择按钮 */
		void onSelectListener(int position, boolean flag);
		/** 删除 */
		void onDeleteListener(int position);
		/** 下架请求 */
		void unShow(int position);
		/** 编辑 */
		void editorListener(int position);
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// The checkbox listener later reads infos again by position to store the choice on this
		// same item.
		final OnsellGoodsInfo info = infos.get( position );
		ViewHolder holder;
		// Child views are looked up once when a row is inflated and kept in its tag, and later
		// binds read them from the holder.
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
		// The virtual-goods mark shows for any value except "0", including null.
		holder.is_virtual.setVisibility( "0".equals( info.getIs_virtual() ) ? View.GONE : View.VISIBLE );
		holder.goods_name.setText( info.getGoods_name() );
		holder.goods_price.setText( "单价:￥"+info.getGoods_price() );
		holder.goods_storage_sum.setText( "库存:"+info.getGoods_storage_sum() );
		holder.editor.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listeningListener.editorListener( position );
			}
		});
		holder.active.setText( "下架" );
		holder.active.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm( "是否下架此商品!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listeningListener.unShow( position );
					}
				});
			}
		});
		// Set before the listener is attached. setChecked does not trigger an OnClickListener, so
		// binding never reports a selection.
		holder.select.setChecked( info.is_select() );
		holder.select.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// By click time the CheckBox has already toggled, so isChecked gives the new
				// state. It is saved on the item so a recycled row is redrawn correctly.
				boolean checked = ( ( CheckBox ) v ).isChecked();
				infos.get( position ).setIs_select( checked );
				listeningListener.onSelectListener( position, checked );
			}
		});
		holder.delete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm( "是否删除此商品!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listeningListener.onDeleteListener( position );
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Shared confirm dialog: the negative button only closes it, and ok runs only on the positive
	 * button.
	 */
	private void confirm( String message, DialogInterface.OnClickListener ok ){
		new AlertDialog.Builder( context )
				.setTitle( "选择" )
				.setMessage( message )
				.setNegativeButton( "取消", null )
				.setPositiveButton( "确定", ok )
				.create().show();
	}

	/**
	 * Child views of one inflated row, stored in that row's tag.
	 */
	private class ViewHolder{
		private TextView goods_commonid;//商品编号
		private TextView goods_addtime;//商品发布时间
		private ImageView goods_image;//商品图片
		private TextView is_virtual;//虚拟商品标记
		private TextView goods_name;//商品名称
		private TextView goods_price;//商品单价
		private TextView goods_storage_sum;//商品库存
		private TextView editor;//编辑
		private TextView active;//下架
		private CheckBox select;//选择
		private View delete;//删除
	}
}
