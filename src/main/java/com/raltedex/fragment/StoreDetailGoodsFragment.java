package com.raltedex.fragment;

import android.support.v4.app.Fragment;

/** 门店详情的商品部分：StoreDetailFragmentpz只留了它的位置，没有加入页面，所以没有内容 */
public class StoreDetailGoodsFragment extends Fragment
{
}
