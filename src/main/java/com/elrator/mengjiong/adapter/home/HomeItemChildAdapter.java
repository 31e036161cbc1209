/*
 * Renders one category's articles inside a home-list row. Position 0 uses a header layout: a
 * category icon picked by the category name, the title, the author, three cover slots and a "more"
 * link. Every later position uses the single-picture layout. The "more" link opens the full
 * article list for the category by its id. Article taps are not handled here; they are left to an
 * item click listener on the ListView, as HomeItemAdapter sets.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.AllInformationListActivity;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.home.HomeItemInfo;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.StringTokenizer;

public class HomeItemChildAdapter extends BaseAdapter {


    public HomeItemInfo.HomeItemData mItemData;
    private Context mContext;

    public HomeItemChildAdapter(Context context, HomeItemInfo.HomeItemData data) {
        this.mContext = context;
        this.mItemData = data;
    }

    @Override
    public int getViewTypeCount() {
        // The two types are TYPE_TOP and TYPE_BOTTOM, with values 0 and 1.
        return 2;
    }

    public static final int TYPE_TOP = 0;
    public static final int TYPE_BOTTOM = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the first article becomes the header. Example: a list of 4 gives one TYPE_TOP row
        // and three TYPE_BOTTOM rows.
        return (position == 0) ? TYPE_TOP : TYPE_BOTTOM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        TopViewHolder topViewHolder = null;
        BottomViewHolder bottomViewHolder = null;

        if (convertView == null) {
            switch (type) {
                case TYPE_TOP:
                    // The header uses the three-picture layout, which also holds iv_category_icon
                    // and tv_more.
                    convertView = View.inflate(mContext, R.layout.adapter_home_item_more_picture, null);
                    topViewHolder = new TopViewHolder();
                    topViewHolder.ivCategoryIcon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
                    topViewHolder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
                    topViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    topViewHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    topViewHolder.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    topViewHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    topViewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    convertView.setTag(topViewHolder);
                    break;
                case TYPE_BOTTOM:
                    convertView = View.inflate(mContext, R.layout.adapter_home_item_single_picture, null);
                    bottomViewHolder = new BottomViewHolder();
                    bottomViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
                    bottomViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    bottomViewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    convertView.setTag(bottomViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TOP:
                    topViewHolder = (TopViewHolder) convertView.getTag();
                    break;
                case TYPE_BOTTOM:
                    bottomViewHolder = (BottomViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // Every position, 0 included, maps to an article. Because getCount equals the list size,
        // an empty list shows no rows at all.
        final HomeItemInfo.HomeItemListData homeItemListData = mItemData.list.get(position);

        // A listener is built on every bind but attached only to tv_more. For any other view id,
        // nothing happens after the base call.
        PreventDoubleClickListener mListener = new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                Intent intent = new Intent(mContext, InformationDetailActivity.class);

                super.onMyOnClick(v);
                switch (v.getId()) {
                    case R.id.tv_more:
                        intent = new Intent(mContext, AllInformationListActivity.class);
                        // Passes the category id, not an article id.
                        intent.putExtra("home_info_item_id", mItemData.id);
                        mContext.startActivity(intent);
                        break;
                }
            }
        };

        switch (type) {
            case TYPE_TOP:
                // Java's switch on a String throws NullPointerException when name is null. A name
                // not listed here sets no icon.
                switch (mItemData.name) {
                    case "动漫":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.dong_man);
                        break;
                    case "声优":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.sheng_you);
                        break;
                    case "周边":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.zhou_bian);
                        break;
                    case "恶搞":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.e_gao);
                        break;
                    case "漫评":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.man_ping);
                        break;
                    case "美图":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.mei_tu);
                        break;
                    case "游戏":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.you_xi);
                        break;
                    case "榜单":
                        topViewHolder.ivCategoryIcon.setImageResource(R.mipmap.ban_dan);
                        break;
                    default:
                        break;
                }
                topViewHolder.tvTitle.setText(homeItemListData.title);
                topViewHolder.tvAuthor.setText(homeItemListData.nickname);

                // Same comma split as in HomeFillAdapter: empty tokens are skipped, so the count
                // is the number of non-empty URLs.
                StringTokenizer st = new StringTokenizer(homeItemListData.cover_img, ",");

                String[] urlArray = new String[st.countTokens()];

                int i = 0;
                while (st.hasMoreTokens()) {
                    urlArray[i++] = st.nextToken();
                }

                // Fills the three slots from the URLs available. With 3 URLs they map one to one.
                // With 2, left and center get them and the right repeats the first. With 1, it
                // fills all three. With 0 or more than 3 URLs, none of these branches runs and no
                // images are requested.
                if (urlArray.length == 3) {
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivLeft);
                    ImageLoader.getInstance().displayImage(urlArray[1], topViewHolder.ivCenter);
                    ImageLoader.getInstance().displayImage(urlArray[2], topViewHolder.ivRight);
                }
                if (urlArray.length == 2) {
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivLeft);
                    ImageLoader.getInstance().displayImage(urlArray[1], topViewHolder.ivCenter);
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivRight);
                }
                if (urlArray.length == 1) {
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivLeft);
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivCenter);
                    ImageLoader.getInstance().displayImage(urlArray[0], topViewHolder.ivRight);
                }
                topViewHolder.tvMore.setOnClickListener(mListener);
                break;
            case TYPE_BOTTOM:
                // Bottom rows pass cover_img whole, as a single URL, without splitting on commas.
                ImageLoader.getInstance().displayImage(homeItemListData.cover_img, bottomViewHolder.ivIcon);
                bottomViewHolder.tvTitle.setText(homeItemListData.title);
                bottomViewHolder.tvAuthor.setText(homeItemListData.nickname);
                break;
            default:
                break;

        }
        return convertView;
    }

    @Override
    public int getCount() {
        // No footer row here, unlike HomeFillAdapter.
        return mItemData.list.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemData.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TopViewHolder {
        ImageView ivCategoryIcon;
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvAuthor;
        TextView tvMore;
    }

    class BottomViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvAuthor;
    }
}
