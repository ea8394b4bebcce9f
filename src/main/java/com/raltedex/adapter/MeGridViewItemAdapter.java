/*
 * Fills a grid of menu cells, one per label string, drawn from a fixed set of string resources.
 * convert compares each label to those resources to pick its icon, sets the label text and decides
 * whether a count badge shows. Only the no-payment and my-comment entries can show a badge, using
 * counts read from the shared User_center_indexActModel. reflushData replaces that model and
 * redraws, leaving the label list unchanged.
 */
package com.raltedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.raltedex.model.User_center_indexActModel;
import com.pelmerel.R;

import java.util.List;

public class MeGridViewItemAdapter extends XGBaseAdapter<String> {

    private Context mContext = null;
    /**
     * May be null; both badge branches check it before reading counts.
     */
    private User_center_indexActModel mInfoBean = null;

    public MeGridViewItemAdapter(Context context, List<String> datas, int layoutId, User_center_indexActModel infoBean) {
        super(context, datas, layoutId);
        mContext = context;
        mInfoBean = infoBean;
    }

    /**
     * Only the info used for badges changes; the base adapter's label list stays as it is.
     */
    public void reflushData(User_center_indexActModel infoBean) {
        mInfoBean = infoBean;
        notifyDataSetChanged();
    }

    @Override
    public void convert(XGViewHolder holder, String t, int position) {
        // An empty or null label, or one matching no resource, leaves the cell's views as they
        // were.
        if (!TextUtils.isEmpty(t)) {
            // Labels are compared against the current locale's resource strings, so the list must
            // be built from those same resources for any branch to match.
            if (t.equals(mContext.getString(R.string.refund_record))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.refund_record)
                        .setText(R.id.tv_gv_content, t);
                // Every matched branch sets the badge visibility itself, so a matched cell's badge
                // never depends on its previous state.
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.no_payment))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.no_payment)
                        .setText(R.id.tv_gv_content, t);
                if (mInfoBean == null || TextUtils.isEmpty(mInfoBean.getNot_pay_order_count())) {
                    holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
                } else {
                    // The count string must hold an integer, because Integer.parseInt throws
                    // NumberFormatException otherwise. For example, "3" parses to 3 and shows the
                    // badge with the text "3", while "0" hides it.
                    int not_pay_count = Integer.parseInt(mInfoBean.getNot_pay_order_count());
                    if (not_pay_count > 0) {
                        holder.setVisible(R.id.tv_square_unread_msg_count, View.VISIBLE);
                        // The badge shows the original string, not the parsed number, so "03"
                        // would display as "03".
                        holder.setText(R.id.tv_square_unread_msg_count, mInfoBean.getNot_pay_order_count());
                    } else {
                        holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
                    }
                }
            } else if (t.equals(mContext.getString(R.string.tuan_order))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.tuan_order)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.take_out_order))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.take_out_order)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.pay_in_store))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.pay_in_store)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.shoping_car))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.shoping_car)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.my_event_in))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_event_in)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.my_red_bag))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_red_bag)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.my_ottery_draw))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_ottery_draw)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.my_comment))) {
                // Applies the same badge rule as the no-payment branch, using the wait_dp count.
                // Here the badge is set before the icon and label, which changes nothing because
                // they touch different views.
                if (mInfoBean == null || TextUtils.isEmpty(mInfoBean.getWait_dp_count())) {
                    holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
                } else {
                    int wait_dp_count = Integer.parseInt(mInfoBean.getWait_dp_count());
                    if (wait_dp_count > 0) {
                        holder.setVisible(R.id.tv_square_unread_msg_count, View.VISIBLE);
                        holder.setText(R.id.tv_square_unread_msg_count, mInfoBean.getWait_dp_count());
                    } else {
                        holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
                    }
                }
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_comment)
                        .setText(R.id.tv_gv_content, t);
            } else if (t.equals(mContext.getString(R.string.my_collect))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_collect)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            } else if (t.equals(mContext.getString(R.string.my_friend_circle))) {
                holder.setImageResource(R.id.tv_gv_image, R.drawable.my_friend_circle)
                        .setText(R.id.tv_gv_content, t);
                holder.setVisible(R.id.tv_square_unread_msg_count, View.GONE);
            }
        }
    }
}
