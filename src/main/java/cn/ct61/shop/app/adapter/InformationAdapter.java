/*
 * Binds each buyer consultation to an information_item row with goods name, member name, formatted
 * time, question and reply. Deleting and replying are not done here. Both buttons pass the row's
 * position to the InformationInterface given to the constructor, which acts on its own list.
 * setInfos replaces the list and redraws.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.InformationInfo;
import cn.ct61.shop.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * The buyers' consultations of the store; each row's delete and reply are reported to
 * InformationInterface by position.
 */
public class InformationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InformationInfo> infos;
    private InformationInterface informationInterface;

    /**
     * deleteListener fires on the row's delete button and consultListener on its reply button,
     * each with the row index.
     */
    public interface InformationInterface {
        void deleteListener(int position);

        void consultListener(int position);
    }

    public InformationAdapter(Context context, InformationInterface informationInterface) {
        this.context = context;
        this.informationInterface = informationInterface;
    }

    public void setInfos(ArrayList<InformationInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.information_item, null);
        }
        // Every field is set on each bind. The reply line treats null and empty alike through
        // TextUtils.isEmpty, showing the unanswered label in both cases and the prefixed reply
        // otherwise.
        InformationInfo info = infos.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(info.getGoods_name());
        ((TextView) convertView.findViewById(R.id.member_name)).setText(info.getMember_name());
        ((TextView) convertView.findViewById(R.id.consult_addtime)).setText(StringUtils.getStrTime(info.getConsult_addtime()));
        ((TextView) convertView.findViewById(R.id.consult_content)).setText(info.getConsult_content());
        ((TextView) convertView.findViewById(R.id.consult_reply)).setText(
                TextUtils.isEmpty(info.getConsult_reply()) ? "未回复" : "回复：" + info.getConsult_reply());
        // Both listeners are replaced on every bind, so a recycled row reports its current
        // position.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationInterface.deleteListener(position);
            }
        });
        convertView.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationInterface.consultListener(position);
            }
        });
        return convertView;
    }
}
