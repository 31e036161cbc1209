/*
 * Feeds a ListView with one category's articles plus one trailing "load more" row. Each article
 * row gets a three-picture or single-picture layout, chosen by counting the comma-separated URLs
 * in its cover_img field. The extra last row holds a clickable area. Tapping it bumps the page
 * counter, posts a HomeItemTop request on EventBus, shows a spinner and disables itself. The
 * footer's holder and the page counter are public fields. Tapping any article row opens the detail
 * screen with that article's id and title.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.home.HomeItemInfo;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.StringTokenizer;

public class HomeFillAdapter extends BaseAdapter {


    /**
     * Category data with name, id and the article list. getCount and getItemViewType read
     * list.size() on every call, so rows added to this list appear once the adapter is notified.
     */
    public HomeItemInfo.HomeItemData mItemData;
    private Context mContext;

    /**
     * Page number last requested. It starts at 1 and is incremented before each load-more post, so
     * the first click asks for page 2. Nothing in this class resets it.
     */
    public int mPageNo = 1;
    /**
     * Holder of the footer row most recently created or rebound in getView. It stays null until
     * that row has been shown.
     */
    public MoreDataHolder mMoreDataHolder;

    public HomeFillAdapter(Context context, HomeItemInfo.HomeItemData data) {
        this.mContext = context;
        this.mItemData = data;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three TYPE_ constants below, which run 0 to 2, since ListView uses type
        // values as recycler indices.
        return 3;
    }

    public static final int TYPE_MORE_PICTURE = 0;//三张图片
    public static final int TYPE_SINGLE_PICTURE = 1;//单图
    private static final int TYPE_MORE_DATA = 2;//加载更多

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions past the last article fall to the footer type. Because getCount returns size +
        // 1, only the last position does. Example: with 5 articles, position 5 is TYPE_MORE_DATA.
        if (position < mItemData.list.size()) {
            String[] urlArray = getImgUrls(mItemData.list.get(position));

            // Three or more URLs pick the three-picture layout, and 0 to 2 pick the single-picture
            // one. Example: cover_img "a,b" gives 2 tokens, so TYPE_SINGLE_PICTURE.
            if (urlArray.length >= 3) {
                type = TYPE_MORE_PICTURE;
            } else {
                type = TYPE_SINGLE_PICTURE;
            }
        } else {
            type = TYPE_MORE_DATA;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MorePictureHolder morePictureHolder = null;
        SinglePictureHolder singlePictureHolder = null;

        // A null convertView means a fresh row, so the layout for its type is inflated and its
        // views are cached in a tagged holder. Otherwise ListView returns a view of the same type,
        // so the tag can be cast to the matching holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_MORE_PICTURE:
                    convertView = View.inflate(mContext, R.layout.adapter_home_item_more_picture, null);
                    morePictureHolder = new MorePictureHolder();
                    morePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    morePictureHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    morePictureHolder.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    morePictureHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    morePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    convertView.setTag(morePictureHolder);
                    break;
                case TYPE_SINGLE_PICTURE:
                    convertView = View.inflate(mContext, R.layout.adapter_home_item_single_picture, null);
                    singlePictureHolder = new SinglePictureHolder();
                    singlePictureHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
                    singlePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    singlePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    convertView.setTag(singlePictureHolder);
                    break;
                case TYPE_MORE_DATA:
                    convertView = View.inflate(mContext, R.layout.adapter_home_item_more_data, null);
                    mMoreDataHolder = new MoreDataHolder();
                    mMoreDataHolder.rlMore = (RelativeLayout) convertView.findViewById(R.id.rl_more);
                    mMoreDataHolder.pbLoading = (ProgressBar) convertView.findViewById(R.id.loading);
                    convertView.setTag(mMoreDataHolder);
                    break;
                default:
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
                case TYPE_MORE_DATA:
                    mMoreDataHolder = (MoreDataHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_MORE_PICTURE:
                // getItemViewType guarantees at least three URLs here. Any URLs beyond the third
                // are not shown.
                HomeItemInfo.HomeItemListData homeItemListData = mItemData.list.get(position);
                String[] urlArray = getImgUrls(homeItemListData);

                morePictureHolder.tvTitle.setText(homeItemListData.title);
                morePictureHolder.tvAuthor.setText(homeItemListData.nickname);
                ImageLoader.getInstance().displayImage(urlArray[0], morePictureHolder.ivLeft);
                ImageLoader.getInstance().displayImage(urlArray[1], morePictureHolder.ivCenter);
                ImageLoader.getInstance().displayImage(urlArray[2], morePictureHolder.ivRight);
                break;
            case TYPE_SINGLE_PICTURE:
                HomeItemInfo.HomeItemListData homeItemListData2 = mItemData.list.get(position);
                String[] urlArray2 = getImgUrls(homeItemListData2);

                // An empty cover_img yields zero tokens. In that case no image is requested for
                // this row.
                if (urlArray2.length > 0) {
                    ImageLoader.getInstance().displayImage(urlArray2[0], singlePictureHolder.ivIcon);
                }
                singlePictureHolder.tvTitle.setText(homeItemListData2.title);
                singlePictureHolder.tvAuthor.setText(homeItemListData2.nickname);
                break;
            case TYPE_MORE_DATA:
                // A new listener is attached on every bind. It refers to the field
                // mMoreDataHolder, which is reassigned on each bind.
                mMoreDataHolder.rlMore.setOnClickListener(new PreventDoubleClickListener() {
                    @Override
                    public void onMyOnClick(View v) {
                        super.onMyOnClick(v);
                        //发出加载更多消息
                        HomeItemTop homeItemTop = new HomeItemTop(mItemData.name, String.valueOf(mItemData.id));
                        // The counter is incremented before it is copied into the event, so
                        // successive clicks request pages 2, 3, 4 and so on.
                        mPageNo++;
                        homeItemTop.pageNo = mPageNo;

                        EventBus.getDefault().post(homeItemTop);

                        //显示progressbar
                        mMoreDataHolder.pbLoading.setVisibility(View.VISIBLE);
                        //禁止更多数据的按钮可点击
                        mMoreDataHolder.rlMore.setClickable(false);
                    }
                });
                break;
            default:
                break;

        }

        // Only article rows get the detail click. The position check excludes the footer, whose
        // taps go to its rlMore listener.
        if (convertView != null && position < mItemData.list.size()) {
            convertView.setOnClickListener(new PreventDoubleClickListener() {
                @Override
                public void onMyOnClick(View v) {
                    super.onMyOnClick(v);

                    Intent intent = new Intent(mContext, InformationDetailActivity.class);
                    // The list lookup runs at click time with the final position captured from
                    // getView.
                    intent.putExtra("information_id", mItemData.list.get(position).id);
                    intent.putExtra("INFORMATION_TITLE", mItemData.list.get(position).title);
                    mContext.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    @NonNull
    private String[] getImgUrls(HomeItemInfo.HomeItemListData homeItemListData) {
        // Splits cover_img on commas. StringTokenizer skips empty tokens, so "a,,b" yields two
        // URLs and "" yields an empty array. A null cover_img makes the constructor throw
        // NullPointerException.
        StringTokenizer st = new StringTokenizer(homeItemListData.cover_img, ",");

        // countTokens is taken before any token is read, so the array size matches the loop below
        // exactly.
        String[] urlArray = new String[st.countTokens()];

        int i = 0;
        while (st.hasMoreTokens()) {
            urlArray[i++] = st.nextToken();
        }
        return urlArray;
    }

    @Override
    public int getCount() {
        // The extra row is the load-more footer, so an empty list still shows the footer alone.
        return mItemData.list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for article positions. The footer position is past the end of the list, and
        // List.get throws there.
        return mItemData.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SinglePictureHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvAuthor;
    }

    class MorePictureHolder {
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvAuthor;
    }


    /**
     * Public, so that code outside the adapter can reach the footer's button and progress bar
     * through mMoreDataHolder.
     */
    public class MoreDataHolder {
        public RelativeLayout rlMore;
        public ProgressBar pbLoading;
    }
}
