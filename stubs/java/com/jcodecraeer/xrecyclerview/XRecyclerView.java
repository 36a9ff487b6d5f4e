// Stand-in for the XRecyclerView library: a RecyclerView with pull-to-refresh, load-more at the end and an empty view.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private View emptyView;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    // item count when the last load-more started; a layout only asks again once it changed
    private int loadedCount = -1;
    private float downY;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Ignored here, and no progress indicator is drawn; the library uses this style for the
     * animated indicator in its refresh header.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored too; the library uses it for the indicator in its load-more footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        loadedCount = -1;
        updateEmptyView();
    }

    public void refresh() {
        refreshing = true;
        loadedCount = -1;
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    /**
     * Only clears the flag here; the library also hides its refresh header.
     */
    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    // A drag of 60dp or more downwards that ends with the list at its top refreshes.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No header follows the finger here, so only the release triggers a refresh; the library
        // drags an arrow header and refreshes when it is pulled far enough.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density
                && !canScrollVertically(-1)) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getAdapter() != null && getAdapter().getItemCount() != loadedCount) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    // The end is reached when the list has been scrolled off its top and shows its last item.
    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing || adapter == null
                || !canScrollVertically(-1)) {
            return;
        }
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        if (last == adapter.getItemCount() - 1) {
            loadingMore = true;
            loadedCount = adapter.getItemCount();
            loadingListener.onLoadMore();
        }
    }
}
