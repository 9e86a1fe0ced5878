/*
 * Binds each EvaluationManagementInfo in the list to a management_evaluation_item row: goods name,
 * member name, rating, time, first comment and its explanation, plus a follow-up block. Rows are
 * reused through a ViewHolder kept in the view tag. Taps on the two explanation views pass the row
 * position to EvaluationInterface, and the host looks the record up by that index. setInfos
 * replaces the list and refreshes the ListView; until it is called the list is null and the
 * adapter reports zero rows.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.EvaluationManagementInfo;
import cn.ct61.shop.app.utils.StringUtils;

import java.util.ArrayList;

public class EvaluationAdapter extends BaseAdapter {

	private Context context;
	private ArrayList< EvaluationManagementInfo > infos;
	/**
	 * Receives row positions from both explanation clicks; it is called without a null check, so
	 * the constructor must be given a non-null listener.
	 */
	private EvaluationInterface evaluationInterface;
	/**
	 * 评论界面的listener.
	 */
	public interface EvaluationInterface{
		/**
		 * 点击 评论解释 组件 监听
		 * @param index(当前评论项的索引 从 0 开始)
		 */
		void explainListener( int index );
		/**
		 * 点击 追加解释 组件 监听
		 * @param index(当前追加评论项的索引 从 0 开始)
		 */
		void explainAgainListener( int index );
	}

	public EvaluationAdapter(Context context, EvaluationInterface evaluationInterface) {
		this.context = context;
		this.evaluationInterface = evaluationInterface;
	}

	public ArrayList<EvaluationManagementInfo> getInfos() {
		return infos;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then notifies so the ListView calls
	 * getCount and getView again.
	 */
	public void setInfos(ArrayList<EvaluationManagementInfo> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a ListView before any
		// data arrives.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getView only runs for positions below getCount, so infos is non-null here.
		final EvaluationManagementInfo info = infos.get(position);

		ViewHolder viewHolder = null;
		// Inflates and looks up child views only when no recycled row is offered; later binds read
		// the cached holder from the tag.
		if( null == convertView ){
			viewHolder = new ViewHolder();
			convertView = View.inflate( context, R.layout.management_evaluation_item, null );
			viewHolder.geval_goodsname = ( TextView ) convertView.findViewById( R.id.geval_goodsname );
			viewHolder.geval_frommembername = ( TextView ) convertView.findViewById( R.id.geval_frommembername );
			viewHolder.rb_description_score = ( RatingBar ) convertView.findViewById( R.id.rb_description_score );
			viewHolder.geval_addtime = ( TextView ) convertView.findViewById( R.id.geval_addtime );
			viewHolder.geval_content = ( TextView ) convertView.findViewById( R.id.geval_content );
			viewHolder.geval_explain = ( TextView ) convertView.findViewById( R.id.geval_explain );
			viewHolder.geval_content_again = ( TextView ) convertView.findViewById( R.id.geval_content_again );
			viewHolder.geval_explain_again = ( TextView ) convertView.findViewById( R.id.geval_explain_again );
			viewHolder.one_explain = convertView.findViewById( R.id.one_explain );
			viewHolder.two_explain = convertView.findViewById( R.id.two_explain );
			viewHolder.zhuijia = convertView.findViewById( R.id.zhuijia );
			convertView.setTag( viewHolder );
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.geval_goodsname.setText( info.getGeval_goodsname() );
		viewHolder.geval_frommembername.setText( info.getGeval_frommembername() );
		viewHolder.rb_description_score.setRating( info.getGeval_scores() );
		viewHolder.geval_addtime.setText( StringUtils.getStrTime( info.getGeval_addtime() ) );
		viewHolder.geval_content.setText( info.getGeval_content() );
		viewHolder.geval_explain.setText( info.getGeval_explain() );
		// A null or empty follow-up hides the whole follow-up block. The two follow-up TextViews
		// then keep whatever text a recycled row held, but they stay hidden.
		if( TextUtils.isEmpty( info.getGeval_content_again() ) ){
			viewHolder.zhuijia.setVisibility( View.GONE );
		}else{
			viewHolder.zhuijia.setVisibility( View.VISIBLE );
			viewHolder.geval_content_again.setText( info.getGeval_content_again() );
			viewHolder.geval_explain_again.setText( info.getGeval_explain_again() );
		}

		// Listeners are set again on every bind so that a recycled row reports its current
		// position rather than the one it was first created for.
		viewHolder.one_explain.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluationInterface.explainListener( position );
			}
		});

		viewHolder.two_explain.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluationInterface.explainAgainListener( position );
			}
		});

		return convertView;
	}

	private class ViewHolder{
		private TextView geval_goodsname;//评价商品名称
		private TextView geval_frommembername;//评价人名称
		private RatingBar rb_description_score;//第一次评论高分
		private TextView geval_addtime;//第一次评论时间
		private TextView geval_content;//第一次评论内容
		private TextView geval_explain;//第一次评论解释内容
		private View one_explain;//第一次评论解释
		private View zhuijia;//追加布局
		private View two_explain;//第二次评论解释
		private TextView geval_content_again;//第二次评论
		private TextView geval_explain_again;//第二次评论解释
	}
}
