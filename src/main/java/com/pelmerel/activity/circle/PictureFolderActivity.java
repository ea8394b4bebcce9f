/*
 * Lets the user pick local pictures in two steps: first a list of album folders taken from
 * LocalImageHelper, then a grid of one folder's pictures with check boxes. Both lists send their
 * taps to onItemClick, which tells them apart by the parent view. A folder tap switches to the
 * grid, and a grid tap adds or removes the picture in mChecked, up to mLimit. Picks stay in
 * mChecked while the user switches folders. Only the done button copies them into the helper's
 * checked items, marks the result OK and finishes.
 */
package com.pelmerel.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.LocalImageHelper;
import com.pelmerel.utils.LocalImageHelper.LocalFile;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图：先列出相册的文件夹，点开一个文件夹后勾选图片，点完成把选中的图片交给LocalImageHelper
 * 最多可选 maxSize - currentSize 张
 */
public class PictureFolderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mTitle;
    private TextView mDone;
    private ListView mFolderList;
    private GridView mPictureGrid;
    /**
     * Maps each folder name to its pictures. The folder list shows the keys, and each grid adapter
     * is built from one of the values.
     */
    private Map<String, List<LocalFile>> mFolders;
    /**
     * Pictures picked so far, kept across folder switches. Membership is tested with contains, so
     * a picture matches by LocalFile's own equality.
     */
    private final List<LocalFile> mChecked = new ArrayList<>();
    /**
     * How many more pictures may be picked: the helper's max minus the pictures already chosen.
     * For example, a max of 9 with 3 chosen gives 6.
     */
    private int mLimit;
    /**
     * Shows the same placeholder while loading and on failure, and caches thumbnails in memory so
     * scrolling back does not reload them.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_list)
            .showImageOnFail(R.drawable.default_list)
            .cacheInMemory(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_folder);
        LocalImageHelper helper = LocalImageHelper.getInstance();
        // Read once here, so changes to the helper's counts while this screen is open are not
        // picked up.
        mLimit = helper.getMaxSize() - helper.getCurrentSize();
        mFolders = helper.getFolders(this);

        findViewById(R.id.iv_back_zzx_white).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mDone = (TextView) findViewById(R.id.action_more);
        mDone.setOnClickListener(this);
        mFolderList = (ListView) findViewById(R.id.lv_picture_folder);
        mPictureGrid = (GridView) findViewById(R.id.gv_picture_folder);
        mFolderList.setOnItemClickListener(this);
        mPictureGrid.setOnItemClickListener(this);
        mFolderList.setAdapter(new CommonAdapter<String>(this, new ArrayList<>(mFolders.keySet())) {
            @Override
            public int setItemLayout(int type) {
                return R.layout.item_picture_folder;
            }

            @Override
            public void inflateContent(ViewHolder holder, int position, String folder) {
                List<LocalFile> files = mFolders.get(folder);
                ((TextView) holder.getView(R.id.tv_name_folder)).setText(folder + "(" + files.size() + ")");
                // The folder's first picture serves as its cover.
                showThumbnail(files.get(0), (ImageView) holder.getView(R.id.iv_cover_folder));
            }
        });
        showFolders();
    }

    private void showFolders() {
        mTitle.setText("选择相册");
        mFolderList.setVisibility(View.VISIBLE);
        mPictureGrid.setVisibility(View.GONE);
        // Runs again when the user comes back from a grid, so the counter includes toggles made
        // there.
        updateDone();
    }

    private void showPictures(String folder) {
        mTitle.setText(folder);
        mFolderList.setVisibility(View.GONE);
        mPictureGrid.setVisibility(View.VISIBLE);
        // A new adapter is built each time a folder opens. Its check boxes are drawn from
        // mChecked, so pictures picked on an earlier visit show as checked again.
        mPictureGrid.setAdapter(new CommonAdapter<LocalFile>(this, mFolders.get(folder)) {
            @Override
            public int setItemLayout(int type) {
                return R.layout.item_picture_grid;
            }

            @Override
            public void inflateContent(ViewHolder holder, int position, LocalFile file) {
                showThumbnail(file, (ImageView) holder.getView(R.id.iv_picture_grid));
                ((CheckBox) holder.getView(R.id.cb_picture_grid)).setChecked(mChecked.contains(file));
            }
        });
    }

    private void showThumbnail(LocalFile file, ImageView imageView) {
        // Local paths are given to the image loader as file scheme URIs.
        ImageLoaderUtil.getInstance(this).displayImage("file://" + file.getPath(), imageView, options);
    }

    private void updateDone() {
        mDone.setVisibility(View.VISIBLE);
        // Shows picked and allowed counts; 2 picked of 6 reads "完成(2/6)".
        mDone.setText("完成(" + mChecked.size() + "/" + mLimit + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent view decides whether a folder or a picture
        // was tapped.
        if (parent == mFolderList) {
            showPictures((String) parent.getItemAtPosition(position));
            return;
        }
        LocalFile file = (LocalFile) parent.getItemAtPosition(position);
        // A picked picture can always be unpicked, even at the limit. A new pick at the limit is
        // refused with a toast, and nothing is redrawn.
        if (mChecked.contains(file)) {
            mChecked.remove(file);
        } else if (mChecked.size() >= mLimit) {
            ToastUtil.show(this, "最多只能选" + mLimit + "张");
            return;
        } else {
            mChecked.add(file);
        }
        ((CommonAdapter<?>) mPictureGrid.getAdapter()).notifyDataSetChanged();
        updateDone();
    }

    @Override
    public void onBackPressed() {
        // 在图片页返回到文件夹列表
        if (mPictureGrid.getVisibility() == View.VISIBLE) {
            showFolders();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.action_more:
                // Appends to the helper's list rather than replacing it, so pictures chosen before
                // this screen stay. The result flag tells the caller the user confirmed.
                LocalImageHelper.getInstance().getCheckedItems().addAll(mChecked);
                LocalImageHelper.getInstance().setResultOk(true);
                finish();
                break;
        }
    }
}
