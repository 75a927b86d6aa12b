/*
 * Shows a creator's header with a follow button above a paged list of that creator's videos.
 * onCreate reads the provider and type from the intent. Type 0 gets a three-column MultiAdapter
 * grid and any other type a linear PgcAdapter, and both read the same mediaList. loadPage appends
 * pages as the list reaches its end, guarded by loading and hasMore. follow flips the follow state
 * on the server and posts FollowEvent and FollowListEvent, while onFollowChanged applies such
 * events from other screens between registration in onCreate and unregistration in onDestroy.
 */
package com.draralio.sdk.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A creator's page: the creator with a follow toggle, then the creator's videos, 20 a page; type 0
 * shows short videos in a grid, type 1 landscape videos in a list.
 */
public class CpDetailActivity extends FragmentActivity {
    /**
     * This is sent as the page size; a reply with fewer videos is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private Provider provider;
    private int type;
    private final ArrayList<MediaInfo> mediaList = new ArrayList<>();
    /**
     * Number of pages loaded so far; the next request asks for page + 1.
     */
    private int page;
    private boolean loading;
    /**
     * It starts true so the first loadPage runs.
     */
    private boolean hasMore = true;
    private FollowViewHolder header;
    private RecyclerView.Adapter adapter;

    public static void start(Context context, Provider provider, int type) {
        // A provider without an id cannot be paged, so nothing starts.
        if (provider == null || TextUtils.isEmpty(provider.getId())) return;
        Intent intent = new Intent(context, CpDetailActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("type", type);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_cp_detail);
        provider = (Provider) getIntent().getSerializableExtra("provider");
        // A missing type defaults to 0, the grid.
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup headerContainer = findViewById(R.id.yl_cp_header);
        header = FollowViewHolder.createViewHolder(headerContainer);
        headerContainer.addView(header.itemView);
        header.bindData(provider);
        header.setOnClickListener(new FollowViewHolder.OnItemViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                follow();
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.yl_cp_recycler);
        if (type == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            MultiAdapter multiAdapter = new MultiAdapter();
            multiAdapter.register(new CpVideoViewHolder());
            multiAdapter.set(mediaList);
            multiAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The feed gets the list loaded so far, the page count and the tapped position
                    // and id, so it opens on the tapped video; cpId tells it whose videos these
                    // are.
                    LittlePageConfig.SearchBuilder builder = new LittlePageConfig.SearchBuilder()
                            .setLittleType(YLLittleType.CP).setMediaList(mediaList).setNowPage(page)
                            .setNowPosition(position).setNowVideoId(mediaList.get(position).getVideo_id());
                    LittlePageConfig config = builder.build();
                    config.cpId = provider.getId();
                    YLLittleVideoActivity.start(CpDetailActivity.this, config);
                }
            });
            adapter = multiAdapter;
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PgcAdapter();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // This fires on any scroll once the bottom is reached, even a scroll upward;
                // loadPage drops calls while a page is out or after the last page.
                if (!rv.canScrollVertically(1)) loadPage();
            }
        });
        YLEventEngine.getDefault().register(this);
        // Page 1 loads at once, since no scroll has happened yet.
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) return;
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("cp_id", provider.getId());
        params.put("sz", String.valueOf(PAGE_SIZE));
        params.put("pg", String.valueOf(page + 1));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList response) {
                loading = false;
                List<MediaInfo> data = response.getData();
                // A full page of 20 leaves hasMore true; fewer, or no data, ends paging. For
                // example, pages of 20 and 7 give 27 rows and then stop.
                hasMore = data != null && data.size() >= PAGE_SIZE;
                // An empty or missing page leaves page and the list unchanged.
                if (data == null || data.isEmpty()) return;
                page++;
                // The old size is where insertion starts: with 20 rows, 20 new ones take positions
                // 20 to 39.
                int start = mediaList.size();
                mediaList.addAll(data);
                adapter.notifyItemRangeInserted(start, data.size());
            }

            @Override
            public void onError(int code, String message, String throwable) {
                // An error only clears loading, so hasMore stays and the next scroll into the end
                // asks for the same page again.
                loading = false;
            }
        });
    }

    private void follow() {
        Map<String, String> params = new HashMap<>();
        params.put("id", provider.getId());
        // is_del 1 asks to unfollow a creator already followed, and 0 asks to follow.
        params.put("is_del", provider.isFollowd() ? "1" : "0");
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // The state flips only once the server has replied. The posted FollowEvent carries
                // this same provider object, which onFollowChanged skips by identity.
                provider.setFollowd(!provider.isFollowd());
                header.updateFollow(provider.isFollowd());
                FollowEvent event = new FollowEvent();
                event.setProvider(provider);
                YLEventEngine.getDefault().post(event);
                YLEventEngine.getDefault().post(new FollowListEvent());
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void onFollowChanged(FollowEvent event) {
        Provider changed = event.getProvider();
        // This ignores null providers, other creators and this activity's own provider object. A
        // different object with the same id, from another screen, has its follow state copied
        // here.
        if (changed != null && changed != provider && TextUtils.equals(changed.getId(), provider.getId())) {
            provider.setFollowd(changed.isFollowd());
            header.updateFollow(provider.isFollowd());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engine from delivering follow events to this finished activity.
        YLEventEngine.getDefault().unregister(this);
    }

    private class PgcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = PgcViewHolder.createViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time; a tap while the list is changing has
                    // NO_POSITION and is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        VideoActivity.start(CpDetailActivity.this, mediaList.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PgcViewHolder) holder).bindData(mediaList.get(position));
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }
}
