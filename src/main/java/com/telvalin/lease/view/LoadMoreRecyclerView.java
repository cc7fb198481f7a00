package com.telvalin.lease.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for the next page when it is scrolled to its end.
 * Load status: 1 loading, 0 more to load, -1 no more, -3 no more and the list fits the screen.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoad();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private int loadMoreStatus = 0;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMore(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreStatus(int status) {
        this.loadMoreStatus = status;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a downward scroll that reaches the end asks, and only while more can be loaded.
        if (dy > 0 && loadMoreStatus == 0 && onLoadMoreListener != null && !canScrollVertically(1)) {
            loadMoreStatus = 1;
            onLoadMoreListener.onLoad();
        }
    }
}
