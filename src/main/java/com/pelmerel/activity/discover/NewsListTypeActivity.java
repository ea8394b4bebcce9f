/*
 * Shows one news list page per news type in a ViewPager, with a tab strip above it. The type list
 * comes from BaseActivity's cached getNewsTypeList when present. Otherwise it is fetched with
 * GetNewsTyptListUtil, stored back with setNewsTypeList and then used. initPages runs only once a
 * list is in hand: it sets the pager adapter first and then hands the pager to the tab strip,
 * which reads its tab titles from getPageTitle.
 */
package com.pelmerel.activity.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.beans.NewsTypeListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.fragment.NewsListFragment;
import com.pelmerel.newsstand.PagerSlidingTabStrip;
import com.pelmerel.utils.GetNewsTyptListUtil;
import com.pelmerel.utils.ToastUtil;

import java.util.List;

/**
 * 分类资讯：每个资讯类型一页NewsListFragment，上方为类型标签栏
 */
public class NewsListTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageBack;
    private TextView mTitle;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_type);
        View titlebar = findViewById(R.id.news_type_title);
        mImageBack = (ImageView) titlebar.findViewById(R.id.iv_back_zzx);
        mTitle = (TextView) titlebar.findViewById(R.id.tv_title_zzx);
        mTitle.setText("资讯");
        mImageBack.setOnClickListener(this);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.news_type_tabs);
        mViewPager = (ViewPager) findViewById(R.id.news_type_pager);

        // 资讯类型在MainActivity启动时已取得，没有时再请求一次
        if (getNewsTypeList() != null) {
            initPages(getNewsTypeList());
        } else {
            new GetNewsTyptListUtil(this, new GetNewsTyptListUtil.NewsTypeListener() {
                @Override
                public void resultNewsTyptList(List<NewsTypeListBean.NewsType> typeList) {
                    // A failed fetch delivers null. The pager is then left without an adapter and
                    // the no-network hint is shown.
                    if (typeList == null) {
                        ToastUtil.show(NewsListTypeActivity.this, getString(R.string.no_net_hint));
                        return;
                    }
                    // The fetched list is cached so later screens can skip the request.
                    setNewsTypeList(typeList);
                    initPages(typeList);
                }
            }).getNewsTypeList();
        }
    }

    private void initPages(List<NewsTypeListBean.NewsType> typeList) {
        mViewPager.setAdapter(new NewsTypePagerAdapter(getSupportFragmentManager(), typeList));
        // Must come after setAdapter, because the strip builds its tabs from the pager's adapter.
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx:
                finish();
                break;
        }
    }

    /**
     * Page count, fragments and tab titles all come from the same list, so page i and tab i both
     * belong to type i.
     */
    private class NewsTypePagerAdapter extends FragmentPagerAdapter {
        private List<NewsTypeListBean.NewsType> types;

        NewsTypePagerAdapter(FragmentManager fm, List<NewsTypeListBean.NewsType> types) {
            super(fm);
            this.types = types;
        }

        @Override
        public Fragment getItem(int position) {
            // The type goes to the fragment as the "typeCode" argument rather than through a
            // constructor, because fragment arguments are kept when the system re-creates the
            // fragment.
            NewsListFragment fragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putString("typeCode", types.get(position).typeCode);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).typeName;
        }
    }
}
