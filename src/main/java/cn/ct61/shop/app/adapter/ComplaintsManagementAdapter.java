/*
 * Binds each complaint to a complaints_management_item row: goods picture and name, accuser,
 * subject, formatted time and a text label for the state code. Taps are not handled here. Instead,
 * the row's position goes to the ComplaintsManagementInterface given to the constructor, which
 * looks up the complaint in its own list. setInfos replaces the list and redraws.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.ComplaintsManagementInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The complaints against the store; a tap on a row is reported to ComplaintsManagementInterface. */
public class ComplaintsManagementAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ComplaintsManagementInfo> infos;
    private ComplaintsManagementInterface complaintsManagementInterface;

    /**
     * Implemented by the owning screen. It receives the index of the tapped row within the current
     * list.
     */
    public interface ComplaintsManagementInterface {
        void showContentListener(int position);
    }

    public ComplaintsManagementAdapter(Context context, ComplaintsManagementInterface complaintsManagementInterface) {
        this.context = context;
        this.complaintsManagementInterface = complaintsManagementInterface;
    }

    public void setInfos(ArrayList<ComplaintsManagementInfo> infos) {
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
            convertView = View.inflate(context, R.layout.complaints_management_item, null);
        }
        ComplaintsManagementInfo info = infos.get(position);
        ImageView goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
        TextView goodsName = (TextView) convertView.findViewById(R.id.goods_name);
        // Goods details are optional. When goods_list is null, the image and name views are left
        // untouched.
        if (info.getGoods_list() != null) {
            ImageLoader.getInstance().displayImage(info.getGoods_list().getGoods_image(), goodsImage,
                    SystemHelper.getDisplayImageOptions(), new AnimateFirstDisplayListener());
            goodsName.setText(info.getGoods_list().getGoods_name());
        }
        ((TextView) convertView.findViewById(R.id.accuser_name)).setText(info.getAccuser_name());
        ((TextView) convertView.findViewById(R.id.complain_subject_content)).setText(info.getComplain_subject_content());
        ((TextView) convertView.findViewById(R.id.complain_datetime)).setText(StringUtils.getStrTime(info.getComplain_datetime()));
        ((TextView) convertView.findViewById(R.id.complain_state)).setText(stateText(info.getComplain_state()));
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintsManagementInterface.showContentListener(position);
            }
        });
        return convertView;
    }

    /**
     * Maps the state code to a label. The literal comes first in each equals, so a null state
     * never throws and, like any unlisted code, falls through to the last label.
     */
    private static String stateText(String state) {
        if ("10".equals(state)) {
            return "新投诉";
        } else if ("20".equals(state)) {
            return "待申诉";
        } else if ("30".equals(state)) {
            return "对话中";
        } else if ("40".equals(state)) {
            return "待仲裁";
        }
        return "已完成";
    }
}
