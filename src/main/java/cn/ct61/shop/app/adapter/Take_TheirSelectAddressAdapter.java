/*
 * Lists pickup stores and lets the user pick at most one through each row's checkbox. Each
 * ChainListBean's type flag holds its checked state. A tap rewrites the flags across the whole
 * list and reports the chosen chain id, or an empty string when cleared, to the OnSelectListening
 * callback. It then refreshes so every row redraws from the flags.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.ChainListBean;

import java.util.ArrayList;

public class Take_TheirSelectAddressAdapter extends BaseAdapter {
    private ArrayList<ChainListBean> infos;
    private OnSelectListening onSelectListening;
    private Context context;

    public Take_TheirSelectAddressAdapter(Context context,OnSelectListening onSelectListening) {
        this.context = context;
        this.onSelectListening = onSelectListening;
    }

    public ArrayList<ChainListBean> getInfos() {
        return infos;
    }

    /**
     * This does not refresh the list; callers must call notifyDataSetChanged after replacing it.
     */
    public void setInfos(ArrayList<ChainListBean> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos==null?0:infos.size();
    }

    /**
     * Returns the bean itself, so the click handler changes the list entries through it.
     */
    @Override
    public ChainListBean getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ChainListBean info = infos.get(position);
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.stores_address_item, null);
            holder.chain_address = (TextView) convertView.findViewById(R.id.chain_address);
            holder.chain_name = (TextView) convertView.findViewById(R.id.chain_name);
            holder.select_chain_id = (CheckBox) convertView.findViewById(R.id.select_chain_id);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The box is set from the flag on every bind, since a recycled row keeps the previous
        // row's check state.
        if(info.isType()){
            holder.select_chain_id.setChecked(true);
        }else{
            holder.select_chain_id.setChecked(false);
        }
        holder.chain_name.setText(info.getChain_name());
        holder.chain_address.setText(info.getChain_address());

        holder.select_chain_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CheckBox c = (CheckBox) v;
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state.
                if(c.isChecked()){
                    // Checking one row sets its flag and clears every other, keeping at most one
                    // selected; for example, checking row 2 of 4 leaves only index 2 true.
                    for (int i = 0; i < infos.size(); i++) {
                        if(i == position){
                            getItem(i).setType(true);
                        }else{
                            getItem(i).setType(false);
                        }
                    }
                    // The id becomes a String by concatenation. The callback is called without a
                    // null check, so the one passed to the constructor must be non-null.
                    onSelectListening.select(getItem(position).getChain_id()+"");
                }else{
                    getItem(position).setType(false);
                    onSelectListening.select("");
                }

               // Needed so the other visible rows rebind and uncheck from their cleared flags.
               notifyDataSetChanged();
            }
        });
        return convertView;
    }


    private  class ViewHolder{
        private CheckBox select_chain_id;
        private TextView chain_name;
        private TextView chain_address;
    }

    public  interface OnSelectListening{
        void select(String text);
    }
}
