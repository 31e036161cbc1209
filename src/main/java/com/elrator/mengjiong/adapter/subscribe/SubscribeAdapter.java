/*
 * Lays out subscription entries three per list row, so row r maps to data indices 3r, 3r+1 and
 * 3r+2. A slot past the end of mDatas is blanked and gets no click listener. A filled slot opens
 * SubscribeDetailActivity with its entry when clicked. The row count is cached in mSize, so
 * notifyDatas must run after mDatas changes and before the list is refreshed.
 */
package com.elrator.mengjiong.adapter.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

	private Context mContext;
	private List<EditorAndKeywordData> mDatas;
	/**
	 * Number of rows: the ceiling of mDatas.size() / 3. Only notifyDatas sets it.
	 */
	private int mSize;

	public SubscribeAdapter(Context context, List<EditorAndKeywordData> datas) {
		mContext = context;
		mDatas = datas;

		notifyDatas();
	}

	public void notifyDatas() {
		// Rounds up. For example, 7 entries give 7 / 3 = 2 full rows, plus 1 row for the
		// remainder, so 3 rows, and the last row holds only index 6.
		mSize = mDatas.size() / 3;
		int remainSize = mDatas.size() % 3;
		if (remainSize > 0) {
			mSize++;
		}
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_subscribe, null);
		}

		RelativeLayout rlLeft = ViewHolderUtil.get(convertView, R.id.rl_left);
		ImageView ivLeft = ViewHolderUtil.get(convertView, R.id.iv_left);
		TextView tvLeft = ViewHolderUtil.get(convertView, R.id.tv_left);

		RelativeLayout rlCenter = ViewHolderUtil.get(convertView, R.id.rl_center);
		ImageView ivCenter = ViewHolderUtil.get(convertView, R.id.iv_center);
		TextView tvCenter = ViewHolderUtil.get(convertView, R.id.tv_center);

		RelativeLayout rlRight = ViewHolderUtil.get(convertView, R.id.rl_right);
		ImageView ivRight = ViewHolderUtil.get(convertView, R.id.iv_right);
		TextView tvRight = ViewHolderUtil.get(convertView, R.id.tv_right);

		EditorAndKeywordData dataLeft = null;

		// Each row covers three consecutive indices; row 2 reads indices 6, 7 and 8.
		final int positionLeft = position * 3;

		dataLeft = fillItemData(rlLeft, ivLeft, tvLeft, dataLeft, positionLeft);

		EditorAndKeywordData dataCenter = null;

		final int positionCenter = position * 3 + 1;

		dataCenter = fillItemData(rlCenter, ivCenter, tvCenter, dataCenter, positionCenter);

		EditorAndKeywordData dataRight = null;

		final int positionRight = position * 3 + 2;

		dataRight = fillItemData(rlRight, ivRight, tvRight, dataRight, positionRight);

		// One listener serves all three slots and tells them apart by the clicked view's id. The
		// size check guards against the list having shrunk since the row was bound.
		PreventDoubleClickListener mClickListener = new PreventDoubleClickListener() {

			@Override
			public void onMyOnClick(View v) {
				super.onMyOnClick(v);
				switch (v.getId()) {
				case R.id.rl_left:

					if (positionLeft < mDatas.size()) {
						startSubscribeDetail(positionLeft);
					}

					break;
				case R.id.rl_center:

					if (positionCenter < mDatas.size()) {
						startSubscribeDetail(positionCenter);
					}

					break;
				case R.id.rl_right:

					if (positionRight < mDatas.size()) {
						startSubscribeDetail(positionRight);
					}

					break;
				}
			}
		};

		// Only filled slots get the listener. Empty slots had theirs cleared in setContentEmpty,
		// which matters because recycled rows keep listeners from earlier bindings.
		if (dataLeft != null) {
			rlLeft.setOnClickListener(mClickListener);
		}

		if (dataCenter != null) {
			rlCenter.setOnClickListener(mClickListener);
		}

		if (dataRight != null) {
			rlRight.setOnClickListener(mClickListener);
		}

		return convertView;
	}

	private void startSubscribeDetail(int position) {
		Intent intent = new Intent(mContext, SubscribeDetailActivity.class);
		// The entry is passed as an intent extra, so EditorAndKeywordData must be Serializable or
		// Parcelable for this call to compile.
		intent.putExtra("GO_TO_SUBSCRIBE_DETAIL", mDatas.get(position));
		mContext.startActivity(intent);
	}

	/**
	 * Binds the slot at pos when that index exists and returns its entry. Otherwise it blanks the
	 * slot and returns the incoming data unchanged; getView always passes null, so a null result
	 * marks an empty slot.
	 */
	private EditorAndKeywordData fillItemData(RelativeLayout rl, ImageView iv, TextView tv, EditorAndKeywordData data,
											  int pos) {

		if (pos < mDatas.size()) {

			data = mDatas.get(pos);

			fillSingleObjData(iv, tv, data);
		} else {
			setContentEmpty(rl, iv, tv);
		}

		return data;
	}

	private void fillSingleObjData(ImageView iv, TextView tv, EditorAndKeywordData data) {
		ImageLoader.getInstance().displayImage(data.icon, iv);
		tv.setText(data.name);
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.subcribe_adapter_text_bg));
	}

	/**
	 * Clears the text, background, image and click listener, so a recycled row shows nothing of
	 * its previous entry.
	 */
	private void setContentEmpty(RelativeLayout rl, ImageView iv, TextView tv) {
		tv.setText("");
		tv.setBackgroundColor(Color.TRANSPARENT);
		iv.setImageResource(R.drawable.corners_white_bg);
		rl.setOnClickListener(null);
	}
}
