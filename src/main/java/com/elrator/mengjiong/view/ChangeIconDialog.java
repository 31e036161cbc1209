/*
 * Dialog anchored to the bottom of the screen at full width, with three buttons for changing the
 * avatar. onCreate inflates the layout, sizes the window and looks up the buttons.
 * setDialogOnClickListener then gives the same PreventDoubleClickListener to all three buttons, so
 * the listener must tell them apart by the clicked view. The buttons exist only after onCreate has
 * run, so the listener should be set after the dialog is shown.
 */
package com.elrator.mengjiong.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elrator.mengjiong.R;

/***
 * 修改头像dialog
 */
public class ChangeIconDialog extends Dialog {

    /**
     * Kept so that the screen width can be read from the activity's WindowManager.
     */
    private Activity mActivity;
    //从图库选择
    private Button mBtnNativeGallery;
    //拍照
    private Button mBtnTakePhoto;
    //取消
    private Button mBtnCancel;
    //接口回调（返回点击事件）
    private PreventDoubleClickListener mListener;

    public void setDialogOnClickListener(PreventDoubleClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays attached.
        if (listener != null) {
            this.mListener = listener;
            //设置点击事件
            initEvent();
        }
    }

    public ChangeIconDialog(Activity context) {
        super(context, R.style.NoTitleBarDialog);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    //绑定点击事件
    private void initEvent() {
        // 如果定义了dialog的监听事件，则调用相应的事件
        mBtnNativeGallery.setOnClickListener(mListener);
        mBtnTakePhoto.setOnClickListener(mListener);
        mBtnCancel.setOnClickListener(mListener);
    }

    //主页面内容
    private void initView() {
        // setContentView runs first so that the findViewById calls below can find the buttons.
        setContentView(R.layout.dialog_change_icon);
        //配置dialog参数
        initDialogParams();
        mBtnNativeGallery = (Button) findViewById(R.id.btn_native_gallery);
        mBtnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
    }

    //配置dialog参数
    public void initDialogParams() {
        //获取屏幕宽度
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        //当前窗口
        Window dialogWindow = getWindow();
        //dialog参数信息
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //底部
        params.gravity = Gravity.BOTTOM;
        //宽度
        params.width = display.getWidth();
        //应用dialog参数
        dialogWindow.setAttributes(params);
    }
}
