/*
 * Feeds a list of article entries and picks one of two row layouts per entry from how many image
 * URLs its comma-joined image field holds: three or more give the three-picture row, anything less
 * gives the single-picture row. getItemViewType decides the type. getView then inflates a row for
 * that type and tags it with a holder, or reads the holder back from a recycled row, and fills it.
 * getImgUrls is the one place the image string is split, so the type decision and the binding
 * always agree on the URL count.
 */
package com.elrator.mengjiong.adapter.subscribe.mySubscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 专题详情适配器<br/>
 * 根据是否有三张图片来区分不同的布局
 *
 */
public class SubscribeDetailAdapter extends DefaultBaseAdapter<SubscribeDetailInfo.SubscribeDetailData> {
    public SubscribeDetailAdapter(Context context, List<SubscribeDetailInfo.SubscribeDetailData> datas) {
        super(context, datas);
    }

    /**
     * These constants double as view type ids, so they must stay within 0 to getViewTypeCount() -
     * 1 as the list requires.
     */
    public static final int TYPE_MORE_PICTURE = 0;
    public static final int TYPE_SINGLE_PICTURE = 1;

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, because the list
        // keeps a separate recycling pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String image = mDatas.get(position).image;
        String[] urlArray = getImgUrls(image);

        // Example: "a.jpg,b.jpg,c.jpg,d.jpg" splits into four URLs and gets TYPE_MORE_PICTURE, and
        // binding shows only the first three. "a.jpg" or "" gives TYPE_SINGLE_PICTURE.
        if (urlArray.length >= 3) {
            return TYPE_MORE_PICTURE;
        } else {
            return TYPE_SINGLE_PICTURE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is recomputed from the data rather than read from the recycled view. The list
        // only hands back a convertView of the same type, so the tag cast in the else branch
        // matches the holder class.
        int type = getItemViewType(position);
        MorePictureHolder morePictureHolder = null;
        SinglePictureHolder singlePictureHolder = null;
        // 复用view
        if (convertView == null) {
            // Each branch inflates its own layout and caches the looked-up children in a holder
            // stored as the view tag, so later reuse of the row skips findViewById.
            switch (type) {
                case TYPE_MORE_PICTURE:
                    convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_subscribe_detail_more_picture,
                            null);
                    morePictureHolder = new MorePictureHolder();
                    morePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    morePictureHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    morePictureHolder.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    morePictureHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    morePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    morePictureHolder.tvCommentSize = (TextView) convertView.findViewById(R.id.tv_comment_size);
                    morePictureHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                    convertView.setTag(morePictureHolder);
                    break;
                case TYPE_SINGLE_PICTURE:
                    convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_subscribe_detail_single_picture,
                            null);
                    singlePictureHolder = new SinglePictureHolder();
                    singlePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    singlePictureHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    singlePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    singlePictureHolder.tvCommentSize = (TextView) convertView.findViewById(R.id.tv_comment_size);
                    singlePictureHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                    convertView.setTag(singlePictureHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_MORE_PICTURE:
                    morePictureHolder = (MorePictureHolder) convertView.getTag();
                    break;
                case TYPE_SINGLE_PICTURE:
                    singlePictureHolder = (SinglePictureHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_MORE_PICTURE:
                SubscribeDetailInfo.SubscribeDetailData listData = mDatas.get(position);
                // Indexes 0 to 2 are in range here because this type is only chosen when the split
                // gave at least three URLs.
                String[] urlArray = getImgUrls(listData.image);

                morePictureHolder.tvTitle.setText(listData.title);
                ImageLoader.getInstance().displayImage(urlArray[0], morePictureHolder.ivLeft);
                ImageLoader.getInstance().displayImage(urlArray[1], morePictureHolder.ivCenter);
                ImageLoader.getInstance().displayImage(urlArray[2], morePictureHolder.ivRight);
                morePictureHolder.tvAuthor.setText(listData.author);
                morePictureHolder.tvTime.setText(listData.dateline);
                morePictureHolder.tvCommentSize.setText(listData.comment_number + " 评论");
                break;
            case TYPE_SINGLE_PICTURE:
                SubscribeDetailInfo.SubscribeDetailData listData2 = mDatas.get(position);
                String[] urlArray2 = getImgUrls(listData2.image);

                // Guards the zero-URL case, which also maps to this type; in that case no image
                // request is made for the icon.
                if (urlArray2.length > 0) {
                    ImageLoader.getInstance().displayImage(urlArray2[0], singlePictureHolder.ivIcon);
                }
                singlePictureHolder.tvTitle.setText(listData2.title);
                singlePictureHolder.tvAuthor.setText(listData2.editor);
                singlePictureHolder.tvAuthor.setText(listData2.author);
                singlePictureHolder.tvTime.setText(listData2.dateline);
                singlePictureHolder.tvCommentSize.setText(listData2.comment_number + " 评论");
                break;

        }

        return convertView;
    }

    /**
     * 将逗号拼接的url转换为url数组
     *
     * @param image
     * @return
     */
    @NonNull
    private String[] getImgUrls(String image) {
        // StringTokenizer skips empty tokens, so "a,,b" gives two URLs and a leading or trailing
        // comma adds none. countTokens is read before any token is consumed, so the array is sized
        // exactly.
        StringTokenizer st = new StringTokenizer(image, ",");
        String[] urlArray = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            urlArray[i] = st.nextToken();
        }
        return urlArray;
    }

    /**
     * Holds the children of the three-picture row, so they are looked up once per inflated view.
     */
    class MorePictureHolder {
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvAuthor;
        TextView tvCommentSize;
        TextView tvTime;
    }

    /**
     * Plays the same role for the single-picture row, with one icon in place of three images.
     */
    class SinglePictureHolder {
        TextView tvTitle;
        ImageView ivIcon;
        TextView tvAuthor;
        TextView tvCommentSize;
        TextView tvTime;
    }
}
