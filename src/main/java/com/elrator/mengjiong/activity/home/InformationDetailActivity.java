/*
 * Shows one news article, chosen by id, in a WebView, with comment, collect, share and follow
 * actions around it. initData reads the id and an optional title from the intent, and loadData
 * then starts presenter requests for editor info, collection state, the image list and an access
 * record before loading the article page. Results come back as EventBus events, and each handler
 * drops events whose article id or message string is not for this screen. The page reaches native
 * code through special URLs caught in shouldOverrideUrlLoading and through a JavaScript interface
 * for image taps, and native code answers with javascript: URLs. Actions that need a user id open
 * login first and store the expected success message in mLoginSuccessMsg, so the matching action
 * resumes afterwards.
 */
package com.elrator.mengjiong.activity.home;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.home.InformationEditorInfo;
import com.elrator.mengjiong.domain.image.InformationDetailImgList;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.myextends.MyTextWatcher;
import com.elrator.mengjiong.pesenter.home.InformationDetailPresenter;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资讯详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class InformationDetailActivity extends SimpleBaseActivity {
    @ViewInject(R.id.webView)
    private WebView mWebView;
    @ViewInject(R.id.et_comment)
    private EditText mEtComment;
    @ViewInject(R.id.ll_collection)
    private LinearLayout mLlCollection;
    @ViewInject(R.id.ll_comment)
    private LinearLayout mLlComment;
    @ViewInject(R.id.iv_collection)
    private ImageView mIvCollection;
    @ViewInject(R.id.iv_share)
    private ImageView mIvShare;
    @ViewInject(R.id.iv_comment)
    private ImageView mIvComment;
    @ViewInject(R.id.ll_share)
    private LinearLayout mLlShare;
    @ViewInject(R.id.tv_comment)
    private TextView mTvComment;
    @ViewInject(R.id.tv_share)
    private TextView mTvShare;

    /**
     * Stays -1 until initData reads it from the intent; every presenter call, event filter, share
     * link and page URL is keyed on it.
     */
    private long mId = -1;//资讯id
    /**
     * Set only when a matching image-list event carries an author uid; while it is null the share
     * board falls back to a fixed text.
     */
    private InformationDetailImgList mImgList;
    /**
     * Filled by splitting the image list's content_image on commas. Its size gates hiding the
     * spinner and pushing the user, and sets how many page img tags get click handlers; its first
     * entry becomes the share image.
     */
    private ArrayList<CharSequence> mImgUrls = new ArrayList<>();//所有的图片url
    /**
     * Direction handed to the presenter by doSubscribeEditor: true for subscribe:editors, false
     * for unsubscribe:editors.
     */
    private boolean isSubscribeEditor;//关注编辑
    private InformationEditorInfo mInformationEditorInfo;
    /**
     * Direction handed to the presenter by doSubscribeKeyword, set from whether the page URL
     * starts with subscribe: or unsubscribe:.
     */
    private boolean isSubscribeKeyword;//关注热点关键
    /**
     * Text after the first slash of a keyword URL; it is also pasted as-is into the refeshKeyword
     * calls.
     */
    private String mKeywordId;//关键字id
    public boolean isCollected = false;//是否已收藏
    /**
     * Set only by the collection login path, and cleared by the next check result for this
     * article.
     */
    private boolean mCollectAfterCheck = false;//登录后检查收藏的结果到来时收藏
    /**
     * Null while no login is pending; null never equals a message string, so login events this
     * screen did not ask for are ignored.
     */
    private String mLoginSuccessMsg;//本界面发起登录后等待的登录成功消息，其它资讯界面发起的登录不处理
    /**
     * The intent title wins; the image list title fills it only if it is still empty.
     */
    private String mTitle;//分享标题

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_information_detail;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        super.initData();
        //注册EventBus
        EventBus.getDefault().register(this);
        setTitle("资讯");
        mIvRight.setImageResource(R.mipmap.share_top);
        // Injection must run before loadData, which reaches mWebView and mIvCollection through
        // these fields.
        x.view().inject(this);
        // Expects a boxed Long under information_id, the type the in-page article-link branch and
        // openImage also put there.
        mId = (Long) getIntent().getExtras().get("information_id");
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("INFORMATION_TITLE"))) {
            mTitle = getIntent().getExtras().getString("INFORMATION_TITLE");
        }
        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //发布评论
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action publishes; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    publishComment();
                    handled = true;
                }
                return handled;
            }
        });
        // All four clickable views share one listener that switches on view id.
        mLlComment.setOnClickListener(mPreventDoubleClickListener);
        mLlCollection.setOnClickListener(mPreventDoubleClickListener);
        mIvRight.setOnClickListener(mPreventDoubleClickListener);
        mLlShare.setOnClickListener(mPreventDoubleClickListener);

        mEtComment.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the highlight: while the box holds text the comment button turns orange
                // and share turns white, and back when it is emptied, e.g. typing one character
                // sets ll_comment to common_orange.
                mLlShare.setBackgroundColor(s.length() > 0 ? Color.WHITE : getResources().getColor(R.color.common_orange));
                mLlComment.setBackgroundColor(s.length() > 0 ? getResources().getColor(R.color.common_orange) : Color.WHITE);

                mIvShare.setImageResource(s.length() > 0 ? R.mipmap.share_gray : R.mipmap.share);
                mIvComment.setImageResource(s.length() > 0 ? R.mipmap.comment_white : R.mipmap.comment);

                mTvShare.setTextColor(s.length() > 0 ? UIUtil.getColor(R.color.main_bottom_btn_normal) : Color.WHITE);
                mTvComment.setTextColor(s.length() > 0 ? Color.WHITE : UIUtil.getColor(R.color.main_bottom_btn_normal));
            }
        });
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//此类主要处理软键盘相关
        // The keyboard is hidden first, even when the comment turns out blank.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEtComment.getApplicationWindowToken(),
                    0);
        }
        String comment = mEtComment.getText().toString().trim();
        // Input that trims to empty does nothing.
        if (!TextUtils.isEmpty(comment)) {
            // A stored user_id is taken as being logged in.
            if (SPUtils.contains(mActivity, "user_id")) {
                doComment(comment);
                // The box is cleared only on a direct submit; the login branch keeps the text so
                // onLoginSuccessEvent can read it back from the box.
                mEtComment.setText("");
            } else {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("FROM_INFORMATION_COMMENT", "FROM_INFORMATION_COMMENT");
                mLoginSuccessMsg = "INFORMATION_DETAIL_COMMENT_LOGIN_SUCCESS";
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so its callbacks fire after returning from a target
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccessEvent(CommonMsg msg) {
        // Every CommonMsg reaches all three CommonMsg subscribers here, so each one filters by
        // string; this one accepts only the message this screen is waiting for.
        if (!msg.getMsg().equals(mLoginSuccessMsg)) {
            return;//不是本界面发起的登录
        }
        // Cleared at once, so a repeat of the same message cannot run the action twice.
        mLoginSuccessMsg = null;
        if (msg.getMsg().equals("INFORMATION_DETAIL_LOGIN_SUCCESS")) {//资讯详情登录成功
            // The flag is set before the check so an UN_COLLECTED result collects; if the article
            // is already collected, only the icon changes.
            mCollectAfterCheck = true;
            checkCollection();//检查收藏，未收藏则收藏此资讯

            // Tells the loaded page the new user id.
            setUserToWebView();
        } else if (msg.getMsg().equals("INFORMATION_DETAIL_SUBSCRIBE_LOGIN_SUCCESS")) {
            //关注编辑登录成功
            EditorAndKeywordData data = new EditorAndKeywordData();
            data.isEditor = true;
            if (mInformationEditorInfo != null) {
                // If editor info has not arrived yet, id stays unset.
                data.id = mInformationEditorInfo.data.author.id;
            }
            setUserToWebView();
            // Passes true, so the resumed action is a subscribe whichever link started it.
            InformationDetailPresenter.subscribeAuthorOrKeyword(data, true);
        } else if (msg.getMsg().equals("INFORMATION_DETAIL_SUBSCRIBE_KEYWORD_LOGIN_SUCCESS")) {
            //关注热点关键词
            EditorAndKeywordData data = new EditorAndKeywordData();
            data.isEditor = false;
            if (mKeywordId != null) {
                data.id = mKeywordId;
            }
            setUserToWebView();
            InformationDetailPresenter.subscribeAuthorOrKeyword(data, true);
        } else if (msg.getMsg().equals("INFORMATION_DETAIL_COMMENT_LOGIN_SUCCESS")) {
            //评论时登录成功，提交评论
            doComment(mEtComment.getText().toString().trim());
            // The text kept in the box during login has just been submitted by the call above.
            mEtComment.setText("");
        }
    }

    //关注编辑或关键字的结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubscribeResultEvent(CommonMsg msg) {
        // Maps presenter result strings onto page calls, with 1 for subscribed and 0 for
        // unsubscribed.
        if (msg.getMsg().equals("INFORMATION_SUBSCRIBE_AUTHOR_SUCCESS")) {
            mWebView.loadUrl("javascript:refeshAuthor(" + 1 + ")");
        } else if (msg.getMsg().equals("INFORMATION_UN_SUBSCRIBE_AUTHOR_SUCCESS")) {
            mWebView.loadUrl("javascript:refeshAuthor(" + 0 + ")");
        } else if (msg.getMsg().equals("INFORMATION_SUBSCRIBE_KEYWORD_SUCCESS")) {
            // The keyword id goes in unquoted, e.g. id 12 on subscribe gives refeshKeyword(12,1).
            mWebView.loadUrl("javascript:refeshKeyword(" + mKeywordId + "," + 1 + ")");
        } else if (msg.getMsg().equals("INFORMATION_UN_SUBSCRIBE_KEYWORD_SUCCESS")) {
            mWebView.loadUrl("javascript:refeshKeyword(" + mKeywordId + "," + 0 + ")");
        }
    }

    //编辑信息加载成功
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadEditorInfoSuccessEvent(InformationEditorInfo informationEditorInfo) {
        // Compared as strings, e.g. mId 57 matches articleId "57".
        if (!String.valueOf(mId).equals(informationEditorInfo.articleId)) {
            return;//其它资讯界面的作者信息
        }
        if (informationEditorInfo != null) {
            this.mInformationEditorInfo = informationEditorInfo;
        } else {
            showErrorData();
        }
    }

    //初始化所有图片集合
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadImgListResultSuccessEvent(InformationDetailImgList informationDetailImgList) {
        // Here articleId is compared numerically with mId.
        if (informationDetailImgList.articleId != mId) {
            return;//其它资讯界面的图片
        }
        // A non-empty author uid is taken as the sign of valid article data; without it the error
        // view is shown.
        if (!TextUtils.isEmpty(informationDetailImgList.data.author.uid)) {
            hideError();
            mIvRight.setVisibility(View.VISIBLE);
            this.mImgList = informationDetailImgList;
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = informationDetailImgList.data.title;
            }
            // E.g. "a.jpg,b.jpg" gives two entries; StringTokenizer skips empty pieces between
            // commas.
            StringTokenizer st = new StringTokenizer(informationDetailImgList.data.content_image, ",");
            while (st.hasMoreTokens()) {
                mImgUrls.add(st.nextToken());
            }
        } else {
            // The spinner is hidden before the error view appears, since onProgressChanged hides
            // it only once images exist.
            hideLoading();
            showErrorData();
        }
    }

    //加载图片失败
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadImgListErrorEvent(CommonMsg msg) {
        // The tag carries the article id as a Long, so only this article's failure shows the
        // error.
        if (msg.getMsg().equals("INFORMATION_DETAIL_LOAD_IMG_LIST_ERROR") && Long.valueOf(mId).equals(msg.getTag())) {
            showErrorData();
        }
    }

    //检查收藏结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckCollectionResultEvent(CommonMsg msg) {
        // The tag carries the article id; results for other detail screens stop here.
        if (!Long.valueOf(mId).equals(msg.getTag())) {
            return;//其它资讯界面的检查结果
        }
        if (msg.getMsg().equals("CHECK_COLLECTION_UN_COLLECTED")) {
            isCollected = false;
            mIvCollection.setImageResource(R.mipmap.collect);
            // Collects only when the login path asked for it.
            if (mCollectAfterCheck) {
                doCollection();//收藏此资讯
            }
            // Cleared on both branches so a later check does not collect on its own.
            mCollectAfterCheck = false;
        } else if (msg.getMsg().equals("CHECK_COLLECTION_COLLECTED")) {
            isCollected = true;
            mIvCollection.setImageResource(R.mipmap.collected);
            mCollectAfterCheck = false;
        }
    }

    /**
     * 把user设置给webView
     */
    private void setUserToWebView() {
        // Falls back to an empty string, and the id is pasted unquoted into the setUser call.
        String uid = (String) SPUtils.get(mActivity, "user_id", "");
        mWebView.loadUrl("javascript:setUser(" + uid + ")");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // All requests below are fired without waiting; their answers return through the event
        // handlers.
        loadEditorData();//加载作者信息
        checkCollection();//检查收藏
        loadImgsData();//加载所有图片
        // The page loads alongside the requests, so image handlers and the user push depend on
        // which finishes first.
        loadWebView();
        insertAccessRecord();//添加访问记录
    }

    /**
     * 加载编辑的信息
     */
    private void loadEditorData() {
        InformationDetailPresenter.loadEditorData(String.valueOf(mId));
    }

    /**
     * 检查是否收藏
     */
    private void checkCollection() {
        InformationDetailPresenter.checkCollection(mId);
    }

    /**
     * 加载资讯的图片
     */
    private void loadImgsData() {
        // The spinner stays until onProgressChanged sees progress above 30 with images present, or
        // until the image-list error branch hides it.
        showLoading();
        InformationDetailPresenter.loadImgsData(mId);
    }

    private void insertAccessRecord() {
        InformationDetailPresenter.insertAccessRecord(mId);
    }

    /**
     * 提交评论
     */
    private Callback.Cancelable doComment(String comment) {
        // Forwards the id, the text and the WebView to the presenter; the returned Cancelable is
        // not kept here.
        return InformationDetailPresenter.doComment(mId, comment, mWebView);
    }

    /**
     * 收藏
     */
    private void doCollection() {
        // Hands the presenter this screen, the id and the collection icon.
        InformationDetailPresenter.doCollection(this, mId, mIvCollection);
    }

    //分享结果监听
    UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The share callbacks only log the outcome.
            LogUtil.e("结果：：" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.e("错误：：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.e("取消：" + share_media);
        }
    };

    private PreventDoubleClickListener mPreventDoubleClickListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            // The base handler runs before the view-id dispatch.
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.ll_comment:
                    publishComment();
                    break;
                case R.id.ll_collection:
                    // Logged in: collect right away; otherwise login first, and collection resumes
                    // through the check path.
                    if (SPUtils.contains(mActivity, "user_id")) {
                        doCollection();
                    } else {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("FROM_INFORMATION_DETAIL", "FROM_INFORMATION_DETAIL");
                        mLoginSuccessMsg = "INFORMATION_DETAIL_LOGIN_SUCCESS";
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_right:
                // The top-bar icon and the bottom share button open the same share board.
                case R.id.ll_share://分享
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN,
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
                    // The board lists six platforms plus a custom copy_link button. The text falls
                    // back to a fixed label when the image list or its desc is missing, and the
                    // media is the first image URL or else the launcher icon.
                    new ShareAction(mActivity).setDisplayList(displaylist)
                            .addButton("copy_link", "copy_link", "copy", "copy")
                            .withText(mImgList == null || TextUtils.isEmpty(mImgList.data.desc) ? "萌囧资讯" : mImgList.data.desc)
                            .withTitle(TextUtils.isEmpty(mTitle) ? "萌囧资讯" : mTitle)
                            .withTargetUrl("http://app.example/Article/index/id/" + mId)
                            .withMedia(mImgUrls.size() > 0 ? new UMImage(mActivity, mImgUrls.get(0).toString()) :
                                    new UMImage(mActivity, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)))
                            .setListenerList(mUMShareListener)
                            .setShareboardclickCallback(shareBoardlistener)
                            .open();
                    break;
            }
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform is handled as the custom copy_link button.
            if (share_media != null) {
                // The SINA share sends no image, while other platforms attach the first image or
                // the launcher icon; in both the text repeats the title.
                if (share_media.equals(SHARE_MEDIA.SINA)) {
                    new ShareAction(mActivity).setPlatform(share_media)
                            .setCallback(mUMShareListener)
                            .withTitle(TextUtils.isEmpty(mTitle) ? "萌囧资讯" : mTitle)
                            .withText(TextUtils.isEmpty(mTitle) ? "萌囧资讯" : mTitle)
                            .withTargetUrl("http://app.example/Article/index/id/" + mId)
                            .share();
                } else {
                    new ShareAction(mActivity)
                            .setPlatform(share_media)
                            .setCallback(mUMShareListener)
                            .withTitle(TextUtils.isEmpty(mTitle) ? "萌囧资讯" : mTitle)
                            .withText(TextUtils.isEmpty(mTitle) ? "萌囧资讯" : mTitle)
                            .withMedia(mImgUrls.size() > 0 ? new UMImage(mActivity, mImgUrls.get(0).toString()) :
                                    new UMImage(mActivity, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)))
                            .withTargetUrl("http://app.example/Article/index/id/" + mId)
                            .share();
                }
            } else {
                //复制链接按钮
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the article page URL built from mId.
                cmb.setText("http://app.example/Article/index/id/" + mId);
                ToastUtil.showToast(mActivity, "已经将链接复制到剪切板");
            }
        }
    };

    //加载WebView
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWebView() {
        // JavaScript is needed for the injected javascript: calls and the image interface.
        mWebView.getSettings().setJavaScriptEnabled(true);//设置可以执行js脚本
        mWebView.loadUrl("http://app.example/Article/index/id/" + mId);
        //点击网页中的图片时回调的js接口
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the view never navigates on its own; special
                // scheme links turn into native actions and the rest are loaded explicitly.
                if (url.equals("jump:eidtor")) {
                    jumpToEditor();//跳转到编辑信息
                } else if (url.equals("subscribe:editors")) {
                    isSubscribeEditor = true;
                    doSubscribeEditor();
                } else if (url.equals("unsubscribe:editors")) {
                    isSubscribeEditor = false;
                    doSubscribeEditor();
                } else if (url.startsWith("subscribe:keywords/")) {
                    isSubscribeKeyword = true;
                    // indexOf finds the first slash, e.g. "subscribe:keywords/42" gives "42".
                    mKeywordId = url.substring(url.indexOf("/") + 1);
                    doSubscribeKeyword();//关注热点关键字
                } else if (url.startsWith("unsubscribe:keywords/")) {
                    isSubscribeKeyword = false;
                    mKeywordId = url.substring(url.indexOf("/") + 1);
                    doSubscribeKeyword();//取消关注热点关键字
                } else if (url.contains("/Article/index/")) {
                    // The last path segment is the id, e.g. ".../Article/index/id/77" opens a new
                    // detail screen for 77; a non-numeric last segment makes parseLong throw.
                    String[] split = url.split("/");
                    String articleId = split[split.length - 1];
                    Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                    intent.putExtra("information_id", Long.parseLong(articleId));
                    startActivity(intent);
                } else {
                    // Any other link loads in this same view.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Handlers are attached after each load because they must bind to the freshly
                // loaded DOM.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListner();//注册js回调
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Past 30 percent the spinner hides, but only once the image list has arrived.
                if (newProgress > 30 && mImgUrls.size() > 0) {
                    hideLoading();
                }
                if (newProgress > 80 && mImgUrls.size() > 0) {
                    // Past 80 percent a logged-in user id is pushed into the page; this can repeat
                    // on later progress callbacks.
                    String uid = (String) SPUtils.get(mActivity, "user_id", "");
                    if (!TextUtils.isEmpty(uid)) {
                        mWebView.loadUrl("javascript:setUser(" + uid + ")");
                    }
                }
            }

        });
    }

    //关注编辑
    private void doSubscribeEditor() {
        // Logged in: call the presenter with the current direction; otherwise login first.
        if (SPUtils.contains(mActivity, "user_id")) {//已经登录，直接调用接口
            EditorAndKeywordData data = new EditorAndKeywordData();
            if (mInformationEditorInfo != null) {
                // Without editor info the request goes out with no id set.
                data.id = mInformationEditorInfo.data.author.id;
            }
            data.isEditor = true;
            InformationDetailPresenter.subscribeAuthorOrKeyword(data, isSubscribeEditor);
        } else {//没登录去登录
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("FROM_INFORMATION_SUBSCRIBE", "FROM_INFORMATION_SUBSCRIBE");
            // onLoginSuccessEvent matches this message and resumes with a subscribe.
            mLoginSuccessMsg = "INFORMATION_DETAIL_SUBSCRIBE_LOGIN_SUCCESS";
            startActivity(intent);
        }
    }

    //关注热点关键词
    private void doSubscribeKeyword() {
        // Same flow as the editor path, but the id comes from the keyword URL.
        if (SPUtils.contains(mActivity, "user_id")) {//已经登录，直接调用接口
            EditorAndKeywordData data = new EditorAndKeywordData();
            if (mKeywordId != null) {
                data.id = mKeywordId;
            }
            data.isEditor = false;
            InformationDetailPresenter.subscribeAuthorOrKeyword(data, isSubscribeKeyword);
        } else {//没登录去登录
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("FROM_INFORMATION_SUBSCRIBE_KEYWORD", "FROM_INFORMATION_SUBSCRIBE_KEYWORD");
            // onLoginSuccessEvent matches this message and resumes with a subscribe to mKeywordId.
            mLoginSuccessMsg = "INFORMATION_DETAIL_SUBSCRIBE_KEYWORD_LOGIN_SUCCESS";
            startActivity(intent);
        }
    }

    //跳转到编辑信息
    private void jumpToEditor() {
        Intent intent = new Intent(mActivity, SubscribeDetailActivity.class);
        // Passes the article id as a string, not an author id.
        intent.putExtra("INFO_GO_TO_DETAIL", String.valueOf(mId));
        startActivity(intent);
    }

    /**
     * The loop runs i from 1 to mImgUrls.size(), e.g. 3 URLs hook objs[1] to objs[3], leaving the
     * first img without a handler; each handler passes its src to openImage.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        // 遍历的时候，i从1开始，跳过第一个img
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=1;i<" + (mImgUrls.size() + 1) + ";i++) " + " {" +
                "    objs[i].onclick=function() " +
                "    {  " +
                "          window.imagelistner.openImage(this.src); " +
                " return false;" +
                "    }  " + "" + "}" + "})()");
    }

    // js通信接口
    public class JavascriptInterface {
        /**
         * Context used to build and start the image viewer intent.
         */
        private Context mContext;

        public JavascriptInterface(Context context) {
            this.mContext = context;
        }

        /**
         * Called from page script with the tapped image's src; hands the viewer that URL, the full
         * URL list and the article id.
         */
        public void openImage(String img) {
            Intent intent = new Intent(mContext, ShowWebImageActivity.class);
            intent.putExtra("WEBVIEW_IMG_URL", img);
            intent.putCharSequenceArrayListExtra("WEBVIEW_IMG_ALL_URL", mImgUrls);
            intent.putExtra("information_id", mId);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
