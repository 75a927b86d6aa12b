/*
 * Tests LoadMoreAdapter over a HeaderAndFooterAdapter with one empty header, itself over a
 * MultiAdapter of string rows, laid out at a fixed 480 by 800 so every item fits on screen. The
 * listener counts load-more requests, records each load type, and answers hasMoreData and noData
 * from the hasMore flag and the items list, which the tests change between layouts. The first test
 * checks positions and clicks through the layers; the second checks when more is asked and which
 * load type each state gives.
 */
package com.draralio.sdk.uibase.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The relate list of the video pages: rows, a header, and the load-more footer. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /**
     * Shared with rows through rows.set, and read by noData.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Every type passed to load, in call order.
     */
    private final List<Integer> loads = new ArrayList<>();
    private int requests;
    private boolean hasMore = true;
    private String clicked;
    private RecyclerView list;
    private MultiAdapter rows;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new TryCatchLinearLayoutManager(activity));
        activity.setContentView(list);
        rows = new MultiAdapter();
        rows.register(new ItemViewHolder<String, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String data) {
                ((TextView) holder.itemView).setText(position + ":" + data);
            }
        });
        // The rows read this same list: the three items added after set are shown, as the first
        // test's five children prove.
        rows.set(items);
        rows.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked = ((TextView) view).getText() + "@" + position;
            }
        });
        items.add("a");
        items.add("b");
        items.add("c");
        HeaderAndFooterAdapter headed = new HeaderAndFooterAdapter(rows);
        headed.addHeaderView(new View(activity));
        // The footer adapter wraps the headed one, so the footer comes after the header and all
        // rows.
        LoadMoreAdapter adapter = new LoadMoreAdapter(headed, new LoadMoreView(activity));
        adapter.setPreLoadNum(2);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests++;
            }

            @Override
            public boolean hasMoreData() {
                return hasMore;
            }

            @Override
            public boolean noData() {
                return items.isEmpty();
            }

            @Override
            public void load(int type) {
                loads.add(type);
            }
        });
        list.setAdapter(adapter);
        layOut();
    }

    /**
     * Measures and lays out at exact sizes because the list has no real screen, then idles the
     * main looper to run anything posted during binding.
     */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsFollowTheHeaderAndAClickNamesTheListPosition() {
        // One header, three rows and the footer: 1 + 3 + 1 = 5.
        assertEquals(5, list.getChildCount());
        assertEquals("0:a", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(2).performClick();
        // Child 2 shows row index 1 but the click reports 2: binding gets the row index, the click
        // gets the position in the outer adapter, header included.
        assertEquals("1:b@2", clicked);

        items.add("d");
        // Notifying only the inner adapter must reach the outer layers; the new row lands at child
        // 4, after the header.
        rows.notifyItemInserted(3);
        layOut();
        assertEquals("3:d", ((TextView) list.getChildAt(4)).getText().toString());
    }

    @Test
    public void moreIsAskedOncePerRowCountThenTheFooterTellsTheEnd() {
        // The first layout in setUp already asked once; laying out again with the same rows does
        // not ask again.
        assertEquals(1, requests);
        layOut();
        assertEquals(1, requests);

        items.add("d");
        rows.notifyItemInserted(3);
        layOut();
        // A fourth row changes the row count, so more is asked a second time; both requests went
        // with load type 1.
        assertEquals(2, requests);
        assertEquals("[1, 1]", loads.toString());

        hasMore = false;
        rows.notifyDataSetChanged();
        layOut();
        // With no more data the latest load type is 2; with no rows below it is 3, and no further
        // request is made.
        assertEquals(Integer.valueOf(2), loads.get(loads.size() - 1));

        items.clear();
        rows.notifyDataSetChanged();
        layOut();
        assertEquals(Integer.valueOf(3), loads.get(loads.size() - 1));
        assertEquals(2, requests);
    }
}
