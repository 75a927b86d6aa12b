/*
 * Gives each subclass one view lifecycle and one visibility signal. onCreateView inflates the
 * subclass layout, and onViewCreated runs initView, then initData, and only then marks the view as
 * created. Pager hint changes, hide/show changes, resume and pause all go through dispatchVisible.
 * It drops repeats by comparing each call with the last state it recorded, so subclasses get one
 * callback per real change. onDestroyView resets the flags so a rebuilt view counts as first seen
 * again, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.norvivel.pig.little.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.norvivel.pig.little.utils.ProgressDlgUtil;
import com.norvivel.pig.little.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: inflates getLayoutId(), then initView() and initData(); tells a
 * fragment when it is first visible to the user (onFragmentFirstVisible) and each time it becomes
 * visible (onFragmentResume), in a pager or not; sets its status bar then; hands every EventBus
 * event to onBaseEvent on the main thread.
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    private View mRootView;
    /**
     * Makes the hint and hidden callbacks do nothing until initView and initData have run;
     * onResume then reports any change that arrived earlier.
     */
    private boolean mViewCreated;
    private boolean mFirstVisible = true;
    /**
     * Last visibility passed on; dispatchVisible returns early when a call repeats it.
     */
    private boolean mVisible;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber that has no @Subscribe method; onEventMainThread below is
        // what makes this registration valid.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container, because the fragment manager adds the
        // returned view; the stored reference backs findViewById.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        mViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewCreated && isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mViewCreated && isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pager page that is not current has its hint false, so on resume only the shown,
        // unhidden fragment reports visible.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported unconditionally; if the fragment was already invisible, dispatchVisible ignores
        // the call.
        dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mVisible = false;
        mFirstVisible = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void dispatchVisible(boolean visible) {
        // Example: onResume reports true, then the pager sets the hint true again, and the second
        // call stops here. Hiding then showing gives false then true, so onFragmentResume runs
        // again but onFragmentFirstVisible does not.
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        // Becoming invisible only records the state; no callback runs for it.
        if (!visible) {
            return;
        }
        if (mFirstVisible) {
            mFirstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentResume();
        // Applied on every transition to visible, so whichever fragment is now shown sets the
        // window's status bar.
        if (immersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /** First time the user sees this fragment. */
    public void onFragmentFirstVisible() {
    }

    /** Each time the user sees this fragment, the first time included. */
    public void onFragmentResume() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        onBaseEvent(event);
    }

    public void onBaseEvent(Object event) {
    }

    public boolean immersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(isFitsSystemWindows()).init();
    }

    public boolean isFitsSystemWindows() {
        return false;
    }

    /** White status bar with dark icons. */
    public void statusBarDarkFont() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The flag is ORed into the current flags, so the other system UI settings stay as they
        // are.
        activity.getWindow().setStatusBarColor(0xFFFFFFFF);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set mRootView; the cast is unchecked, so the caller's
        // target type must match the actual view.
        return (T) mRootView.findViewById(id);
    }

    public void showLoading() {
        if (getActivity() != null) {
            ProgressDlgUtil.show(getActivity(), "加载中...");
        }
    }

    public void hideLoading() {
        ProgressDlgUtil.dismiss();
    }

    public void showMessage(String message) {
        // mContext is null until onAttach has run.
        ToastUtil.showLong(mContext, message);
    }

    /** Glide may load only into a live activity. */
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        // Contexts that are not activities, such as the application context, are not tied to an
        // activity's life and pass this check.
        return true;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }
}
