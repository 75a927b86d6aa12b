/*
 * Declares the view–presenter pair for a video player screen. The presenter holds the current
 * MediaInfo, loads list pages through requestData and reports whether more remain. The view
 * receives list-change notifications and provider, follow and praise updates.
 */
package com.draralio.sdk.ui.video;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.uibase.mvp.BasePresenter;
import com.draralio.sdk.uibase.mvp.BaseView;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

public interface VideoPlayerContract {

    interface View extends BaseView<Presenter> {

        ViewGroup getBannerView();

        int getHeaderCount();

        void showError(LoadingView.Type type);

        void notifyDataSetChanged();

        void notifyItemInsert(int position);

        void notifyItemInsert(int position, int size);

        void updateFollow(Provider provider);

        void updateCpViews(MediaInfo mediaInfo);

        void setPraised(MediaInfo mediaInfo);

        void notifyDataDel(int position, VideoCommentEntity removeData);
    }

    interface Presenter extends BasePresenter {

        void setMediaInfo(MediaInfo mediaInfo);

        MediaInfo getMediaInfo();

        void requestData(boolean isReset, boolean isFirst);

        boolean hasMoreData();

        /**
         * getList returns a raw List, so callers must cast its items themselves.
         */
        List getList();

        List<PlayData> getRelatePlayData();
    }
}
