/*
 * Fills a comment list from the comment server. Builder wires a RecyclerView adapter, a
 * bottom-of-list scroll listener and the LoadingView retry to one manager, and request starts a
 * fresh load for a video. load fetches one page at a time, keyed by page number and the last
 * comment's id, and appends results to the comments list that the adapter reads. The loading and
 * hasMore flags stop overlapping or pointless requests. setRecycler and setLoadingView must be
 * called before build, which uses both.
 */
package com.draralio.sdk.ui.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a comment list from the comment server, page by page as it is scrolled, and loads it again
 * when the add-comment dialog it listens to closes.
 */
public class CommentManager implements DialogInterface.OnDismissListener {
    /**
     * This is used only to inflate rows.
     */
    private Context context;
    private FragmentManager fragmentManager;
    private RecyclerView recycler;
    private LoadingView loadingView;
    /**
     * A comment level; 0 or less, including never set, makes request return without loading.
     */
    private int commentType;
    private String videoId;
    private final List<VideoCommentEntity> comments = new ArrayList<>();
    /**
     * Count of pages already merged; while it is 0, the next reply replaces the list.
     */
    private int page;
    private boolean loading;
    private boolean hasMore;

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /** Loads the first page of the video's comments; no comment type shows none. */
    public void request(String videoId) {
        this.videoId = videoId;
        // This returns after storing the id but before any reset, so the rows shown stay as they
        // are.
        if (commentType <= 0) return;
        page = 0;
        hasMore = true;
        // The reset starts a first page; clearing loading keeps a request still out from blocking
        // this one.
        loading = false;
        load();
    }

    private void load() {
        if (loading || !hasMore) return;
        loading = true;
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", videoId);
        // A first page sends an empty cursor, and later pages send the id of the last comment
        // held. For example, after page 1 returned 10 comments, page is 1 and the request carries
        // pg 2 and the tenth comment's id.
        params.put("last_comment_id", page == 0 || comments.isEmpty() ? "" : comments.get(comments.size() - 1).getComment_id());
        params.put("pg", String.valueOf(page + 1));
        // The video id is captured so a reply can be matched against the video shown when it
        // arrives.
        final String id = videoId;
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST), CommentParams.getSignedMap(params),
                new YLCallBack<CommentListEntity>() {
                    @Override
                    public void onSuccess(CommentListEntity response) {
                        // A reply for an earlier video is dropped; request already reset loading
                        // when the id changed.
                        if (!id.equals(videoId)) return;
                        loading = false;
                        List<VideoCommentEntity> list = response.getData() == null
                                ? new ArrayList<VideoCommentEntity>() : response.getData().getComments();
                        // page is 0 only for a first page, whose rows replace what was listed.
                        if (page == 0) comments.clear();
                        page++;
                        // An empty page ends paging, while a non-empty page of any size lets the
                        // next scroll ask again.
                        hasMore = !list.isEmpty();
                        comments.addAll(list);
                        recycler.getAdapter().notifyDataSetChanged();
                        if (comments.isEmpty()) {
                            loadingView.show(LoadingView.Type.NODATA);
                        } else {
                            loadingView.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String message, String throwable) {
                        loading = false;
                        // The error view shows only when nothing is listed, so a failed later page
                        // keeps the rows on screen; hasMore stays true, so scrolling tries again.
                        if (comments.isEmpty()) loadingView.show(LoadingView.Type.ERROR);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reloads from page one for the same video after the add-comment dialog closes, so a new
        // comment can appear.
        request(videoId);
    }

    public static class Builder {
        private final CommentManager manager = new CommentManager();

        public Builder setContext(Context context) {
            manager.context = context;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            manager.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setRecycler(RecyclerView recycler) {
            manager.recycler = recycler;
            return this;
        }

        public Builder setLoadingView(LoadingView loadingView) {
            manager.loadingView = loadingView;
            return this;
        }

        public CommentManager build() {
            final CommentManager m = manager;
            // m.new binds the adapter to this manager's comments list.
            m.recycler.setAdapter(m.new Adapter());
            m.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Only a downward scroll into the end asks for more; load itself drops the
                    // call while loading or after the last page.
                    if (dy > 0 && !rv.canScrollVertically(1)) m.load();
                }
            });
            m.loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // A retry restarts from the first page of the same video.
                    m.request(m.videoId);
                }
            });
            return m;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.yl_item_comment, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoCommentEntity comment = comments.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_comment_name)).setText(comment.getNickname());
            ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
