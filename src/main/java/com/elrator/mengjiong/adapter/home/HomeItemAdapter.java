/*
 * Lists home categories. Each row holds a nested ListView driven by HomeItemChildAdapter and a
 * "more" area below it. After the nested adapter is set, the nested list's height is adjusted to
 * its children. Tapping "more" shows a spinner and sleeps two seconds on a new thread. It then, on
 * the UI thread, hides the spinner, appends ten copies of the category's last article and
 * refreshes. Tapping a nested article opens the detail screen with that article's id and title.
 */
package com.elrator.mengjiong.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.home.HomeItemInfo;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import java.util.List;

import master.flame.danmaku.danmaku.util.SystemClock;

public class HomeItemAdapter extends DefaultBaseAdapter<HomeItemInfo.HomeItemData> {

    public HomeItemAdapter(Context context, List<HomeItemInfo.HomeItemData> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(UIUtil.getContext(), R.layout.list_home, null);
        }

        final ListView listView = ViewHolderUtil.get(convertView, R.id.lv_home);
        final RelativeLayout rlMore = ViewHolderUtil.get(convertView, R.id.rl_more);
        final ProgressBar loading = ViewHolderUtil.get(convertView, R.id.list_loading);

        final HomeItemInfo.HomeItemData homeItemData = mDatas.get(position);
        // A fresh child adapter is built on every bind, so a recycled row always shows the current
        // category's articles.
        HomeItemChildAdapter homeItemAdapter = new HomeItemChildAdapter(mContext, homeItemData);
        listView.setAdapter(homeItemAdapter);

        //根据子项设置listview高度
        UIUtil.setListViewHeightBasedOnChildren(listView);

        //更新数据
        rlMore.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);

                //显示ProgressBar
                loading.setVisibility(View.VISIBLE);

                //开辟子线程模拟网络请求
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the worker thread sleeps, so the UI stays responsive during the
                        // two-second wait.
                        SystemClock.sleep(2000);

                        //切换到主线程进行新数据更新
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //隐藏ProgressBar
                                loading.setVisibility(View.GONE);

                                //模拟加载数据
                                HomeItemInfo.HomeItemListData info = mDatas.get(position).list.get(mDatas.get(position).list.size() - 1);
                                for (int i = 0; i < 10; i++) {
                                    mDatas.get(position).list.add(info);
                                }
                                // Rebinding runs getView again, which builds a new child adapter
                                // over the grown list, so the nested ListView shows the added
                                // rows.
                                notifyDataSetChanged();
                            }
                        });

                    }

                }).start();
            }
        });

        //点击事件
        listView.setOnItemClickListener(new PreventDoubleClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);

                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                intent.putExtra("information_id",homeItemData.list.get(position).id);
                intent.putExtra("INFORMATION_TITLE",homeItemData.list.get(position).title);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


}
