/*
 * Binds each subscribed keyword entry to a list row showing its icon and name, inflating the row
 * layout only when no reusable view is supplied. The icon is loaded asynchronously through the
 * image loader with the same display options the presenter hands to the author list.
 */
package com.elrator.mengjiong.adapter.subscribe.mySubscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeKeywordInfo;
import com.elrator.mengjiong.pesenter.subscribe.MySubscribePresenter;
import com.elrator.mengjiong.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 关键字适配器
 */
public class KeywordAdapter extends DefaultBaseAdapter<SubscribeKeywordInfo.SubscribeKeywordData> {
    public KeywordAdapter(Context context, List<SubscribeKeywordInfo.SubscribeKeywordData> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous keyword's icon and title, so both are
        // overwritten below for every position.
        if (convertView == null) {
            convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_my_subscribe_keyword, null);
        }

        CircleImageView icon = ViewHolderUtil.get(convertView, R.id.iv_icon);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_title);

        SubscribeKeywordInfo.SubscribeKeywordData keywordInfo = mDatas.get(position);
        ImageLoader.getInstance().displayImage(keywordInfo.icon, icon, MySubscribePresenter.getImageLoaderOptions());
        title.setText(keywordInfo.name);

        return convertView;
    }
}
