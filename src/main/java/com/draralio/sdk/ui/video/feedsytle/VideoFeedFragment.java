/*
 * Shows a vertical feed of media items and ads in a RecyclerView and plays one video at a time
 * inside the visible item that is tapped or that appears at the top. On activity creation it
 * builds a VideoFeedPresenter, hands it the MediaInfo from the arguments, wires the adapters and
 * listeners, then asks the presenter for the first load. The presenter fills a list that it shares
 * with the adapter and reports changes back through the notify methods and updateCpViews. A single
 * PlayerModel is kept and released whenever another item starts, its item scrolls off screen, or
 * the fragment is destroyed.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

public class VideoFeedFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener{

    /**
     * Root view inflated in onCreateView; initViews, initListeners and getBannerView look their
     * children up in it, so none of them may run before onCreateView.
     */
    private View mView;

    public static VideoFeedFragment newInstance() {
        return new VideoFeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yl_fragment_video2, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: getData calls mPresenter, so the presenter must exist first;
        // initListeners uses the adapters and load-more view made in initViews; requestData comes
        // last because the presenter's callbacks touch mRecyclerView and mLoadMoreAdapter.
        mPresenter = getPresenter();
        getData(getArguments());
        initViews();
        initListeners();
        mPresenter.requestData(true, true);
    }

    /**
     * Reads the fragment arguments, not saved state; a null bundle, a missing "data" key or a
     * value of another type leaves the presenter's media info unset.
     */
    protected void getData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }
        Serializable data = savedInstanceState.getSerializable("data");
        if (null != data && data instanceof MediaInfo) {
            MediaInfo info = (MediaInfo) data;
            mPresenter.setMediaInfo(info);
        }
    }

    protected VideoPlayerContract.Presenter getPresenter() {
        VideoPlayerContract.Presenter presenter = new VideoFeedPresenter(getContext(), this);
        return presenter;
    }

    @Override
    public void onNewIntent(MediaInfo info) {
        // A call that arrives before onActivityCreated has made the presenter is dropped.
        if (null == mPresenter) {
            return;
        }
        mPresenter.setMediaInfo(info);
        mPresenter.requestData(true, true);
    }


    @Override
    public boolean canBack() {
        // Back is consumed only while a player exists and reports that it can handle it.
        return null != mPlayerModel && mPlayerModel.canBack();
    }

    private TryCatchLinearLayoutManager mLinearLayoutManager;
    private MultiAdapter mRawAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    private RecyclerView mRecyclerView;

    private LoadMoreView mLoadMoreView;

    private void initViews() {
        mRecyclerView = mView.findViewById(R.id.ui_recycler);
        mLinearLayoutManager = new TryCatchLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRawAdapter = new MultiAdapter();
        mRawAdapter.register(new MediaDetailViewHolder());
        mRawAdapter.register(new RelateAdViewHolder2());

        // The adapter and the ad holder listener both work on the presenter's list, which the
        // presenter later grows with pages and ads before calling the notify methods below.
        mRawAdapter.set(mPresenter.getList());
        mRawAdapter.setOnCreateHolderListener(new AdOnCreateViewHolderListener() {
            @Override
            public List getList() {
                return mPresenter.getList();
            }
        });
        mLoadMoreView = new LoadMoreView(getContext());

        // LoadMoreAdapter wraps the item adapter and adds the footer view, so positions reported
        // to it match positions in the presenter's list.
        mLoadMoreAdapter = new LoadMoreAdapter(mRawAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(2);
        mRecyclerView.setAdapter(mLoadMoreAdapter);
    }

    private void initListeners() {
        mRawAdapter.setOnItemClickListener(this);
        mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Attaching reports a view of an InnerFeedViewHolder's media at its adapter position;
        // detaching releases the player only if it is playing that holder's video, so playback
        // stops once its item scrolls away.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof InnerFeedViewHolder) {
                    ReporterEngine.instance().reportVideoShow(((InnerFeedViewHolder) holder).mMediaInfo, holder.getAdapterPosition());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof InnerFeedViewHolder) {
                    if (null != mPlayerModel) {
                        InnerFeedViewHolder viewHolder = (InnerFeedViewHolder) holder;
                        if (mPlayerModel.checkPlaying(viewHolder.mMediaInfo.getVideo_id())) {
                            mPlayerModel.release();
                        }
                    }
                }
            }
        });

        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // Tapping the footer shows the loading state right away and asks for the next page
                // without reloading.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.requestData(false, false);
            }
        });


        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.requestData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            // With a null or empty list the footer is told there is no data at all.
            @Override
            public boolean noData() {
                return mPresenter.getList() == null || mPresenter.getList().size() <= 0;
            }

            @Override
            public void load(int type) {
                // Type 1 shows the loading footer, 2 shows the no-data footer, 3 hides it; any
                // other value changes nothing.
                switch (type) {
                    case 1:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case 2:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case 3:
                        mLoadMoreView.dismiss();
                        break;
                }

            }
        });
    }

    @Override
    public void showError(LoadingView.Type type) {
    }

    /**
     * Called once the head media item is in the list; play(0) is posted so it runs after the
     * refresh has laid out position 0.
     */
    @Override
    public void updateCpViews(MediaInfo info) {
        mLoadMoreAdapter.notifyDataSetChanged();
        play(0);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView throws if notified while computing layout, so in that case the update is
        // posted to run after the current pass.
        if (!mRecyclerView.isComputingLayout()) {
            mLoadMoreAdapter.notifyDataSetChanged();
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyItemInsert(final int position) {
        if (!mRecyclerView.isComputingLayout()) {
            mLoadMoreAdapter.notifyItemInserted(position);
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyItemInserted(position);
            }
        });
    }

    /**
     * Takes a start position and an item count: a list of 10 that gains a page of 5 gives (10, 5).
     */
    @Override
    public void notifyItemInsert(final int size, final int total) {
        if (!mRecyclerView.isComputingLayout()) {
            mLoadMoreAdapter.notifyItemRangeInserted(size, total);
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyItemRangeInserted(size, total);
            }
        });
    }

    @Override
    public void notifyDataDel(int position, VideoCommentEntity entity) {

    }

    @Override
    public void setPraised(MediaInfo mediaInfo) {

    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    /**
     * The presenter passes this container to the banner ad request.
     */
    @Override
    public ViewGroup getBannerView() {
        return (ViewGroup) mView.findViewById(R.id.ui_banner);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InnerFeedViewHolder) {
            play((InnerFeedViewHolder) holder, position);
        }
    }

    /**
     * Posted so the lookup happens after layout; a position with no laid-out holder yields null,
     * which fails the instanceof check, and nothing plays.
     */
    private void play(final int position) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof InnerFeedViewHolder) {
                    play((InnerFeedViewHolder) holder, position);
                }
            }
        });
    }

    private void play(InnerFeedViewHolder holder, int position) {
        if (null != mPlayerModel) {
            // The previous player is released first so only one video plays at a time.
            mPlayerModel.release();
        }
        //note : 处理第一个item特殊的情况
        if (position == 0) {
            mPlayerModel = new PlayerModel(holder.mPlayerLayoutH, holder.mCpLayoutH);
        } else {
            mPlayerModel = new PlayerModel(holder.mPlayerLayout, holder.mCpLayout);
        }
        // Starts the holder's media with the callback held in the shared FeedConfig instance.
        mPlayerModel.play(holder.mMediaInfo, FeedConfig.getInstance().getCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume only reach the current player; with none created they do nothing.
        if (null != mPlayerModel) {
            mPlayerModel.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPlayerModel) {
            mPlayerModel.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy clears its context, so page and ad results that arrive
        // afterwards are dropped.
        if (null != mPlayerModel) {
            mPlayerModel.release();
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Set once in onActivityCreated and null before it, which is why onNewIntent checks it.
     */
    protected VideoPlayerContract.Presenter mPresenter;
    /**
     * Null until the first play; replaced on each play, so it always refers to the latest one
     * started.
     */
    protected PlayerModel mPlayerModel;

}
