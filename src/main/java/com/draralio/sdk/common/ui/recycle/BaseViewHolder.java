package com.draralio.sdk.common.ui.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list cell of the SDK: inflates its layout, finds its views in initView(), and hands clicks
 * on the views given to proxyClick (and taps reported as single or double) to its listener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /** The item bound last; during a bind it still holds the one bound before. */
    protected T data;
    private OnItemClickListener<T> listener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // This runs from the super constructor, before the subclass's field initializers. A field
        // with an initializer would overwrite what initView set.
        initView();
    }

    protected abstract void initView();

    public abstract void onBindViewHolder(T item, List<T> dataList);

    /** A bind without payloads binds in full; with payloads the subclass updates just those. */
    public void onBindViewHolder(T item, List<T> dataList, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) onBindViewHolder(item, dataList);
        // data is set only after the full bind, so onBindViewHolder(item, dataList) must use item,
        // not data.
        data = item;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected void proxyClick(View view) {
        // A null view is ignored, so subclasses may pass optional views.
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSingleClick(v);
            }
        });
    }

    protected void onSingleClick(View view) {
        // getAdapterPosition is NO_POSITION (-1) while the adapter has changes not yet laid out.
        if (listener != null) listener.onItemClick(view, getAdapterPosition(), data);
    }

    protected void onDoubleClick(View view) {
        if (listener != null) listener.onItemClick(view, getAdapterPosition(), data);
    }

    public interface OnItemClickListener<T> {
        boolean onItemClick(View view, int position, T data);
    }
}
