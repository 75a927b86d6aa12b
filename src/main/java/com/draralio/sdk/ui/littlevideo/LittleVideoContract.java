/*
 * Declares the two halves of a view–presenter pair built on MediaInfo and AdEntity data. View
 * extends BaseView typed to this Presenter, and Presenter extends BasePresenter. The presenter
 * side covers loading in both directions, preloading around the playing index, list access, ad
 * requests, scroll-state handling and album data. The view side takes whole-list and item-level
 * change notifications, scrolling, playback by position and error display, and reports its current
 * position.
 */
package com.draralio.sdk.ui.littlevideo;

import android.support.v7.widget.RecyclerView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.mvp.BasePresenter;
import com.draralio.sdk.uibase.mvp.BaseView;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public interface LittleVideoContract {

    interface View extends BaseView<Presenter>{
        void notifyDataChanged();
        void notifyItemChange(int position);
        void notifyItemInsert(int position);
        void notifyItemRangeInsert(int start,int count);
        void scrollToTop();
        void onNoAD(AdEntity adEntity);
        void notifyVideoPositionChanged(MediaInfo data);
        void play(int position,boolean autoStart);
        void showError(LoadingView.Type type);

        int getCurrentPosition();
    }

    interface Presenter extends BasePresenter{
        void loadData(boolean isFirst,boolean isAutoLoad);
        void playVideo(int position);
        boolean hasMoreData();
        boolean upHasMoreData();
        void upLoadData();
        void preload(int currentPlayIndex);
        /**
         * The list is handed out and replaced as raw List and ArrayList types, so callers cast its
         * elements themselves.
         */
        List getList();

        void setList(ArrayList list);


        void requestFeedAd(AdEntity adEntity);
        void requestFeedAd(boolean insertFirst);
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void requestTextAd(AdEntity adEntity);
        void requestVerticalCoolAd(AdEntity adEntity);

        void onAlbumDataLoaded(int position, List<MediaInfo> mData);
    }
}
