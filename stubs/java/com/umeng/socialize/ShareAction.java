// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers; it reaches no share service.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains share settings but, unlike the Umeng SDK, ignores the text, title, link and image.
 * share() always reports an error to the listener instead of sending anything.
 */
public class ShareAction {
    private final Activity mActivity;
    private final List<SnsPlatform> mBoard = new ArrayList<>();
    private ShareBoardlistener mBoardListener;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) {
            mBoard.add(new SnsPlatform(media.name(), media.name(), media));
        }
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        mBoard.add(new SnsPlatform(showword, keyword, null));
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /** Shows the share board: one button per platform and added button. */
    public void open() {
        final Dialog dialog = new Dialog(mActivity);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final SnsPlatform platform : mBoard) {
            Button button = new Button(mActivity);
            button.setText(platform.mShowWord);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mBoardListener.onclick(platform, platform.mPlatform);
                }
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    public void share() {
        mListener.onError(mPlatform, new Throwable("Umeng share stand-in: " + mPlatform + " cannot be reached here"));
    }
}
