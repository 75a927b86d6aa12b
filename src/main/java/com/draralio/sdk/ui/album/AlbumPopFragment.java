/*
 * Shows an album's episode list in a RecyclerView whose rows, row count and click handling all
 * read from an AlbumPopPresenter created in onActivityCreated. The adapter is set and loading is
 * raised before the presenter is attached. The public methods notifyDataChanged,
 * fixScrollPosition, showError and the two loading-state methods are how the list is updated from
 * outside. Scrolling into either end asks the presenter for more in that direction, and the
 * loading flag stops a second request until it is cleared. Tapping a row makes it current, posts
 * an AlbumItemClickEvent and hides the fragment.
 */
package com.draralio.sdk.ui.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;

import java.util.Collections;

/**
 * The episode list of an album over the detail page, the view of AlbumPopPresenter: it pages up
 * and down from the current episode, and a tap picks an episode.
 */
public class AlbumPopFragment extends Fragment {
    private AlbumPopPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * True while a page request is out. Each presenter load sets it, and only updateLoadingState
     * or resetLoadingState clear it, so scrolls during a load start nothing.
     */
    private boolean loading;

    /**
     * The current episode goes into the arguments under current_media, which onCreateView reads
     * back for the title.
     */
    public static AlbumPopFragment newInstance(int style, MediaInfo current) {
        Bundle args = new Bundle();
        args.putSerializable("current_media", current);
        args.putInt("style", style);
        AlbumPopFragment fragment = new AlbumPopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_album_pop, container, false);
        MediaInfo current = (MediaInfo) getArguments().getSerializable("current_media");
        // With no episode or no album passed, the title keeps the layout's text.
        if (current != null && current.getAlbumInfo() != null) {
            ((TextView) view.findViewById(R.id.text_album_title)).setText(current.getAlbumInfo().getDisplay());
        }
        view.findViewById(R.id.ic_close_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelf();
            }
        });
        recyclerView = view.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (loading) return;
                // dy > 0 with no room left below means the last row is reached, for example after
                // a swipe that ends at the bottom. The presenter is asked for the next page only
                // when it reports more.
                if (dy > 0 && !rv.canScrollVertically(1) && presenter.downHasMore()) {
                    loading = true;
                    presenter.downLoadData();
                } else if (dy < 0 && !rv.canScrollVertically(-1) && presenter.upHasMore()) {
                    loading = true;
                    presenter.upLoadData();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new AlbumPopPresenter();
        recyclerView.setAdapter(new Adapter());
        // Loading is set before attach, so scrolls during the first load request nothing.
        loading = true;
        presenter.attach(this);
    }

    public void hideSelf() {
        // commitAllowingStateLoss lets the hide run even after state was saved; with no
        // FragmentManager nothing happens.
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    /**
     * Clears the flag, so the next scroll into an end may request another page.
     */
    public void updateLoadingState() {
        loading = false;
    }

    public void resetLoadingState() {
        loading = false;
    }

    /**
     * A count of 0 rebinds the whole list; otherwise count rows are inserted at start. For
     * example, start 20 and count 10 insert positions 20 to 29.
     */
    public void notifyDataChanged(int start, int count) {
        if (count == 0) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.getAdapter().notifyItemRangeInserted(start, count);
        }
    }

    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void fixScrollPosition() {
        // Brings the presenter's current episode into view.
        recyclerView.scrollToPosition(presenter.getCurrentPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before onActivityCreated ran.
        if (presenter != null) presenter.onDestroy();
    }

    private class Adapter extends RecyclerView.Adapter<AlbumItemHolder> {
        @Override
        public AlbumItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final AlbumItemHolder holder = new AlbumItemHolder(parent.getContext(), parent, R.layout.yl_item_album);
            holder.setStyle(presenter.getStyle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so rows
                    // inserted above do not change which item is picked.
                    int position = holder.getAdapterPosition();
                    // While the list is changing, the holder may have no position, and then the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    MediaInfo item = presenter.getMediaList().get(position);
                    presenter.setCurrentMediaInfo(item);
                    YLEventEngine.getDefault().post(new AlbumItemClickEvent(item));
                    hideSelf();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(AlbumItemHolder holder, int position) {
            // The holder gets its item, the whole list and an empty payload list.
            holder.onBindViewHolder(presenter.getMediaList().get(position), presenter.getMediaList(), Collections.emptyList());
        }

        @Override
        public int getItemCount() {
            return presenter.getMediaList().size();
        }
    }
}
