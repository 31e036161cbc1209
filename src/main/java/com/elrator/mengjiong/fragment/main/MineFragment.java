/*
 * Builds the "mine" tab: a pull-to-zoom scroll view whose header shows the user's avatar and name
 * and whose content holds the collection, footprint, follow-us, feedback and settings entries.
 * initData inflates the three parts into the scroll view, looks up the widgets inside them, sizes
 * the header and fills avatar and name from SPUtils. A stored "user_id" decides whether taps open
 * their target pages or the login screen. Tapping the header while signed in starts an avatar
 * change that runs through MainActivity's result listener (pick or shoot, then crop, then upload).
 * Login, logout and upload outcomes come back as EventBus events, with registration in
 * onCreateView and unregistration in onDestroy.
 */
package com.elrator.mengjiong.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.mine.AttentionUsActivity;
import com.elrator.mengjiong.activity.mine.GeneralSettingsActivity;
import com.elrator.mengjiong.activity.mine.collection.MyCollectionActivity;
import com.elrator.mengjiong.activity.mine.footprint.MyFootprintActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.login.ChangeIconInfo;
import com.elrator.mengjiong.pesenter.LoginAndRegisterPresenter;
import com.elrator.mengjiong.utils.GlobalUtil;
import com.elrator.mengjiong.utils.PhotoUtil;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.ChangeIconDialog;
import com.elrator.mengjiong.view.MineItemView;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.xutils.common.util.FileUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：“我的”页面
 */
public class MineFragment extends BaseFragment {

