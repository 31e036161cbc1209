/*
 * Shows the user's collected articles in a list and picks one of two row layouts per item, based
 * on how many comma-separated image URLs the item's image string holds. getItemViewType and
 * getView both split that string through getImgUrls, so the chosen layout and the number of images
 * bound always agree. Each row's delete button is shown or hidden by the item's isShowDeleteBtn
 * flag, and a click sends an unCollect request. On a confirmed success the item is removed from
 * the shared mDatas list and the list is redrawn.
 */
package com.elrator.mengjiong.adapter.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.DefaultBaseAdapter;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyCollectionAdapter extends DefaultBaseAdapter<SubscribeDetailInfo.SubscribeDetailData>{

    public boolean isNormalLayout = true;

    public MyCollectionAdapter(Context context, List<SubscribeDetailInfo.SubscribeDetailData> datas) {
        super(context, datas);
    }

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them to
     * index its pools of recycled views.
     */
    public static final int TYPE_MORE_PICTURE = 0;
    public static final int TYPE_SINGLE_PICTURE = 1;

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants; adding another layout means changing both this count and
        // the constants.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        String[] urlArray = getImgUrls(mDatas.get(position).image);

        // Three or more URLs select the three-image row, which binds only the first three. For
        // example, "a,b,c,d" gives TYPE_MORE_PICTURE, while "a" or an empty string gives
        // TYPE_SINGLE_PICTURE.
        return urlArray.length >= 3 ? TYPE_MORE_PICTURE : TYPE_SINGLE_PICTURE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        MorePictureHolder morePictureHolder = null;
        SinglePictureHolder singlePictureHolder = null;
        // A new row is inflated and its holder is stored as the view's tag, so later reuse of the
        // row skips the findViewById lookups.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_MORE_PICTURE:

                    convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_my_collection_more_picture, null);

                    morePictureHolder = new MorePictureHolder();

                    morePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    morePictureHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    morePictureHolder.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    morePictureHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    morePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    morePictureHolder.tvCommentSize = (TextView) convertView.findViewById(R.id.tv_comment_size);
                    morePictureHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    morePictureHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);

                    convertView.setTag(morePictureHolder);

                    break;
                case TYPE_SINGLE_PICTURE:

                    convertView = View.inflate(UIUtil.getContext(), R.layout.adapter_my_collection_single_picture, null);

                    singlePictureHolder = new SinglePictureHolder();

                    singlePictureHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    singlePictureHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    singlePictureHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    singlePictureHolder.tvCommentSize = (TextView) convertView.findViewById(R.id.tv_comment_size);
                    singlePictureHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    singlePictureHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);

                    convertView.setTag(singlePictureHolder);

                    break;
            }
        } else {
            // ListView only hands back a convertView that was created for the same view type, so
            // the tag cast here matches the holder built in the branch above.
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

                final SubscribeDetailInfo.SubscribeDetailData listData1 = mDatas.get(position);
                String[] urlArray1 = getImgUrls(listData1.image);

                morePictureHolder.tvTitle.setText(listData1.title);
                // Indices 0 to 2 exist here because this branch only runs when getImgUrls returned
                // three or more URLs.
                ImageLoader.getInstance().displayImage(urlArray1[0], morePictureHolder.ivLeft);
                ImageLoader.getInstance().displayImage(urlArray1[1], morePictureHolder.ivCenter);
                ImageLoader.getInstance().displayImage(urlArray1[2], morePictureHolder.ivRight);
                morePictureHolder.tvAuthor.setText(listData1.author);
                morePictureHolder.tvTime.setText(listData1.dateline);
                morePictureHolder.tvCommentSize.setText(listData1.comment_number + " 评论");

                // The listener is rebound on every call, so a recycled button acts on the item now
                // shown in this row.
                doDelete(position, morePictureHolder.btnDelete, listData1);

                break;
            case TYPE_SINGLE_PICTURE:

                final SubscribeDetailInfo.SubscribeDetailData listData2 = mDatas.get(position);
                String[] urlArray2 = getImgUrls(listData2.image);

                // An empty image string yields no URLs, so the image load is skipped instead of
                // reading index 0.
                if (urlArray2.length > 0) {
                    ImageLoader.getInstance().displayImage(urlArray2[0], singlePictureHolder.ivIcon);
                }
                singlePictureHolder.tvTitle.setText(listData2.title);
                singlePictureHolder.tvAuthor.setText(listData2.editor);
                singlePictureHolder.tvAuthor.setText(listData2.author);
                singlePictureHolder.tvTime.setText(listData2.dateline);
                singlePictureHolder.tvCommentSize.setText(listData2.comment_number + " 评论");

                doDelete(position, singlePictureHolder.btnDelete, listData2);

                break;
        }
        return convertView;
    }

    /**
     * Sets the button's visibility from the item's flag, then attaches a
     * PreventDoubleClickListener whose click starts the unCollect request for this item.
     */
    private void doDelete(final int position, Button btn, final SubscribeDetailInfo.SubscribeDetailData listData) {
        if (listData.isShowDeleteBtn) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        btn.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);

                cancelCollection(listData, position);
            }
        });
    }

    /**
     * Posts the article id, and the user id stored in SPUtils under "user_id" (empty string if
     * absent), to the unCollect endpoint as a signed JSON post. On success the item is removed
     * with mDatas.remove(listData), which matches by object rather than by the captured position.
     */
    private void cancelCollection(final SubscribeDetailInfo.SubscribeDetailData listData, final int position) {

        HttpObjectUtils<String> httpObjectUtils = new HttpObjectUtils<>(String.class);

        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", String.valueOf(listData.article_id));
        params.put("user_id", (String) SPUtils.get(mContext, "user_id", ""));

        httpObjectUtils.doObjectWithSignJsonPost("/ArticleCollect/unCollect", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int responseCode = jsonObject.getInt("response_code");
                    int data = jsonObject.getInt("data");

                    // Success requires response_code 9999 together with data 1. Any other pair, a
                    // missing key or non-JSON text shows the failure toast and leaves the list
                    // unchanged.
                    if (responseCode == 9999 && data == 1) {
                        ToastUtil.showToast(mContext, "删除成功");
                        mDatas.remove(listData);
                        // Redraws the list from the now shorter mDatas.
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(mContext, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "删除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error only shows the failure toast; the item stays in the
                // list.
                ex.printStackTrace();
                ToastUtil.showToast(mContext, "删除失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @NonNull
    private String[] getImgUrls(String imgUrls) {
        // Splits on commas. StringTokenizer skips empty tokens, so "a,,b," gives two URLs.
        // countTokens is read before any token is consumed, so the array is sized exactly.
        StringTokenizer st = new StringTokenizer(imgUrls, ",");
        int countTokens = st.countTokens();
        String[] urlArray = new String[countTokens];
        int index = 0;
        while (st.hasMoreTokens()) {
            urlArray[index++] = st.nextToken();
        }
        return urlArray;
    }

    /**
     * Views of the three-image row layout, cached as the row's tag.
     */
    class MorePictureHolder{
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvAuthor;
        TextView tvCommentSize;
        TextView tvTime;
        Button btnDelete;
    }

    /**
     * Views of the one-image row layout, cached as the row's tag.
     */
    class SinglePictureHolder{
        TextView tvTitle;
        ImageView ivIcon;
        TextView tvAuthor;
        TextView tvCommentSize;
        TextView tvTime;
        Button btnDelete;
    }
}
