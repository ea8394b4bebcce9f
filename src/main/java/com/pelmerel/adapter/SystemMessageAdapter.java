/*
 * Renders system notices, each with a relative time, a title, body text and a small image. All
 * times are computed against one timestamp taken when the adapter is created. An image value of a
 * URL plus one comma-separated extra part is cropped to a square before VolleyImageLoader shows it
 * with a default placeholder.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.pelmerel.R;
import com.pelmerel.beans.SystemMessageBean;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class SystemMessageAdapter extends CommonAdapter<SystemMessageBean.SystemMessage> {

    private long mCurrentTime = System.currentTimeMillis();
    /**
     * This initializer runs after the superclass constructor, so it sees whatever mContext that
     * constructor set.
     */
    public QiniuUtils mPicUtils = QiniuUtils.getInstance(mContext);

    public SystemMessageAdapter(Context context, List<SystemMessageBean.SystemMessage> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_sys_notice;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, SystemMessageBean.SystemMessage systemMessage) {
        // A date that can't be parsed leaves the time field empty, and the rest of the row is
        // still bound.
        try {
            String time = TimeUtils.getSinceTime(mCurrentTime, systemMessage.dateCreated);
            holder.setTextByString(R.id.system_time, time);
        } catch (ParseException e) {
            holder.setTextByString(R.id.system_time, "");
            e.printStackTrace();
        }
        holder.setTextByString(R.id.system_name, systemMessage.title)
                .setTextByString(R.id.system_content, systemMessage.content);
        ImageView image = (ImageView) holder.getView(R.id.system_image);
        // image must not be null. With exactly two parts, the URL is cropped to a square a tenth
        // of the screen width on each side, for example 108 by 108 on a 1080-pixel screen. Any
        // other count uses the first part as given, including a plain URL with no comma.
        String[] imgProperty = systemMessage.image.split(",");
        String destUrl = null;
        if (imgProperty.length == 2) {
            String url = imgProperty[0];
            String s = imgProperty[1];
            destUrl = mPicUtils.cropPictureBySize(url, mPicUtils.getScreenWidth() / 10, mPicUtils.getScreenWidth() / 10);
        } else if (imgProperty.length > 0) {
            destUrl = imgProperty[0];
        }
        VolleyImageLoader.getInstance(mContext).showImage(image, destUrl, R.drawable.default_list);
    }
}
