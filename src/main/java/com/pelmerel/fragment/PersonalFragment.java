/*
 * Personal-center tab built on the BaseFragment lifecycle. findViews binds the header and the
 * list, initialization registers the menu entries and the avatar image options, and bindEvent
 * attaches the click handlers. addItem appends to the row list and the target list together, so
 * both stay aligned by index, and onItemClick relies on that. showUserInfo refreshes the header
 * when the view is created, on resume and whenever the tab becomes visible. A tap on the header,
 * or on any entry except settings, opens its page only after the login check passes.
 */
package com.pelmerel.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.base.BaseFragment;
import com.pelmerel.R;
import com.pelmerel.activity.personal.MessageActivity;
import com.pelmerel.activity.personal.MyCircleActivity;
import com.pelmerel.activity.personal.MyOrdActivity;
import com.pelmerel.activity.personal.PersonPrizeActivity;
import com.pelmerel.activity.personal.PersonalProfileActivity;
import com.pelmerel.activity.personal.PersonalSettingsActivity;
import com.pelmerel.adapter.PersonalAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PersonalItemBean;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.UserInfoPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心（第四个标签页）：头像昵称进个人资料，列表进我的订单、我的奖品、我的城市圈和设置
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View mHeader;
    private ImageView mAvatar;
    private TextView mNick;
    private TextView mSign;
    private ListView mListView;
    /**
     * Rows shown by PersonalAdapter; they are filled once, in initialization.
     */
    private List<PersonalItemBean> mItems = new ArrayList<PersonalItemBean>();
    /**
     * 与mItems一一对应的目标页面
     */
    private List<Class<?>> mTargets = new ArrayList<Class<?>>();
    private DisplayImageOptions mOptions;

    @Override
    protected int setLayout() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void findViews(View view) {
        mHeader = view.findViewById(R.id.personal_header);
        mAvatar = (ImageView) view.findViewById(R.id.personal_avatar);
        mNick = (TextView) view.findViewById(R.id.personal_nick_name);
        mSign = (TextView) view.findViewById(R.id.personal_sign_text);
        mListView = (ListView) view.findViewById(R.id.personal_listview);
    }

    @Override
    protected void initialization() {
        // The order of these calls sets both the row order and the index mapping: row 0 opens
        // MyOrdActivity and row 4 opens PersonalSettingsActivity.
        addItem("我的订单", R.drawable.list_business_icon, MyOrdActivity.class);
        addItem("我的奖品", R.drawable.list_integral_mall_icon, PersonPrizeActivity.class);
        addItem("我的消息", R.drawable.list_business_icon, MessageActivity.class);
        addItem("我的城市圈", R.drawable.list_boutique_icon, MyCircleActivity.class);
        addItem("设置", R.drawable.list_municipal_info_icon, PersonalSettingsActivity.class);
        mListView.setAdapter(new PersonalAdapter(mContext, mItems));
        // The default avatar is shown while an image loads, for an empty URL and when loading
        // fails; loaded images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void addItem(String name, int icon, Class<?> target) {
        // Every entry passes an empty string as the second constructor argument.
        mItems.add(new PersonalItemBean(name, "", icon));
        mTargets.add(target);
    }

    @Override
    protected void bindEvent() {
        mHeader.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView() {
        showUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    @Override
    protected void onVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            showUserInfo();
        }
    }

    /**
     * 已登录显示昵称、签名和头像，未登录提示登录
     */
    private void showUserInfo() {
        // Returns early when findViews has not yet bound the views, for example if onVisible fires
        // before the view exists.
        if (mNick == null) {
            return;
        }
        UserInfoPreference userInfo = FenreDorApplication.g_GlobalObject.getUserInfo();
        if (AuthLogin.getInstance().isLogin()) {
            mNick.setText(userInfo.getNick());
            mSign.setText(userInfo.getSign());
            // A null or empty photo URL shows the default avatar without calling the image loader.
            if (!TextUtils.isEmpty(userInfo.getPhotoUrl())) {
                ImageLoaderUtil.getInstance(mContext).displayImage(userInfo.getPhotoUrl(), mAvatar, mOptions);
            } else {
                mAvatar.setImageResource(R.drawable.default_avatar);
            }
        } else {
            mNick.setText("点击登录");
            mSign.setText("");
            mAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the isLogin overload that takes a context, unlike showUserInfo; the profile opens
        // only when it returns true.
        if (v.getId() == R.id.personal_header && AuthLogin.getInstance().isLogin(mContext)) {
            startActivity(new Intent(mContext, PersonalProfileActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mTargets directly; this lines up because no header views are added to
        // this ListView.
        Class<?> target = mTargets.get(position);
        // 设置不需要登录，其他都需要
        if (target == PersonalSettingsActivity.class || AuthLogin.getInstance().isLogin(mContext)) {
            startActivity(new Intent(mContext, target));
        }
    }
}
