/*
 * Search page that lists the hot keywords handed over by the caller and sends the chosen or typed
 * keyword on to SearchResultActivity. initData injects the annotated views and then fills the list
 * from the intent's HotKeywordsInfo. initEvent attaches listeners that use those injected fields.
 * Both the keyboard's search action and a tap on a list row end in startSearchResult, which passes
 * the text under the SEARCH_CONTENT extra.
 */
package com.elrator.mengjiong.activity.home.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.home.SearchAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.home.HotKeywordsInfo;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索页面
 */
public class SearchActivity extends SimpleBaseActivity {
    @ViewInject(R.id.tv_search_cancel)
    private TextView mTvCancel;
    @ViewInject(R.id.lv_search)
    private ListView mLvSearch;
    @ViewInject(R.id.et_input_search)
    private EditText mEtSearch;
    /**
     * Kept after fillListView so an item tap can map its list position back to a keyword: a tap at
     * position 2 opens results for data.get(2).name.
     */
    private HotKeywordsInfo mHotKeywordsInfo;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Only the cancel text uses this listener, and it closes the page without searching.
     */
    PreventDoubleClickListener mListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.tv_search_cancel:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();
        mTvCancel.setOnClickListener(mListener);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for any other editor action, so the event is not consumed and the
                // EditText handles it normally.
                boolean result = false;
                //判断动作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //收起键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Trimmed so that input made only of spaces counts as empty and shows the
                    // prompt toast instead of opening an empty search.
                    String inputContent = mEtSearch.getText().toString().trim();

                    if (!TextUtils.isEmpty(inputContent)) {
                        startSearchResult(inputContent);
                        // The box is cleared only after a search has started, so coming back to
                        // this page shows an empty field.
                        mEtSearch.setText("");
                    } else {
                        ToastUtil.showToast(mActivity, "请输入关键词");
                    }
                    result = true;
                }
                return result;
            }
        });
        mLvSearch.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                startSearchResult(mHotKeywordsInfo.data.get(position).name);
            }
        });

    }

    /**
     * 跳转到搜索结果界面
     */
    private void startSearchResult(String searchContent) {
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        intent.putExtra("SEARCH_CONTENT", searchContent);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        x.view().inject(this);
        fillListView();
    }

    /**
     * 填充listview数据
     */
    private void fillListView() {
        // The caller must put a HotKeywordsInfo under HOME_HOT_KEY_WORD. Its data list backs both
        // the adapter and the item-click lookup.
        mHotKeywordsInfo = (HotKeywordsInfo) getIntent().getSerializableExtra("HOME_HOT_KEY_WORD");
        SearchAdapter sa = new SearchAdapter(mActivity, mHotKeywordsInfo.data);
        mLvSearch.setAdapter(sa);
    }
}
