package com.pelmerel.activity.circle;

/**
 * 发布前查看选中的本地图片
 * Imgs：本地文件路径，Position：点击的是选图网格的第几格，第0格是添加按钮
 */
public class BigImageActivity extends PhotoReviewActivity {

    @Override
    protected String getImageUrl(String img) {
        return "file://" + img;
    }

    @Override
    protected int getStartPosition() {
        return super.getStartPosition() - 1;
    }
}
