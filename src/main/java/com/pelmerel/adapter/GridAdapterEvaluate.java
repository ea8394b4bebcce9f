package com.pelmerel.adapter;

/**
 * 评价页选图网格的适配器。评价页(MerchantCommentActivity)只声明了它的字段，
 * 图片网格实际由CommentUploadPicAdapter显示，这里没有其它成员。
 */
public class GridAdapterEvaluate {
}
