/*
 * Shows a full-screen detail view for one food item passed in the intent as "FoodCard". It
 * displays the image, name, price and description. The plus and minus buttons change the count
 * stored on that same card object. Closing with back or the close icon puts the count into the
 * launching intent as "food_count" and returns it with result code 1002.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelmerel.R;
import com.pelmerel.beans.FoodListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ReplaceSymbolUtil;

/**
 *商超 点击食物弹窗
 */
public class DialogFoodActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivColse;//弹窗关闭图标
    private ImageView ivFoodPic;//食物照片
    private TextView tvFoodName;//食物名称
    private TextView tvFoodPrice;//降价
    private TextView tvOriginalPrice;//原价
    private TextView tvFoodDescribe;//食物描述
    private TextView tvTime;//计时器
    private TextView tvNumber;//食物数量

    /**
     * The launching intent, reused as the result data, so the returned intent also carries the
     * original extras.
     */
    private Intent intent;

    private ImageButton btnAdd;//添加
    private ImageButton btnReduce;//减少

    private DisplayImageOptions options;//图片加载类

    /**
     * The counters change this object's count in place, and that value is what is returned.
     */
    private FoodListBean.FoodCard foodCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_food_detail);

        // The window is stretched to fill the screen in both dimensions.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        initView();
        initData();
    }

    public void initView(){
        ivColse = (ImageView) findViewById(R.id.iv_colse_food);
        ivFoodPic = (ImageView) findViewById(R.id.iv_pic_food);
        tvFoodName = (TextView) findViewById(R.id.tv_food_name);
        tvFoodPrice = (TextView) findViewById(R.id.tv_newprice_food);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_oldprice_food);
        tvFoodDescribe = (TextView) findViewById(R.id.tv_describe_food);
        tvTime = (TextView) findViewById(R.id.tv_time_food);
        tvNumber = (TextView) findViewById(R.id.tv_number_food);
        btnAdd = (ImageButton) findViewById(R.id.btn_add_food);
        btnReduce = (ImageButton) findViewById(R.id.btn_reduce_food);

        // Images get corners rounded with radius 10 and are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_list)
                .showImageForEmptyUri(R.drawable.default_list)
                .showImageOnFail(R.drawable.default_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .resetViewBeforeLoading(false).build();

        ivColse.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnReduce.setOnClickListener(this);
    }

    public void initData(){
        intent = getIntent();
        foodCard = (FoodListBean.FoodCard) intent.getSerializableExtra("FoodCard");

        // With no card in the intent, every view keeps its layout defaults.
        if(null != foodCard){

            // The image is shown with the configured options. While loading, for an empty URI and
            // on failure the view shows the placeholder image.
            ImageLoader.getInstance().displayImage(foodCard.foodPicUrl, ivFoodPic, options);
            tvFoodName.setText(foodCard.foodName);

            // The flag is ORed in so that the paint's existing flags stay set. It is applied
            // before branching, so the view carries it on both paths.
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvNumber.setText("" + foodCard.getCount());

            // With no discount price, the regular price is the main price and the original-price
            // view is made INVISIBLE, so it keeps its space.
            if(TextUtils.isEmpty(foodCard.discountPrice)){
                tvOriginalPrice.setVisibility(View.INVISIBLE);
                tvFoodPrice.setText("\u00a5" + foodCard.price);
            }else{
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvFoodPrice.setText("\u00a5" + foodCard.discountPrice);
                tvOriginalPrice.setText("\u00a5" + foodCard.price);
                tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The description view takes no space when the description is empty.
            if(!TextUtils.isEmpty(foodCard.foodDesc)){
                tvFoodDescribe.setVisibility(View.VISIBLE);
                tvFoodDescribe.setText(ReplaceSymbolUtil.reverseReplaceHuanHang(foodCard.foodDesc));
            }else{
                tvFoodDescribe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The count has no upper limit.
     */
    public void addEvent(){
        int count = foodCard.getCount();
        count++;
        foodCard.setCount(count);
        tvNumber.setText("" + count);
    }

    public void reduceEvent(){
        int count = foodCard.getCount();
        // The count never goes below zero, and a press at zero changes nothing.
        if(count > 0){
            count--;
            foodCard.setCount(count);
            tvNumber.setText("" + count);
        }
    }

    @Override
    public void onBackPressed() {
        // The count is attached before finish() so that the caller receives the latest value. This
        // method does not call the superclass.
        intent.putExtra("food_count",foodCard.getCount());
        setResult(1002, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_colse_food://关闭按钮
                // The close button returns exactly what the back key does.
                intent.putExtra("food_count",foodCard.getCount());
                setResult(1002, intent);
                finish();
                break;
            case R.id.btn_reduce_food://减少按钮
                reduceEvent();
                break;
            case R.id.btn_add_food://添加按钮
                addEvent();
                break;
        }
    }
}
