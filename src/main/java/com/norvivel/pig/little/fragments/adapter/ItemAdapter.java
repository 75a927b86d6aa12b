/*
 * Shows a ranking list in a RecyclerView by binding each RankItems entry from the constructor's
 * list to an item_rv_item row in onBindViewHolder. Rows at positions 0, 1 and 2 show a medal
 * image, and every other row shows the entry's own rank value as text. The adapter keeps the
 * caller's list instead of copying it, so removeData and any outside change to that list alter
 * what is shown.
 */
package com.norvivel.pig.little.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.GameDetailBean;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.myViewHodler>{

    private Context context;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list;
    public ItemAdapter(Context context, ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public myViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_item, parent, false);
        return new myViewHodler(view);
    }


    @Override
    public void onBindViewHolder(myViewHodler hodler, final int position) {
        // The medal choice below depends on the row position, not on data.getRank(), so the medals
        // only match the ranking if the list arrives in rank order with the top entry first.
        GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems data = list.get(position);

        // 前三名显示奖牌图标，其余显示排名数字
        if (position==0){
            hodler.ott_iv.setVisibility(View.VISIBLE);
            hodler.tv_num_item.setVisibility(View.GONE);
            hodler.ott_iv.setImageResource(R.drawable.one_jin );
        } else if (position==1){
            hodler.ott_iv.setVisibility(View.VISIBLE);
            hodler.tv_num_item.setVisibility(View.GONE);
            hodler.ott_iv.setImageResource(R.drawable.one_t_yin );
        }else if (position==2){
            hodler.ott_iv.setVisibility(View.VISIBLE);
            hodler.tv_num_item.setVisibility(View.GONE);
            hodler.ott_iv.setImageResource(R.drawable.one_t_tong );
        }else {
            hodler.ott_iv.setVisibility(View.GONE);
            hodler.tv_num_item.setVisibility(View.VISIBLE);
            // Concatenating with the empty string turns the rank into text; an int passed straight
            // to setText would be read as a string resource id.
            hodler.tv_num_item.setText(""+data.getRank());
        }
        hodler.tv_describe_item.setText(data.getUserName());
        // Amount is shown with a leading plus and a yuan suffix, so an amount of 12 becomes "+12
        // 元".
        hodler.tv_moneys_item.setText("+"+data.getAmount()+" 元");
    }

    class myViewHodler extends RecyclerView.ViewHolder{
        private TextView tv_num_item;
        private TextView tv_describe_item;
        private TextView tv_moneys_item;
        private ImageView ott_iv;
        public myViewHodler(View itemView) {
            super(itemView);
            tv_num_item = itemView.findViewById(R.id.tv_num_item);
            tv_describe_item = itemView.findViewById(R.id.tv_describe_item);
            tv_moneys_item = itemView.findViewById(R.id.tv_moneys_item);
            ott_iv = itemView.findViewById(R.id.ott_iv);
        }
    }

    /**
     * The entry is removed from the shared list before notifying, so getItemCount already reports
     * the new size when the RecyclerView reacts. A position outside 0..size-1 makes
     * ArrayList.remove throw.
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


    public interface OnItemClickListener {
        void OnItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems data);
    }

    private OnItemClickListener onItemClickListener ;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener ;

    }
}
