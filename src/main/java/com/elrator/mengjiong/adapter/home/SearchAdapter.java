/*
 * Shows hot search keywords as a ranked list, numbering rows from 1 and highlighting the first
 * three ranks, using the inherited mContext and mDatas.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.home.HotKeywordsInfo;

import java.util.List;

public class SearchAdapter extends DefaultBaseAdapter<HotKeywordsInfo.HotKeyWordsData> {

    public SearchAdapter(Context context, List<HotKeywordsInfo.HotKeyWordsData> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.adapter_search,null);
        }
        TextView tvHot= ViewHolderUtil.get(convertView,R.id.tv_hot);
        TextView tvTitle= ViewHolderUtil.get(convertView,R.id.tv_content);
        View viewDivider= ViewHolderUtil.get(convertView,R.id.view_divider);
        HotKeywordsInfo.HotKeyWordsData datas = mDatas.get(position);
        // Rank is position + 1: position 2 shows "3" with the hot background, position 3 shows "4"
        // with the normal one.
        tvHot.setText(String.valueOf(position+1));
        tvHot.setBackgroundResource(position<3?R.mipmap.search_hot:R.mipmap.search_normal);
        // Visibility is set both ways on every bind because views are reused; with 5 items only
        // position 4 hides the divider.
        viewDivider.setVisibility(position==mDatas.size()-1? View.GONE:View.VISIBLE);
        tvTitle.setText(datas.name);
        return convertView;
    }
}
