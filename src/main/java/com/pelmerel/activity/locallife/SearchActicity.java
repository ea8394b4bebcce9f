/*
 * Shows saved search history and starts a search from the typed keyword or from a tapped history
 * entry. History is reloaded from DBHelper on every onResume, and a non-empty history gets a
 * single clear-history footer plus item clicks. Submitting with the search button or the Enter key
 * stores the keyword with the current time. It then opens SearchResultActivity with the keyword
 * under "SearchKey" and finishes this screen.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.SearchAdapter;
import com.pelmerel.beans.SearchRecordBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.db.DBHelper;
import com.pelmerel.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActicity extends BaseActivity implements View.OnClickListener, UltimateListView.OnItemClickListener,
		View.OnKeyListener {
	private ImageView mMenu_back;
	private TextView mMenu_seach;
	private ClearEditText mSearchEdit;
	private View mClearHistoy;
	private UltimateListView mSearchListView;
	/**
	 * Replaced by each database query in getSearchRecordsFromDB; onItemClick indexes into it, so
	 * it must match what the adapter shows.
	 */
	private List<SearchRecordBean> mSearchRecords = new ArrayList<SearchRecordBean>();
	private SearchAdapter mAdapter;
	private DBHelper mDbHlper;
	/**
	 * Stops the footer from being added again on later resumes, since the footer view is created
	 * only once in initViews.
	 */
	private boolean mFooterAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_acticity);
		mDbHlper = new DBHelper(this);
		initViews();
	}

	private void initViews() {
		mMenu_back = (ImageView) findViewById(R.id.menu_back);
		mMenu_back.setOnClickListener(this);
		mMenu_seach = (TextView) findViewById(R.id.menu_right_search);
		mMenu_seach.setOnClickListener(this);
		mSearchListView = (UltimateListView) findViewById(R.id.search_records_listview);
		mAdapter = new SearchAdapter(this, mSearchRecords);
		mSearchListView.setAdapter(mAdapter);
		mSearchEdit=(ClearEditText) findViewById(R.id.filter_edit);
		mSearchEdit.setOnKeyListener(this);
		mClearHistoy = LayoutInflater.from(this).inflate(
				R.layout.clear_search_history, null);
		
		// Asks for the soft keyboard to be visible when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void initDatas() {
		for (int i = 0; i < 5; i++) {
			SearchRecordBean bean = new SearchRecordBean();
			bean.setSearch_content("Fuck you " + i);
			bean.setSearch_time("" + System.currentTimeMillis());
			mSearchRecords.add(bean);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSearchRecordsFromDB();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_search_history:
			// Detaching the adapter empties the list on screen at once; the footer is then hidden
			// and all stored records are deleted.
			mSearchListView.setAdapter(null);
			mClearHistoy.setVisibility(View.GONE);
			mDbHlper.deleteAllSearchRecords();
			break;
		case R.id.menu_right_search:
			openResultActivity();
			break;
		case R.id.menu_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty keywords are ignored; otherwise the record is stamped with the current epoch
	 * milliseconds as a string and handed to DBHelper to insert or update.
	 */
	private void insertOrUpdateSearchRecordToDB(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		SearchRecordBean record = new SearchRecordBean();
		record.setSearch_content(keyword);
		record.setSearch_time("" + System.currentTimeMillis());
		mDbHlper.insertOrUpdateRecentRecords(record);
	}

	private void getSearchRecordsFromDB() {
		mSearchRecords = mDbHlper.querySearchRecords();
		mAdapter.setData(mSearchRecords);
		// With no records the footer is not added and no click listeners are set, so an empty
		// history shows no clear option.
		if (mSearchRecords.size() > 0) {
			if (!mFooterAdded) {
				mSearchListView.addFooter(mClearHistoy);
				mFooterAdded = true;
			}
			mClearHistoy.setOnClickListener(this);
			mSearchListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent searchIntent = new Intent(SearchActicity.this,
				SearchResultActivity.class);
		searchIntent.putExtra("SearchKey", mSearchRecords.get(position)
				.getSearch_content());
		startActivity(searchIntent);
		this.finish();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the Enter key-down starts a search and is consumed; the matching key-up and every
		// other key fall through to the edit text.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			openResultActivity();
			ret = true;
		}

		return ret;
	}

	private void openResultActivity() {
		String mSearchKey = mSearchEdit.getText().toString();
		// Only an empty string is rejected; the text is not trimmed, so a keyword of spaces is
		// saved and searched.
		if (mSearchKey.isEmpty()) {
			return;
		}
		insertOrUpdateSearchRecordToDB(mSearchKey);
		Intent searchIntent = new Intent(SearchActicity.this,
				SearchResultActivity.class);
		searchIntent.putExtra("SearchKey", mSearchKey);
		startActivity(searchIntent);
		// Finishing here means that going back from the results skips this screen.
		this.finish();
	}
}
