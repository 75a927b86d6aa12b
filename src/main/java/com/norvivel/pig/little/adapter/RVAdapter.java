/*
 * Subclasses give a layout and convert(). The adapter owns the item list, inflates one holder per
 * view and binds by position. It passes clicks to an optional listener with the item at the
 * holder's current position. ViewHolder caches views by id, so repeated binds skip findViewById.
 * Each list change refreshes the whole list.
 */
package com.norvivel.pig.little.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter of one item layout; convert() binds an item, a click is told with it. */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private final int layoutRes;
    /**
     * The adapter's own list. getData exposes it directly, so changes made from outside show only
     * after a notify call.
     */
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public RVAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /** The click is set here, once, so that a wrapping adapter (KRecyclerView's) may set its own after. */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // inserts or removes. NO_POSITION, seen while a layout is pending, is skipped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, data.get(pos), pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Shows the given items instead of the present ones (the list may be getData() itself). */
    public void replaceAll(List<T> list) {
        // Copying first matters: when list is getData() itself, clearing would empty it before
        // addAll. A null list clears the adapter.
        List<T> items = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // A null list changes nothing and sends no notify; an empty list still notifies.
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public int getDataSize() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // An id that is not found caches null, so it is looked up again on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: a wrong view type fails at the caller's assignment with a
            // ClassCastException.
            return (V) view;
        }

        /**
         * The setters return the holder so calls can be chained.
         */
        public ViewHolder setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
            return this;
        }

        public ViewHolder setImage(int id, int resId) {
            ImageView view = getView(id);
            view.setImageResource(resId);
            return this;
        }
    }
}
