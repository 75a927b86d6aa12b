/*
 * Reads the keyword from the arguments, hands it to a new SearchResultPresenter, and then shows
 * whatever list or empty state the presenter pushes back through notifyDataChanged, showEmpty,
 * resetLoadingState and schedulingScroll. The loading flag is shared by the scroll listener and
 * those callbacks. It is set before each request and cleared when an answer or reset arrives, so a
 * fast scroll sends only one load-more at a time. The items list backs the adapter and is replaced
 * whole on every update.
 */
package com.draralio.sdk.ui.search.result;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The results of a keyword search in a two-column grid, the view of SearchResultPresenter; a tap
 * opens the short-video page at that result.
 */
public class SearchResultFragment extends Fragment {
    private SearchResultPresenter presenter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View emptyView;
    private final List<MediaInfo> items = new ArrayList<>();
    private boolean loading;

    /**
     * The keyword goes into the arguments bundle rather than a field, so it is still there when
     * the fragment is recreated and onActivityCreated reads it back.
     */
    public static SearchResultFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_search_result, container, false);
        emptyView = view.findViewById(R.id.tv_search_empty);
        recyclerView = view.findViewById(R.id.rv_search_result);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads more only when no load is pending, the user is scrolling down (dy > 0),
                // the grid cannot scroll further down, and the presenter reports more pages. The
                // presenter is assigned in onActivityCreated, after this listener is added.
                if (!loading && dy > 0 && !rv.canScrollVertically(1) && presenter.hasMore()) {
                    loading = true;
                    presenter.doLoadMore();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new SearchResultPresenter();
        // The adapter is set and the presenter attached before the search starts, so the first
        // answer has a view and an adapter to go to.
        recyclerView.setAdapter(new Adapter());
        presenter.attach(this);
        // Set before the first search so that a scroll during that request cannot also ask for a
        // next page.
        loading = true;
        presenter.onSearch(getArguments().getString("keyword"));
    }

    /**
     * Clears the flag without touching the list, so the next scroll to the bottom can ask again.
     */
    public void resetLoadingState() {
        loading = false;
    }

    public void showEmpty() {
        loading = false;
        // The grid is cleared as well as the empty text shown, so no rows from an earlier keyword
        // remain behind it.
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
    }

    public void notifyDataChanged(List<MediaInfo> data) {
        loading = false;
        emptyView.setVisibility(View.GONE);
        items.clear();
        // The rows are copied into items rather than the list being kept, so the adapter only
        // changes when this method runs.
        items.addAll(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** After a next page came in, scrolls on a little so its first row shows. */
    public void schedulingScroll() {
        // The distance is a quarter of the grid's height; for a grid 800 px tall it scrolls 200
        // px.
        recyclerView.smoothScrollBy(0, recyclerView.getHeight() / 4);
    }

    private class Adapter extends RecyclerView.Adapter<SearchResultHolder> {
        @Override
        public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final SearchResultHolder holder = new SearchResultHolder(parent.getContext(), parent, R.layout.yl_item_search_result);
            holder.setLayoutManager(layoutManager);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time and may be NO_POSITION while the row
                    // is being removed or rebound, so that case is ignored rather than used as an
                    // index.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) presenter.OnItemClick(items.get(position), position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, int position) {
            // Each row is given the whole result list along with its own item, and an empty
            // payload list.
            holder.onBindViewHolder(items.get(position), items, Collections.emptyList());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
