/*
 * Base fragment that caches its root view across view re-creation and runs lazyLoad at most once
 * per instance. lazyLoad runs only after both the view has been set up and
 * setUserVisibleHint(true) has arrived, in either order. onCreate and onActivityCreated each call
 * an initData hook. Every visible hint once the view is set up, and the view set-up while visible,
 * also call launchNetwork. Subclasses supply the layout id and initView.
 */
package com.telvalin.lease.telvalin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.telvalin.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * Set after the first onViewCreated and never cleared, so initView runs only once even when
     * the view is re-created.
     */
    protected boolean isViewInitiated;       //view是否已初始化
    /**
     * Only setUserVisibleHint changes this; a fragment that never gets a hint stays false and
     * never lazy-loads.
     */
    protected boolean isVisibleToUser;       //view是否可见
    protected boolean isDataInitiated;       //view初始数据是否加载过

    /**
     * Kept across onDestroyView and returned again, which is why initView is not repeated.
     */
    private View mRootView;
    protected BaseActivity mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated only the first time; later calls reuse the same view tree and its
        // state.
        if (null == mRootView) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }

        // A reused view may still sit in its old container, and a view with a parent can't be
        // added again, so it is detached first.
        final ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A re-created view skips initView but still calls loadData.
        if (!isViewInitiated)
            initView(view, savedInstanceState);
        isViewInitiated = true;
        loadData();
        if (isVisibleToUser) {
            launchNetwork();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before loadData so that a true hint arriving after the view is ready
        // triggers lazyLoad right away.
        this.isVisibleToUser = isVisibleToUser;
        loadData();

        // A pager hands the hint before the fragment is attached; the view set-up then calls it.
        if (isVisibleToUser && isViewInitiated && mContext != null) {
            launchNetwork();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // mContext is kept: replies to requests still on their way reach it after the screen is gone.
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked, but getActivity() is what gets cast and stored; mContext stays
        // null when the host is not a BaseActivity.
        if (context instanceof BaseActivity) {
            mContext = (BaseActivity) getActivity();
        }
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, @Nullable Bundle savedInstanceState);

    protected void launchNetwork() {
    }

    /**
     * Example: the hint comes first, so the view is not ready and it returns; onViewCreated later
     * finds all three flags right and loads.
     */
    private void loadData() {
        //isDataInitiated, 防止重复加载数据
        if (!isVisibleToUser || !isViewInitiated || isDataInitiated)
            return;
        // The flag is set before lazyLoad and never reset, so later hints or re-created views
        // never load again.
        isDataInitiated = true;
        lazyLoad();
    }

    protected void lazyLoad() {
    }

}
