/*
 * Handles banner item clicks. The banner reports a tapped position, and the handler opens the
 * information detail screen for the banner entry at that index, passing its id and a fixed title.
 * The list given to the constructor replaces the initial empty list.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.content.Intent;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.home.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter implements OnItemClickListener {
    private Context mContext;
    List<BannerInfo.BannerData> mBannerDatas = new ArrayList<BannerInfo.BannerData>();

    public HomeBannerAdapter(Context context, List<BannerInfo.BannerData> datas) {
        mContext = context;
        mBannerDatas = datas;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        // position must be a valid index into mBannerDatas, or List.get throws.
        intent.putExtra("information_id", mBannerDatas.get(position).id);
        intent.putExtra("INFORMATION_TITLE", "萌囧最新资讯");
        mContext.startActivity(intent);
    }


}
