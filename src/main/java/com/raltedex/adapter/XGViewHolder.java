/*
 * A view holder for list rows: it inflates a layout once, stores itself in the root view's tag,
 * and caches child views by id so that repeated lookups skip findViewById. The static get either
 * builds a new holder or recovers the one tagged on a recycled view and updates its position. The
 * setter methods look up a child through getView, change one property and return the holder, so
 * calls can be chained. The cast to the requested view type is unchecked, so a mismatch only fails
 * with ClassCastException where the caller uses the result.
 */
package com.raltedex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltedex.library.utils.SDViewBinder;

public class XGViewHolder
{
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;


    /**
     * Inflates with attachToRoot false so the parent's layout params apply without adding the
     * view; the tag set here is what get later reads back.
     */
    public XGViewHolder(Context context, ViewGroup parent, int layoutId, int position)
    {
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mViews = new SparseArray<View>();
        mConvertView.setTag(this);
    }

    // Reuses the holder stored in the recycled view's tag when one is given
    public static XGViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        // A non-null convertView must have come from this class; otherwise the tag is not an
        // XGViewHolder and the cast throws or the holder is null.
        if (convertView == null)
        {
            return new XGViewHolder(context, parent, layoutId, position);
        }
        else
        {
            XGViewHolder holder = (XGViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public <T extends View>  T getView(int viewId)
    {
        // A lookup that finds nothing stores null, so the same id is searched again on the next
        // call.
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }

    public XGViewHolder setText(int viewId, String text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }


    public XGViewHolder setTextColor(int viewId, int color)
    {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }
    public XGViewHolder setTextSize(int viewId, float size)
    {
        TextView tv = getView(viewId);
        tv.setTextSize(size);
        return this;
    }




    public XGViewHolder setText(int viewId, int resId)
    {
        TextView tv = getView(viewId);
        tv.setText(resId);
        return this;
    }

    /**
     * Despite the name, this sets the maximum line count to the given number, e.g. 1 for a single
     * line.
     */
    public XGViewHolder seSingleLine(int viewId, int resId)
    {
        TextView tv = getView(viewId);
        tv.setMaxLines(resId);
        return this;
    }

    public XGViewHolder setMaginRight(int viewId, int resId)
    {
        TextView tv = getView(viewId);
        // Replaces the view's existing layout params with new wrap-content ones, dropping any
        // other rules or margins; the number is used directly as a right margin in pixels.
        RelativeLayout.LayoutParams mTitleTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTextViewLayoutParams.rightMargin = resId;
        tv.setLayoutParams(mTitleTextViewLayoutParams);
        return this;
    }


    public XGViewHolder setMaxEms(int viewId, int resId)
    {
        TextView tv = getView(viewId);
        tv.setMaxEms(resId);
        return this;
    }

    public XGViewHolder setEllipsize(int viewId)
    {
        TextView tv = getView(viewId);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    /**
     * Swaps the ImageView background between two drawables: resIdT when checked, resIdF otherwise.
     */
    public XGViewHolder setCheck(int viewId, boolean isCheck,int resIdT,int resIdF)
    {
        ImageView iv = getView(viewId);
        if (isCheck)
        {
            iv.setBackgroundResource(resIdT);
        }
        else
        {
            iv.setBackgroundResource(resIdF);
        }
        return this;
    }

    public XGViewHolder setCheck(int viewId, boolean isCheck)
    {
        CheckBox cb = getView(viewId);
        cb.setChecked(isCheck);
        return this;
    }

    public XGViewHolder setImageRes(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public XGViewHolder setImageResource(int viewId, int resId)
    {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
    public XGViewHolder setBackground(int viewId, int resId)
    {
        View iv = getView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }

    public XGViewHolder setImageBitmap(int viewId, Bitmap bitmap)
    {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    // glideWith is not used; loading goes through SDViewBinder
    public XGViewHolder setImageURL(Object glideWith, int viewId, String url)
    {
        ImageView iv = getView(viewId);
        SDViewBinder.setImageView(url,iv);
        return this;
    }

    public XGViewHolder setVisible(int viewId, int visibility)
    {
        getView(viewId).setVisibility(visibility);
        return this;
    }
    public XGViewHolder setEnable(int viewId, boolean isEnable)
    {
        getView(viewId).setEnabled(isEnable);
        return this;
    }
    public XGViewHolder setOnClick(int viewId, View.OnClickListener onClickListener){
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }
    public XGViewHolder setOnLongClick(int viewid,View.OnLongClickListener onLongClickListener){
        getView(viewid).setOnLongClickListener(onLongClickListener);
        return this;
    }

    public XGViewHolder setTag(int viewId, Object tag){
        // The view id is reused as the tag key; View.setTag with a key requires an application
        // resource id, which a view id is.
        getView(viewId).setTag(viewId, tag);
        return this;
    }
    /**
     * Returns the position from the most recent construction or reuse through get.
     */
    public int getPosition()
    {
        return mPosition;
    }
}
