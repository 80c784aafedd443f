package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh widget library (not served by any registry): a label above
 * the refreshable view; dragging down from the top, or doPullRefreshing, asks the listener for
 * page one; a subclass asks for the next page at the end of its content while there is more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView label;
    private final T refreshableView;
    private final int pullDistance;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true, scrollLoadEnabled, hasMoreData = true, pullingDown, pullingUp;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence time) {
        label.setText("最后更新：" + time);
    }

    /**
     * smoothScroll is ignored in this stub and nothing scrolls; in the library's PullToRefreshBase
     * it chooses whether the header slides into view or jumps there.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDown();
            }
        }, delayMillis);
    }

    /**
     * Only the flag is cleared here, so the label keeps its refreshing text; the library also
     * resets the header and scrolls it out of sight.
     */
    public void onPullDownRefreshComplete() {
        pullingDown = false;
    }

    public void onPullUpRefreshComplete() {
        pullingUp = false;
    }

    private void startPullDown() {
        if (listener != null && !pullingDown) {
            pullingDown = true;
            hasMoreData = true;
            label.setText("刷新中...");
            listener.onPullDownToRefresh(this);
        }
    }

    protected void startPullUp() {
        if (listener != null && scrollLoadEnabled && hasMoreData && !pullingDown && !pullingUp) {
            pullingUp = true;
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return pullRefreshEnabled && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY
                && isReadyForPullDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > pullDistance) {
            startPullDown();
        }
        return true;
    }
}
