/*
 * Portal section header row. On attach it chooses an icon, a title and an optional pager by its
 * own view id, then builds them once through addItem. The row gets an icon, a title and a
 * right-aligned "更多" link. The link runs the given BasePager's onClick, or is hidden when no pager
 * is given. The shared moreView field shows whether the row has already been built.
 */
package com.fenredor.ui.portal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.core.BasePager;
import com.pelmerel.pager.localLife.page.LocalLifePage;

public class PortalLinearLayout extends LinearLayout {
	private Context context;
	public PortalLinearLayout(Context context) {
		super(context);
		this.context = context;
	}
	public PortalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: at density 2.0,
	 * 40 dp gives 80.5, stored as 80.
	 */
	public static int dpToPx(Context context, float dp){
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	/**
	 * Built during instance initialization, after the superclass constructor has set the context
	 * that getContext returns.
	 */
	public TextView moreView = new TextView(getContext());
	public void addItem(int imageId, int titleId, final BasePager data){
		ImageView img = new ImageView(getContext());
		LinearLayout.LayoutParams regionParams = new LinearLayout.LayoutParams(dpToPx(context,40), dpToPx(context,40));
		regionParams.setMargins(dpToPx(context,5), 0, 10, 0);
		regionParams.gravity = Gravity.CENTER_VERTICAL;
		img.setLayoutParams(regionParams);
		img.setImageResource(imageId);
		addView(img);
		TextView title = new TextView(getContext());
		title.setText(titleId);
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(getResources().getColor(2131165226));
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(context,40));
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		title.setLayoutParams(titleParams);
		addView(title);
		
		//更多
		moreView.setText("更多");
		moreView.setTextColor(getResources().getColor(2131165223));
	    Drawable ic = getResources().getDrawable(2130837715);
	    ic.setBounds(0, 0, ic.getMinimumWidth(), ic.getMinimumHeight());
	    moreView.setCompoundDrawables(null, null, ic, null);
	    // FILL_PARENT lets the link take the remaining width, so RIGHT gravity pushes its text to
	    // the row's end.
	    LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context,20));
	    moreParams.setMargins(0, dpToPx(context,15), dpToPx(context,4), 0);
	    moreView.setTextSize(14);
	    moreView.setLayoutParams(moreParams);
	    moreView.setGravity(Gravity.RIGHT);
	    if(data!=null){
		    moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					data.onClick();
				}
			});
	    }else{
	    	// INVISIBLE rather than GONE keeps the link's 20 dp height and margins in the layout.
	    	moreView.setVisibility(View.INVISIBLE);
	    }
	    addView(moreView);
	}
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
		// A view can be attached more than once. Adding moreView again while it has a parent would
		// throw, so this guard keeps the row built only once.
		if(moreView.getParent() != null){
			// The item was already added on an earlier attach.
		}else if(getId() == R.id.region_layout){
			addItem(2130837783, 2131361823, null);
		}else if(getId() == R.id.app_layout){
			addItem(2130837784, 2131361828, new LocalLifePage(getContext()));
		}else if(getId() == R.id.life_layout){
			
		}else if(getId() == R.id.shop_layout){
			addItem(2130837786, 2131361835, null);
		}
		setBackgroundResource(2131165225);
	}
}
