package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates and binds the rows of one item type T in a MultiAdapter.
 */
public abstract class ItemViewHolder<T, VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T data);

    /**
     * The item class T, read from the subclass's type arguments.
     */
    public Class<?> getItemClass() {
        Class<?> c = getClass();
        // Walks up to the direct subclass of ItemViewHolder, because only that class names T.
        while (c.getSuperclass() != ItemViewHolder.class) {
            c = c.getSuperclass();
        }
        // That class must extend ItemViewHolder with concrete type arguments. If it uses raw types
        // or a type variable for T, the cast throws ClassCastException.
        Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        // A generic T such as List<String> yields its raw class List.
        return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
    }
}
