/*
 * Binds each message entry to a row of the personal message list. Each row shows the avatar and
 * nickname, and a reply area that is either a marker or emotion-parsed text depending on sendType.
 * The message body appears as either text or a thumbnail, followed by a relative creation time.
 * The emotion parser and image helper are built once in the constructor and reused for every row.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.pelmerel.R;
import com.pelmerel.beans.MessageBean;
import com.pelmerel.utils.EmotionsParser;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.SpannableStringTool;
import com.pelmerel.utils.TimeUtils;
import com.pelmerel.utils.Utils;

import java.text.ParseException;
import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageBean.Userlist>{

    public static final String TAG = MessageAdapter.class.getSimpleName();
    public EmotionsParser mEmotionsParser;
    public QiniuUtils mPicUtils;

    public MessageAdapter(Context context, List<MessageBean.Userlist> data) {
        super(context, data);
        // Created once here so every bound row shares one parser instead of building one per row.
        mEmotionsParser = new EmotionsParser(mContext);
        mPicUtils = QiniuUtils.getInstance(mContext);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the list positions.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, MessageBean.Userlist message) {

        // The avatar goes into the view with id system_red_dot, with default_avatar passed as the
        // fallback drawable.
        ImageView avatar = holder.getView(R.id.system_red_dot);
        VolleyImageLoader.getInstance(mContext).showImage(avatar,
                message.photoUrl, R.drawable.default_avatar);

        holder.setTextByString(R.id.system_name, message.nickName);

        TextView isStar = holder.getView(R.id.comment_image);
        TextView comment = holder.getView(R.id.system_content);

        // Empty, null and the literal strings "null" or "NULL" skip the switch and leave both
        // views untouched. Any other value is parsed as an integer.
        if (!TextUtils.isEmpty(message.sendType) && !"null".equals(message.sendType) && !"NULL".equals(message.sendType)) {

            // Type 1 shows only the marker view and type 2 only the parsed text. Other numbers
            // change neither view.
            switch (Integer.parseInt(message.sendType)) {
                case 1:
                    comment.setVisibility(View.INVISIBLE);
                    isStar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    SpannableString string = SpannableStringTool.parseString(message.sendContent,
                            mContext, mEmotionsParser);
                    comment.setVisibility(View.VISIBLE);
                    isStar.setVisibility(View.INVISIBLE);
                    comment.setText(string);
                    break;
            }
        }

        ImageView contentImage = holder.getView(R.id.system_image);
        TextView contentText = holder.getView(R.id.message_text);

        // An empty image string means a text message. The image view is removed from layout with
        // GONE and the body is shown with its emotions parsed.
        if (message.image.equals("")) {
            contentImage.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);

            SpannableString string = SpannableStringTool.parseString(message.content,
                    mContext, mEmotionsParser);
            contentText.setText(string);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);

            // image holds either "url" or "url,extra". With exactly two parts the url is cropped
            // to a square a fifth of the screen width, e.g. 1080 px wide gives 216 by 216. With
            // one part, or with three or more, the first part is used uncropped.
            String[] imgProperty = message.image.split(",");
            String destUrl = null;

            if (imgProperty.length == 2) {
                String url = imgProperty[0];
                String resize = imgProperty[1];

                destUrl = mPicUtils.cropPictureBySize(url,
                        mPicUtils.getScreenWidth() / 5, mPicUtils.getScreenWidth() / 5);
            } else if (imgProperty.length > 0) {
                destUrl = imgProperty[0];
            }

            VolleyImageLoader.getInstance(mContext).showImage(contentImage,
                    destUrl, R.drawable.default_list, 200, 200);
        }

        // Stays empty if parsing the creation date throws, so the fallback label below is shown.
        String timeStr = "";

        TextView timeView = holder.getView(R.id.system_time);

        try {
            // Elapsed time is measured from now back to the creation date converted by
            // Utils.getDateSercond.
            timeStr = TimeUtils.getSinceTime(System.currentTimeMillis(), Utils.getDateSercond(message.dateCreated));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An empty result, whether from a parse failure or from getSinceTime itself, shows the
        // fixed "刚刚" label.
        if (timeStr.equals("")) {
            timeView.setText("刚刚");
        } else {
            timeView.setText(timeStr);
        }

    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_personal_message;
    }
}
