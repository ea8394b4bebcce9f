/*
 * Binds a fixed list of profile row labels to a user's details: each getView call matches the row
 * label against string resources and configures that row's title, value text, icon, avatar and
 * divider from the current LocalUserModel. While binding the nickname, birthday and sex rows it
 * copies those values into one shared ModifyModel, which getModifyData exposes as a list holding
 * that single model. reflashData swaps in a new user and redraws the rows. The model only holds a
 * value after the row that writes it has been bound at least once.
 */
package com.raltedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.common.ImageLoaderManager;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.LocalUserModel;
import com.raltedex.model.ModifyModel;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

public class PeronItemAdapter extends ArrayAdapter<String> {
    /**
     * Receives the shared modle on the first getView call; later calls keep updating that same
     * object in place rather than adding entries.
     */
    private List<ModifyModel> tempData = new ArrayList<>();
    /**
     * Single model written by several rows; each row overwrites only its own field (name, birthday
     * or sex).
     */
    private ModifyModel modle = new ModifyModel();
    private Context mContext;
    /**
     * Read by every row branch; apart from the header row, branches read it without a null check,
     * so it must be set before those rows are bound.
     */
    private LocalUserModel mUser;

    public PeronItemAdapter(final Context context,
                            final int resource,
                            final int textViewResourceId, final List<String> object,
                            LocalUserModel user) {
        super(context, resource, textViewResourceId, object);
        mContext = context;
        mUser = user;
    }

    /**
     * Replaces the user and triggers a full rebind, which also rewrites modle's fields from the
     * new user.
     */
    public void reflashData(LocalUserModel user) {
        mUser = user;
        this.notifyDataSetChanged();
    }

    public List<ModifyModel> getModifyData() {
        return tempData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ArrayAdapter base class inflates or reuses the row and puts the label into
        // textViewResourceId; the label text is what selects the branch below.
        View view = super.getView(position, convertView, parent);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        TextView tv_normal_item = (TextView) view
                .findViewById(R.id.tv_normal_item);
        TextView tv_normal_content = (TextView) view
                .findViewById(R.id.tv_normal_content);
        CircularImageView iv_header = (CircularImageView) view
                .findViewById(R.id.iv_header);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        View view_line = view.findViewById(R.id.view_line);
        String itemName = getItem(position);
        tv_normal_item.setText(itemName);
        // Rows are recycled, so each branch sets the visibility of every widget it relies on,
        // undoing whatever the previous label left there.
        if (itemName.equals(mContext.getString(R.string.header))) {
            view_line.setVisibility(View.VISIBLE);
            tv_normal_item.setText(itemName);
            tv_normal_content.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            iv_header.setVisibility(View.VISIBLE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_icon.setImageResource(R.drawable.heard);
            // The avatar is loaded without caching and without clearing the view first, so a new
            // picture URL shows after reflashData without the old image flashing blank.
            if (mUser != null) {
                SDViewBinder.setImageView(mUser.getImage_url(),
                        iv_header, ImageLoaderManager.getOptionsNoCacheNoResetViewBeforeLoading());
            }
        } else if (itemName.equals(mContext.getString(R.string.nickname))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_normal_content.setVisibility(View.VISIBLE);
            tv_normal_content.setText(mUser.getUser_name());
            tv_normal_item.setText(itemName);
            iv_icon.setImageResource(R.drawable.nickname);
            modle.setName(mUser.getUser_name());

        } else if (itemName.equals(mContext.getString(R.string.age))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_normal_item.setText(itemName);
            // Built before the null check, so a missing part yields text such as "null-5-3"; that
            // text is used only when all three parts are present, e.g. 1990, 5, 3 gives
            // "1990-5-3".
            String tempBirth = mUser.getByear() + "-" + mUser.getBmonth()
                    + "-" + mUser.getBday();
            // If any of the three parts is missing, both the shown value and the model fall back
            // to the fixed date.
            if (mUser.getByear() == null || mUser.getBmonth() == null
                    || mUser.getBday() == null) {
                tv_normal_content.setText("1995-01-01");
                modle.setBithday("1995-01-01");
            } else {
                tv_normal_content.setText(tempBirth);
                modle.setBithday(tempBirth);

            }
            iv_icon.setImageResource(R.drawable.brithday);
            tv_normal_content.setVisibility(View.VISIBLE);
        } else if (itemName.equals(mContext.getString(R.string.sex))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_normal_item.setText(itemName);
            iv_icon.setImageResource(R.drawable.sex);
            String sexStr = mUser.getSex();
            // -1 means the sex is not set
            int sex = -1;
            // A null or empty value keeps -1; a non-numeric value such as "x" makes parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(sexStr)) {
                sex = Integer.parseInt(mUser.getSex());
            }
            // 0 and 1 pick the two gender labels; -1 or any other number shows the undisclosed
            // label, and that raw number is still stored in the model.
            if (sex == 0) {
                tv_normal_content.setText("女");
            } else if (sex == 1) {
                tv_normal_content.setText("男");
            } else {
                tv_normal_content.setText("保密");
            }
            modle.setSex(sex);
            tv_normal_content.setVisibility(View.VISIBLE);
        } else if (itemName.equals(mContext.getString(R.string.district))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            // The drawable set on the next line replaces this colour; the row is then disabled and
            // made unclickable, and it shows neither a value nor an icon.
            ll_top.setBackgroundColor(Color.parseColor("#f4f4f4"));
            ll_top.setBackgroundResource(R.drawable.select_my_account_gray);
            ll_top.setEnabled(false);
            ll_top.setClickable(false);
            tv_normal_content.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
            tv_normal_item.setText(itemName);
        } else if (itemName.equals(mContext.getString(R.string.bang_time))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_icon.setVisibility(View.VISIBLE);
            // A binding flag of "0" hides the mobile number; any other value, null included, shows
            // it.
            if (TextUtils.equals(mUser.getMobile_bangding(), "0")) {
                tv_normal_content.setVisibility(View.GONE);
            } else {
                tv_normal_content.setVisibility(View.VISIBLE);
            }
            tv_normal_content.setText(mUser.getUser_mobile());
            tv_normal_item.setText(itemName);
            iv_icon.setImageResource(R.drawable.bang_time);
        } else if (itemName.equals(mContext.getString(R.string.modify_scrote))) {
            view_line.setVisibility(View.GONE);
            iv_header.setVisibility(View.GONE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_icon.setVisibility(View.VISIBLE);
            tv_normal_content.setVisibility(View.VISIBLE);
            tv_normal_item.setText(itemName);
            iv_icon.setImageResource(R.drawable.modify_scret);
            tv_normal_content.setText("修改");
        } else if (itemName.equals(mContext.getString(R.string.address))) {
            view_line.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            ll_top.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_header.setVisibility(View.GONE);
            tv_normal_content.setVisibility(View.VISIBLE);
            tv_normal_item.setText(itemName);
            iv_icon.setImageResource(R.drawable.send_address);
            tv_normal_content.setText("");
        }
        // The shared modle instance is appended once.
        if (!tempData.contains(modle)) {
            tempData.add(modle);
        }
        return view;
    }
}
