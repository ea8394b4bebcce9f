package com.raltedex.dc.model;

/**
 * 菜单分类：和外卖分类一样是id和名称
 */
public class MerchantMenuCateModel extends Bcate_listModel
{
}
