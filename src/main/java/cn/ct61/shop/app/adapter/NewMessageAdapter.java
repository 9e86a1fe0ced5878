/*
 * Lists a store's posts in item_newmessage rows with title, formatted time and a picture.
 * Universal Image Loader fetches the picture using the post's strace_content as its address. The
 * adapter does not open the picture itself: a tap on it passes the row's position to the
 * NewMessageOnClickListening given to the constructor. setInfos replaces the list and redraws.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.NewMessageInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.utils.StringUtils;

/** A store's posts: title, time and picture; a tap on the picture goes to the listener. */
public class NewMessageAdapter extends BaseAdapter {
    /**
     * The loader singleton, the display options and the first-display listener are created once
     * and shared by every row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<NewMessageInfo> infos;
    private Context context;
    private NewMessageOnClickListening listening;

    public interface NewMessageOnClickListening {
        void imageOnClickListening(int position);
    }

    public NewMessageAdapter(Context context, NewMessageOnClickListening listening) {
        this.context = context;
        this.listening = listening;
    }

    public void setInfos(List<NewMessageInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty until setInfos is called.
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
            convertView = View.inflate(context, R.layout.item_newmessage, null);
        }
        NewMessageInfo info = infos.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getStrace_title());
        ((TextView) convertView.findViewById(R.id.time)).setText(StringUtils.getStrTime(info.getStrace_time()));
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // strace_content is passed as the image URI, so the picture shows whatever that field
        // points to.
        imageLoader.displayImage(info.getStrace_content(), image, options, animateFirstListener);
        // Reset on each bind, so a recycled row's picture reports the current position.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listening.imageOnClickListening(position);
            }
        });
        return convertView;
    }
}
