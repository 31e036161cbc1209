// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, the app's modified fork), written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Turns a vertical drag past the touch slop at the list's start or end into a pull that shifts
 * this view by half the drag. Releasing after at least 30dp of shift calls the listener. The
 * library instead measures the release against the header or footer height.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told the pull scroll (negative pulling down, positive pulling up, 0 at rest). */
    public interface OnHeaderViewHeightChangeListener {
        void scrollToYChange(int scrollToy);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnHeaderViewHeightChangeListener mOnScrollToYListener;
    private boolean mRefreshing;
    private float mDownY;
    //1: pulling down at the start, -1: pulling up at the end, 0: not pulling
    private int mPullDir;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (30 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the refreshing indicator of a pull down. */
    protected abstract void showRefreshingHeader(boolean show);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnScrollToYListener(OnHeaderViewHeightChangeListener listener) {
        mOnScrollToYListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        showRefreshingHeader(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDir == 0 && !mRefreshing) {
                    if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                        mPullDir = 1;
                    } else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                        mPullDir = -1;
                    }
                    if (mPullDir != 0) {
                        //the pull takes over the gesture: the list lets go of it
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPullDir != 0) {
                    int scroll = (int) (-dy / 2);
                    setHeaderScroll(scroll * mPullDir > 0 ? 0 : scroll);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDir != 0) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && -getScrollY() * mPullDir >= mThreshold;
                    // Unlike the library, which eases the view back and keeps its loading layout
                    // in sight while refreshing, this stub jumps back to rest at once. Refreshing
                    // shows only through showRefreshingHeader.
                    setHeaderScroll(0);
                    if (release) {
                        refresh(mPullDir == 1);
                    }
                    mPullDir = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderScroll(int y) {
        if (y != getScrollY()) {
            scrollTo(0, y);
            if (mOnScrollToYListener != null) {
                mOnScrollToYListener.scrollToYChange(y);
            }
        }
    }

    private void refresh(boolean pullDown) {
        mRefreshing = true;
        showRefreshingHeader(pullDown);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (pullDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
