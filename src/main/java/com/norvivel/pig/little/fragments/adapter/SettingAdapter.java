/*
 * Fills a settings list: each List4Bean supplies a title and an icon address that Glide loads into
 * a setting_item row. Tapping a row passes that entry's url to the ItemOnClick callback given to
 * setItemOnClick, so the screen owning the adapter decides what to open. onClick calls the
 * callback directly, so it has to be set before rows can be tapped.
 */
package com.norvivel.pig.little.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.MineConfigBean;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.myViewHodler>{

    private Context context;
    private ArrayList<MineConfigBean.List4Bean> list;
    private ItemAdapter adapter ;
    public SettingAdapter(Context context, ArrayList<MineConfigBean.List4Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public myViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_item, parent, false);
        return new myViewHodler(view);
    }


    @Override
    public void onBindViewHolder(myViewHodler hodler, final int position) {
        // Declared final so the anonymous click listener can capture this row's entry; each bind
        // installs a new listener, so a recycled holder reports the url of the entry it currently
        // shows.
        final MineConfigBean.List4Bean data = list.get(position);
        hodler.tv_title.setText(data.getName());
        // Glide is tied to the adapter's context, so the image load follows that context's
        // lifecycle.
        Glide.with(context).load(data.getImgPath()).into(hodler.icon_iv);
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClick.OnItemClick(data.getUrl());
            }
        });
    }

    class myViewHodler extends RecyclerView.ViewHolder{
        private TextView tv_title;
        private ImageView icon_iv;
        public myViewHodler(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            icon_iv = itemView.findViewById(R.id.icon_iv);

        }
    }

    /**
     * As in ItemAdapter, the list changes first and the notifications follow, so the item count is
     * already correct when the RecyclerView updates.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



    public ItemOnClick getItemOnClick() {
        return itemOnClick;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    public interface ItemOnClick {
        void OnItemClick(String jumpUrl);
    }

    private ItemOnClick itemOnClick ;

}
