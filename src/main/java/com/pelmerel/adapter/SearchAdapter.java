/*
 * Lists saved search records, one keyword per row. It builds on CommonAdapter: setItemLayout
 * supplies the row layout, and inflateContent writes the record's search content into that row.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.beans.SearchRecordBean;

import java.util.List;

/**
 * 搜索历史列表适配器，每行显示一条搜索关键字
 */
public class SearchAdapter extends CommonAdapter<SearchRecordBean> {

    public SearchAdapter(Context context, List<SearchRecordBean> data) {
        super(context, data);
    }

    @Override
    public int setItemLayout(int type) {
        // The type argument is ignored, so every row uses this one layout.
        return R.layout.item_search_record;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, SearchRecordBean record) {
        ((TextView) holder.getView(R.id.tv_search_record)).setText(record.getSearch_content());
    }
}
