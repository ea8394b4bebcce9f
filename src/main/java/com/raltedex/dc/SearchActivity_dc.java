/*
 * Keyword search screen. A submitted keyword is stored through KeywordModelDao, the history view
 * is rebuilt from the stored keywords, and a dc_search/do_search request runs; results replace the
 * contents of mListModel, the one list given to the adapter. Tapping a history entry refreshes its
 * stored record, fills the edit box and searches directly. Emptying the edit text shows history
 * again and clears the results, while the start of each request hides history.
 */
package com.raltedex.dc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.raltedex.BaseActivity;
import com.raltedex.constant.Constant;
import com.raltedex.dc.adapter.SearchAdapter_dc;
import com.raltedex.dc.adapter.SearchKeywordAdapter;
import com.raltedex.dc.customview.HistoryView;
import com.raltedex.dc.dao.KeywordModelDao;
import com.raltedex.dc.model.ContainerModel;
import com.raltedex.dc.model.Dc_search_do_searchActModel;
import com.raltedex.dc.model.KeywordModel;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.pelmerel.views.ClearEditText;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.RequestModel;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 定餐搜索
 * 
 */
public class SearchActivity_dc extends BaseActivity {
	@ViewInject(R.id.et_search)
	private ClearEditText mEt_search;
	@ViewInject(R.id.btn_search)
	private Button mBtn_search;
	@ViewInject(R.id.lv_content)
	private StickyListHeadersListView mLv_content;
	@ViewInject(R.id.hv_history)
	private HistoryView mHv_history;
	
	private String mStrKeyword;
	private SearchAdapter_dc mAdapter;
	/**
	 * The same list object is handed to the adapter and to every updateData call; it is cleared
	 * and refilled in place, never replaced.
	 */
	private List<ContainerModel> mListModel = new ArrayList<ContainerModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setmTitleType(Constant.TitleType.TITLE);
		setContentView(R.layout.act_search_dc);
		init();
	}
	
	private void init() {
		initTitle();
		bindDefaultData();
		initEditText();
		// True on first build; a typed search rebuilds with false. The flag is passed straight to
		// HistoryView.setAdapter.
		initHistoryView(true);
		registerClick();
	}

	private void bindDefaultData() {
		mAdapter = new SearchAdapter_dc(mListModel, this);
		mLv_content.setDividerHeight(0);
		mLv_content.setAdapter(mAdapter);
	}
	
	private void initEditText() {
		mEt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Acts only when the text becomes empty; non-empty typing triggers no search until
				// the button is pressed.
				if (isEmpty(content)) {
					mHv_history.show();
					mListModel.clear();
					mAdapter.updateData(mListModel);
				}
			}
		});
	}
	
	private void registerClick() {
		mBtn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSearch();
			}
		});
	}
	
	protected void clickSearch() {
		if (validateParams()) {
			KeywordModel model = new KeywordModel();
			model.setContent(mStrKeyword);
			// The keyword is stored before the request is sent, so it enters history even if the
			// search fails.
			KeywordModelDao.insertOrUpdate(model);
			initHistoryView(false);
			requestSearch();
		}
	}
	
	private boolean validateParams() {
		boolean result = true;
		mStrKeyword = mEt_search.getText().toString();
		if (isEmpty(mStrKeyword)) {
			SDToast.showToast("请输入内容");
			result = false;
		}
		return result;
	}
	
	private void requestSearch() {
		RequestModel model = new RequestModel();
		model.putCtl("dc_search");
		model.putAct("do_search");
		model.put("keyword",mStrKeyword);
		InterfaceServerTest.getInstance().requestInterface(model,new SDRequestCallBack<Dc_search_do_searchActModel>() {
			@Override
			public void onStart() {
				// History is hidden as soon as the request starts, before any result arrives.
				mHv_history.hide();
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// On a positive status old results are always cleared. A null list then leaves the
				// display empty rather than keeping earlier results; a non-positive status leaves
				// the previous results in place.
				if (actModel.getStatus() > 0) {
					mListModel.clear();
					List<ContainerModel> listModel = actModel.getListContainerModel();
					if(listModel!=null)
					{
						mListModel.addAll(listModel);
					}
					mAdapter.updateData(mListModel);
				}
				super.onSuccess(responseInfo);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void initTitle() {
		mTitle.setMiddleTextTop("搜索");
	}
	
	/**
	 * Each call queries the DAO and builds a new adapter. The listener captures that adapter, so a
	 * tapped position always maps into the list that was just loaded.
	 */
	private void initHistoryView(boolean changeViewVisibityAuto) {
		List<KeywordModel> listModel = KeywordModelDao.query();
		final SearchKeywordAdapter adapter = new SearchKeywordAdapter(listModel, this);
		mHv_history.setAdapter(adapter, changeViewVisibityAuto);
		mHv_history.setmListener(new HistoryView.HistoryViewListener() {
			@Override
			public void onItemClick(int position) {
				KeywordModel model = (KeywordModel) adapter.getItem(position);
				if (model!=null) {
					// Re-saving the chosen keyword and rebuilding refreshes the history before the
					// search. The setText below fires afterTextChanged with non-empty text, so
					// history is not shown again there.
					KeywordModelDao.insertOrUpdate(model);
					initHistoryView(true);
					String content = model.getContent();
					if(!isEmpty(content))
					{
						mStrKeyword = content;
						mEt_search.setText(mStrKeyword);
						// Puts the cursor at the end of the inserted keyword.
						mEt_search.setSelection(mEt_search.getText().toString().length());
						requestSearch();
					}
				}
			}

			@Override
			public void onClearHistoryClick() {
				// Removes every stored keyword through the DAO.
				KeywordModelDao.deleteAll();
			}
		});
	}

	
}