    /**
     * Injected by annotation from the layout; every other widget lives inside views this scroll
     * view receives in addViews, so findWidget looks them up there instead.
     */
    @ViewInject(R.id.main_mine_scroll_view)
    private PullToZoomScrollViewEx mScrollViewEx;
    private LinearLayout mLlMobileLogin;//手机号登录
    private CircleImageView mIvUserIcon;//用户头像
    private TextView mTvName;//用户昵称
    private MineItemView mMivCollect;//我的收藏
    private MineItemView mMivFootprint;//我的足迹
    private MineItemView mMivAttention;//关注我们
    private MineItemView mMivFeedback;//意见反馈
    private MineItemView mMivSetting;//通用设置
    private ChangeIconDialog mChangeIconDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregister in onDestroy. Each CommonMsg posted reaches all four CommonMsg
        // handlers below, and each one acts only on its own message string.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initEvent() {
        mLlMobileLogin.setOnClickListener(mListener);
        mMivCollect.setOnClickListener(mListener);
        mMivFootprint.setOnClickListener(mListener);
        mMivAttention.setOnClickListener(mListener);
        mMivFeedback.setOnClickListener(mListener);
        mMivSetting.setOnClickListener(mListener);
        ((MainActivity) mActivity).setOnActivityResultListener(new MainActivity.OnActivityResultListener() {
            @Override
            public void doActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        // A picked or captured photo is handed to PhotoUtil with code_zoom as the
                        // next request code, so the crop result comes back to this same listener
                        // under that case; both steps use the path set when the header was tapped.
                        case code_photo:
                            //打开相册
                            PhotoUtil.onPhotoFromPick(mActivity, code_zoom, path, data, 500, 500, 1);
                            break;
                        case code_came:
                            //打开照相机
                            PhotoUtil.onPhotoFromCamera(mActivity, code_zoom, path, 100, 100, 1);
                            break;
                        case code_zoom:
                            //裁剪
                            File bitmapFile = PhotoUtil.onPhotoZoom(path, 100, 100, 80);
                            // A null crop file counts as failure and restores the saved avatar.
                            if (bitmapFile == null) {
                                changeIconError();
                                break;
                            }
                            // The cropped image is shown at once, before the upload answers; if
                            // the upload later fails, changeIconError puts the stored icon back.
                            Bitmap bitmap = PhotoUtil.getLocalImage(bitmapFile, 100, 100);
                            mIvUserIcon.setImageBitmap(bitmap);

                            LoginAndRegisterPresenter.uploadIconImgFile(bitmapFile);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Absolute path of the cache file for the current avatar change; set on the header tap and
     * read by the result listener, so it must be set before any of the request codes below come
     * back.
     */
    private String path;
    /**
     * Request codes routed through MainActivity's result listener: photo and camera both lead on
     * to zoom, and zoom ends the flow.
     */
    public static final int code_photo = 100;
    public static final int code_came = 101;
    public static final int code_zoom = 102;

    PreventDoubleClickListener mListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                // A stored user_id means signed in: the header then starts an avatar change,
                // otherwise it opens login.
                case R.id.ll_mine_mobile_login:
                    //登录
                    if (SPUtils.contains(mActivity, "user_id")) {
                        //更换头像图片
                        File bitmapFile = new File(FileUtil.getCacheDir("mengjiong"), System.currentTimeMillis() + ".jpg");
                        path = bitmapFile.getAbsolutePath();
                        PhotoUtil.getPhotoCustom(mActivity, code_came, code_photo, bitmapFile);
                    } else {
                        GlobalUtil.startActivity(mActivity, LoginActivity.class);
                    }
                    break;
                case R.id.miv_collect:
                    //收藏
                    if (SPUtils.contains(mActivity, "user_id")) {
                        GlobalUtil.startActivity(mActivity, MyCollectionActivity.class);
                    } else {
                        // Signed out: login opens with an extra naming this entry;
                        // onLoginSuccessEvent opens the collection page when
                        // MINE_COLLECTION_LOGIN_SUCCESS is posted.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("FROM_MINE_COLLECTION", "FROM_MINE_COLLECTION");
                        startActivity(intent);
                    }
                    break;
                case R.id.miv_footprint:
                    //足迹
                    if (SPUtils.contains(mActivity, "user_id")) {
                        GlobalUtil.startActivity(mActivity, MyFootprintActivity.class);
                    } else {
                        // Same pattern as the collection entry, answered by
                        // FOOTPRINT_LOGIN_SUCCESS in onLoginSuccessEvent.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("FROM_MINE_FOOTPRINT", "FROM_MINE_FOOTPRINT");
                        startActivity(intent);
                    }
                    break;
                case R.id.miv_attention:
                    GlobalUtil.startActivity(mActivity, AttentionUsActivity.class);
                    break;
                case R.id.miv_feedback:
                    //发送email
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:feedback@mail.example"));
                    data.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                    startActivity(data);
                    break;
                case R.id.miv_setting:
                    GlobalUtil.startActivity(mActivity, GeneralSettingsActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Order matters: findWidget finds the header and entry widgets only after addViews has
        // placed them, and loadData writes into mIvUserIcon and mTvName, which findWidget assigns.
        addViews();
        findWidget();
        initScrollViewExParams();
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        loadUserIconAndName();
    }

    private void loadUserIconAndName() {
        // Empty stored values leave the layout's default avatar and text in place, so a signed-out
        // user keeps the defaults.
        String userIconSrc = (String) SPUtils.get(mActivity, "user_icon", "");
        if (!TextUtils.isEmpty(userIconSrc)) {
            ImageLoader.getInstance().displayImage(userIconSrc, mIvUserIcon);
        }
        String userName = (String) SPUtils.get(mActivity, "user_name", "");
        if (!TextUtils.isEmpty(userName)) {
            mTvName.setText(userName);
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccessEvent(CommonMsg msg) {
        if (msg.getMsg().equals("MINE_COLLECTION_LOGIN_SUCCESS")) {
            GlobalUtil.startActivity(mActivity, MyCollectionActivity.class);
        } else if (msg.getMsg().equals("MINE_FOOTPRINT_LOGIN_SUCCESS")) {
            GlobalUtil.startActivity(mActivity, MyFootprintActivity.class);
        }
    }

    /**
     * 用户登录成功, 重新加载头像和name
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserLoginReturnMineEvent(CommonMsg msg) {
        // Refreshes the header from the values now stored in SPUtils.
        if (msg.getMsg().equals("login_success")) {
            loadUserIconAndName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(CommonMsg msg) {
        if (msg.getMsg().equals("log_out")) {
            // Restores the signed-out look: default avatar and the sign-in prompt text.
            mIvUserIcon.setImageResource(R.mipmap.mobile_login);
            mTvName.setText("立即登录");
            ToastUtil.showToast(mActivity, "已退出登录...");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeIconEvent(ChangeIconInfo info) {
        // The code treats 9999 as a successful upload. Entries under the returned face URL are
        // dropped from both image caches so a later load of that URL is not served the old
        // picture. The URL then becomes the stored icon that loadUserIconAndName and
        // changeIconError read; the view is left alone because it already shows the cropped
        // bitmap.
        if (info.response_code == 9999) {
            ImageLoader.getInstance().getMemoryCache().remove(info.data.face);
            ImageLoader.getInstance().getDiskCache().remove(info.data.face);

            SPUtils.put(mActivity, "user_icon", info.data.face);
        } else {
            changeIconError();
        }
    }

    /**
     * 更换头像失败
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeIconErrorEvent(CommonMsg msg) {
        if (msg.getMsg().equals("CHANGE_FACE_ICON_ERROR")) {
            changeIconError();
        }
    }

    /**
     * Shared by crop failure, non-success upload responses and the error event: it shows a toast
     * and reloads the avatar from the last stored icon URL, undoing the bitmap set after cropping.
     */
    private void changeIconError() {
        ToastUtil.showToast(mActivity, "更换头像失败...");
        // 还原
        String userIcon = (String) SPUtils.get(mActivity, "user_icon", "");
        ImageLoader.getInstance().displayImage(userIcon, mIvUserIcon);
    }


    /**
     * Three layouts make up the scroll view: the image that stretches on pull, the header laid
     * over it, and the scrolling list of entries.
     */
    private void addViews() {
        //放大的图片
        View zoomImgView = View.inflate(mActivity, R.layout.main_mine_zoom_img_view, null);
        //头布局
        View zoomHeaderView = View.inflate(UIUtil.getContext(), R.layout.main_mine_zoom_header_view, null);
        //内容布局
        View zoomContentView = View.inflate(UIUtil.getContext(), R.layout.main_mine_zoom_content_view, null);

        mScrollViewEx.setZoomView(zoomImgView);
        mScrollViewEx.setHeaderView(zoomHeaderView);
        mScrollViewEx.setScrollContentView(zoomContentView);
    }

    private void initScrollViewExParams() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenHeight = displayMetrics.heightPixels; // 屏幕高度（像素）
        int mScreenWidth = displayMetrics.widthPixels; // 屏幕宽度（像素）

        //设置头布局和放大图片的parentView的高度
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        mScrollViewEx.setHeaderLayoutParams(headerParams);

    }


    private void findWidget() {
        // The cast requires the header layout's root to be a RelativeLayout; the entries come from
        // the pull root ScrollView that wraps the content view.
        RelativeLayout headerView = (RelativeLayout) mScrollViewEx.getHeaderView();
        mLlMobileLogin = (LinearLayout) headerView.findViewById(R.id.ll_mine_mobile_login);
        mIvUserIcon = (CircleImageView) headerView.findViewById(R.id.iv_user_icon);
        mTvName = (TextView) headerView.findViewById(R.id.tv_name);

        ScrollView zoomContentView = mScrollViewEx.getPullRootView();
        mMivCollect = (MineItemView) zoomContentView.findViewById(R.id.miv_collect);
        mMivFootprint = (MineItemView) zoomContentView.findViewById(R.id.miv_footprint);
        mMivAttention = (MineItemView) zoomContentView.findViewById(R.id.miv_attention);
        mMivFeedback = (MineItemView) zoomContentView.findViewById(R.id.miv_feedback);
        mMivSetting = (MineItemView) zoomContentView.findViewById(R.id.miv_setting);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
