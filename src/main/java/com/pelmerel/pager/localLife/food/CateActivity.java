/*
 * Lists the food categories held in the "P006" list of the FoodTypeBean passed as the "typeBean"
 * extra, one name per row. The back button only closes the screen.
 */
package com.pelmerel.pager.localLife.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.localLife.food.FoodTypeBean;
import com.pelmerel.util.ActivityStatsTracker;

public class CateActivity extends Activity {
	private ListView listView;
	FoodTypeBean typeBean;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.localbylife_food_cateactivity_main);
		backButton = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.task_listview);
		typeBean = (FoodTypeBean) getIntent().getSerializableExtra("typeBean");
		if (typeBean != null) {
			// The category names are copied into a local array here, while CateAdapter reads the
			// P006 list directly.
			String[] types = new String[typeBean.data.P006.size()];
			for (int i = 0; i < typeBean.data.P006.size(); i++) {
				types[i] = typeBean.data.P006.get(i).classInfoName;
			}
			// The adapter is built only inside this check because its constructor reads
			// typeBean.data.P006.
			listView.setAdapter(new CateAdapter(this));
		}

		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStatsTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
	}

	/** 美食分类（P006）的列表，一类一行 */
	static class CateAdapter extends ArrayAdapter<FoodTypeBean.AllFood.FoodType> {

		CateAdapter(CateActivity activity) {
			super(activity, R.layout.item_portal_line, activity.typeBean.data.P006);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter inflates item_portal_line, so that layout's root must be a TextView
			// for this cast. The row text is then replaced with the category's name.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setText(getItem(position).classInfoName);
			return view;
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final CateActivity activity;

		BackClickListener(CateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
