package com.raltedex.fragment;

/** 门店详情-门店信息（自营门店页用），内容同StoreDetailInfoFragment */
public class StoreDetailInfoFragmentNew extends StoreDetailInfoFragment
{
}
