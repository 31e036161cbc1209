package com.elrator.mengjiong.view;

/**
 * @Description: Image被触摸时callback
 */
public interface OnImageTouchedListener {
    /**
     * 当图片被触摸时被调用。
     */
    void onImageTouched();
}
