/*
 * Binds one category's task rows for a game's detail screen from the list and category flag given
 * at construction. Each bind fills the text views, then either attaches a fresh nested ItemAdapter
 * for the row's ranking entries or hides the nested list.
 */
package com.norvivel.pig.little.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.GameDetailBean;

import java.util.ArrayList;

/**
 * Task rows of one category of a game's detail: title, condition and reward; a "ranking_type"
 * category also shows each row's leaderboard.
 */
public class FragmentTestAdapter extends RecyclerView.Adapter<FragmentTestAdapter.TaskHolder> {

    private Context context;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list;
    /**
     * Fixed for the adapter's lifetime; it decides whether any row may show a ranking list.
     */
    private String categoryFlag;

    public FragmentTestAdapter(Context context, ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list, String categoryFlag) {
        this.context = context;
        this.list = list;
        this.categoryFlag = categoryFlag;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        GameDetailBean.CategoryListDTO.GameDetailListDTO item = list.get(position);
        holder.title.setText(item.getTitle());
        // Falls back to the condition text only when the description is null; an empty description
        // is still shown.
        holder.desc.setText(item.getDescInfo() != null ? item.getDescInfo() : item.getConditionInfo());
        Integer status = item.getStatus();
        // Only a status of exactly 1 shows the done label, and a null status counts as not done.
        // Otherwise the reward is shown, so an amount of 5 gives "+5元".
        holder.amount.setText(status != null && status == 1 ? "已完成" : "+" + item.getAmount() + "元");
        // The ranking list is shown only in a "ranking_type" category and only when the row has
        // rank items.
        if ("ranking_type".equals(categoryFlag) && item.getRankItems() != null) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setLayoutManager(new LinearLayoutManager(context));
            // A new layout manager and adapter are made on each bind, with the rank items copied
            // into an ArrayList for ItemAdapter.
            holder.rank.setAdapter(new ItemAdapter(context, new ArrayList<>(item.getRankItems())));
        } else {
            // Recycled holders may still show a ranking list from an earlier row, so it must be
            // hidden explicitly here.
            holder.rank.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this call throws.
        return list.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView amount;
        final RecyclerView rank;

        TaskHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_task_title);
            desc = itemView.findViewById(R.id.tv_task_desc);
            amount = itemView.findViewById(R.id.tv_task_amount);
            rank = itemView.findViewById(R.id.rv_rank);
        }
    }
}
