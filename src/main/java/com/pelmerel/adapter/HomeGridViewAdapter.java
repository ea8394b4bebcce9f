/*
 * Shows home-screen shortcut tiles, each a label and a round icon taken from a HomeGridViewBean,
 * and maps a tile's id to the screen it opens. The adapter does not call showRechageActivity
 * itself; a caller passes in the tapped bean. Ids 1 and 2 open the phone recharge screen and id 3
 * the QQ recharge screen, each carrying the id as "rechagetype". Ids 4 to 8 open web screens that
 * take tag "html" and a page address.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.activity.WebKuaiDiActivity;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.locallife.QQRechargeActivity;
import com.pelmerel.activity.locallife.TelRechargeActivity;
import com.pelmerel.beans.HomeGridViewBean;
import com.pelmerel.views.CircleImageView;

import java.util.List;

public class HomeGridViewAdapter extends CommonAdapter<HomeGridViewBean> {

    public HomeGridViewAdapter(Context context, List<HomeGridViewBean> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so the item id does not tell rows apart.
        return 0;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_gridview_home;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, HomeGridViewBean homeGridViewBean) {
        ((TextView) holder.getView(R.id.tv_grid_home)).setText(homeGridViewBean.content);
        ((CircleImageView) holder.getView(R.id.circle_iv_home)).setImageResource(homeGridViewBean.imgId);
    }

    public void showRechageActivity(HomeGridViewBean bean) {
        // The intent starts with no component, and each case sets the target class.
        Intent intent = new Intent();
        switch (bean.getId()) {
            case 1:
                intent.setClass(mContext, TelRechargeActivity.class);
                intent.putExtra("title", "充话费");
                // Ids 1 and 2 go to the same activity and differ only in the title and the
                // "rechagetype" value, 1 or 2.
                intent.putExtra("rechagetype", bean.getId());
                break;
            case 2:
                intent.setClass(mContext, TelRechargeActivity.class);
                intent.putExtra("title", "充流量");
                intent.putExtra("rechagetype", bean.getId());
                break;
            case 3:
                intent.putExtra("title", "QQ充值");
                intent.putExtra("rechagetype", bean.getId());
                // The order of setClass and putExtra does not matter, because both only fill the
                // intent before startActivity.
                intent.setClass(mContext, QQRechargeActivity.class);
                break;
            case 4:
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("tag", "html");
                intent.putExtra("title", "电影票");
                // For ids 4 to 8, the page address travels in the "imageContent" extra.
                intent.putExtra("imageContent", "http://t.cn/RUEIidy");
                break;
            case 5:
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("tag", "html");
                intent.putExtra("title", "火车票");
                intent.putExtra("imageContent", "http://m.ctrip.com/webapp/train/?allianceid=ALLIANCE_ID&sid=SID&popup=close&hiderecommapp=1");
                break;
            case 6:
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("tag", "html");
                intent.putExtra("title", "飞机票");
                intent.putExtra("imageContent", "http://m.ctrip.com/html5/flight/?allianceid=ALLIANCE_ID&sid=SID");
                break;
            case 7:
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("tag", "html");
                intent.putExtra("title", "汽车票");
                intent.putExtra("imageContent", "http://m.ctrip.com/webapp/bus/bus/index?bus=1&utmSource=13800000000&ad=close&popup=close");
                break;
            case 8:
                // Id 8 goes to WebKuaiDiActivity rather than WebViewActivity, with the same three
                // extras.
                intent.setClass(mContext, WebKuaiDiActivity.class);
                intent.putExtra("tag", "html");
                intent.putExtra("title", "查询快递");
                intent.putExtra("imageContent", "http://m.kuaidi100.com/index_all.html");
                break;
            // Any other id leaves the intent with no component and no extras.
            default:
                break;
        }
        // Runs for every id, including those that matched no case.
        mContext.startActivity(intent);
    }

}
