/*
 * Binds a list of information entries to rows in one of two layouts, chosen by how many image URLs
 * the entry's comma-separated image string holds. getItemViewType and getView both split that
 * string through getImgUrls, so the chosen type and the images bound always agree. Rows are
 * recycled through holder objects stored as view tags, one holder class per layout. Tapping a row
 * opens the detail screen with that entry's numeric id and title.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.home.CategoryListInfo;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.StringTokenizer;

/**
 * 首页
 */
public class InformationListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on every call, so the count and every position follow the list's current contents.
     */
    public CategoryListInfo mCategoryListInfo;
    public final static int TYPE_MORE_PICTURE = 0;
    public final static int TYPE_SINGLE_PICTURE = 1;


    public InformationListAdapter(Context context, CategoryListInfo categoryListInfo) {
        mContext = context;
        mCategoryListInfo = categoryListInfo;
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout; ListView recycles each type separately, so a reused view always
        // carries the holder matching its viewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "a,b,c,d" yields four URLs and the three-picture type; "a,b" or an empty string
        // (zero URLs) yields the single-picture type.
        String[] urlArray = getImgUrls(mCategoryListInfo.data.get(position));
        if (urlArray.length >= 3) {
            return TYPE_MORE_PICTURE;
        } else {
            return TYPE_SINGLE_PICTURE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Only the holder for the current type gets set; the other stays null and is not touched
        // below.
        MorePictureHolder morePictureHolder = null;
        SinglePictureHolder singlePictureHolder = null;
        if (convertView == null) {
            switch (viewType) {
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
            }
        } else {
            // The tag's class matches the cast because views are recycled per type, so this view
            // was inflated for the same viewType.
            switch (viewType) {
                case TYPE_MORE_PICTURE:
                    morePictureHolder = (MorePictureHolder) convertView.getTag();
                    break;
                case TYPE_SINGLE_PICTURE:
                    singlePictureHolder = (SinglePictureHolder) convertView.getTag();
                    break;
            }
        }
        switch (viewType) {
            case TYPE_MORE_PICTURE:
                CategoryListInfo.CategoryListData listData = mCategoryListInfo.data.get(position);
                // The type guarantees at least three URLs; any beyond the third are not shown.
                String[] urlArray = getImgUrls(listData);
                morePictureHolder.tvTitle.setText(listData.title);
                morePictureHolder.tvAuthor.setText(listData.author);
                ImageLoader.getInstance().displayImage(urlArray[0],morePictureHolder.ivLeft);
                ImageLoader.getInstance().displayImage(urlArray[1],morePictureHolder.ivCenter);
                ImageLoader.getInstance().displayImage(urlArray[2],morePictureHolder.ivRight);
                break;
            case TYPE_SINGLE_PICTURE:
                listData = mCategoryListInfo.data.get(position);
                String[] urlArr = getImgUrls(listData);
                // An entry with no URLs loads no image, so a recycled row keeps the picture it
                // last displayed.
                if (urlArr.length > 0) {
                    ImageLoader.getInstance().displayImage(urlArr[0], singlePictureHolder.ivIcon);
                }
                singlePictureHolder.tvTitle.setText(listData.title);
                singlePictureHolder.tvAuthor.setText(listData.author);
                break;
        }

        if (convertView != null) {
            // A fresh listener on each bind replaces the earlier one; position is captured and the
            // entry is read again when the tap happens.
            convertView.setOnClickListener(new PreventDoubleClickListener() {
                @Override
                public void onMyOnClick(View v) {
                    super.onMyOnClick(v);
                    Intent intent=new Intent(mContext,InformationDetailActivity.class);
                    // The entry id must parse as a decimal long, or parseLong throws
                    // NumberFormatException when the row is tapped.
                    intent.putExtra("information_id",Long.parseLong(mCategoryListInfo.data.get(position).id));
                    intent.putExtra("INFORMATION_TITLE",mCategoryListInfo.data.get(position).title);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @NonNull
    private String[] getImgUrls(CategoryListInfo.CategoryListData listData) {
        // StringTokenizer skips empty tokens, so "a,,b" and ",a,b," both give two URLs; the count
        // taken first sizes the array exactly.
        StringTokenizer st = new StringTokenizer(listData.image, ",");
        int count = st.countTokens();
        String[] urlArray = new String[count];
        int i = 0;
        while (st.hasMoreTokens()) {
            urlArray [i++] = st.nextToken();
        }
        return urlArray;
    }

    @Override
    public int getCount() {
        return mCategoryListInfo.data.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryListInfo.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the five views of the three-picture layout so findViewById runs once per inflated
     * row.
     */
    class MorePictureHolder{
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvAuthor;
    }

    class SinglePictureHolder{
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvAuthor;
    }

}
