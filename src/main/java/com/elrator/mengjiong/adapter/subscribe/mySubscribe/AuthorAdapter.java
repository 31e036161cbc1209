/*
 * Binds each subscribed author entry to a list row: the row is inflated only when no reusable view
 * is supplied. The avatar is loaded asynchronously with the presenter's shared image options, and
 * the nickname and signature are then filled in. When the author has no signature, a fixed
 * placeholder sentence is shown, so the signature line is never left blank.
 */
package com.elrator.mengjiong.adapter.subscribe.mySubscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeAuthorInfo;
import com.elrator.mengjiong.pesenter.subscribe.MySubscribePresenter;
import com.elrator.mengjiong.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 作者适配器
 */
public class AuthorAdapter extends DefaultBaseAdapter<SubscribeAuthorInfo.SubscribeAuthorData> {
    public AuthorAdapter(Context context, List<SubscribeAuthorInfo.SubscribeAuthorData> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old children and text, so every field below is rewritten on
        // each call to avoid showing the previous author's values.
        if (convertView == null) {
            convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_my_subscribe_author, null);
        }

        CircleImageView icon = ViewHolderUtil.get(convertView, R.id.iv_user_icon);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_nickname);
        TextView summary = ViewHolderUtil.get(convertView, R.id.tv_signature);

        SubscribeAuthorInfo.SubscribeAuthorData authorInfo = mDatas.get(position);
        ImageLoader.getInstance().displayImage(authorInfo.face, icon, MySubscribePresenter.getImageLoaderOptions());
        title.setText(authorInfo.nickname);

        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // placeholder sentence.
        if (TextUtils.isEmpty(authorInfo.aboutme)) {
            summary.setText("这家伙很懒，连个签名都不写");
        } else {
            summary.setText(authorInfo.aboutme);
        }

        return convertView;
    }
}
