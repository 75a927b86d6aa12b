/*
 * RecyclerView adapter for a row of related PlayData items, each showing a Glide-loaded still and
 * a title. Items are sized from the width of the layout manager passed in, so three fit across. A
 * tap on an item reports that item's PlayData through OnItemClickListener, if one is set.
 */
package com.draralio.sdk.player.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

import java.util.List;

public class PlayDoneRelateAdapter extends RecyclerView.Adapter<PlayDoneRelateAdapter.MediaViewHolder> {
    private List<PlayData> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used only for its current width, read at each bind, to size the still and the item.
     */
    private final LinearLayoutManager mLinearLayoutManager;


    public PlayDoneRelateAdapter(LinearLayoutManager linearLayoutManager, List<PlayData> list) {
        mList = list;
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_mp_item_relate, parent, false);
        final MediaViewHolder viewHolder = new MediaViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time instead of being captured at creation,
                    // because a holder is reused for different items. NO_POSITION, for example
                    // when an item is being removed, is ignored.
                    int index = viewHolder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(mList.get(index));
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        PlayData playData = mList.get(position);
        holder.title.setText(playData.getTitle());

        // Example: a 1080 px wide list gives width 360 and height (int)(360 * 9 / 16 = 202.5) =
        // 202, a 16:9 still. The item itself is 30 dp taller to leave room for the title.
        int width = mLinearLayoutManager.getWidth() / 3;
        int height = (int) (1.0f * width * 9 / 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        holder.still.setLayoutParams(lp);

        RecyclerView.LayoutParams lp1 = new RecyclerView.LayoutParams(width, height + FSScreen.dip2px(holder.title.getContext(), 30));
        holder.itemView.setLayoutParams(lp1);

        Glide.with(holder.itemView.getContext()).load(playData.getStill()).into(holder.still);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no items are shown.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(PlayData item);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView still;
        TextView title;

        public MediaViewHolder(View itemView) {
            super(itemView);
            still = (ImageView) itemView.findViewById(R.id.yl_player_relate_still);
            title = (TextView) itemView.findViewById(R.id.yl_player_relate_title);
        }
    }

}
