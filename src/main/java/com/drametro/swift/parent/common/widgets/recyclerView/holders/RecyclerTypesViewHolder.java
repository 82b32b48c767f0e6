package com.drametro.swift.parent.common.widgets.recyclerView.holders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.drametro.swift.parent.common.widgets.recyclerView.adapter.RecyclerTypesAdapter;
import com.drametro.swift.parent.common.widgets.recyclerView.models.IRecyclerTypesItem;

/**
 * Base ViewHolder, inflates the layout in constructor and inits views in init()
 *
 */

public abstract class RecyclerTypesViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until setAdapter is called; until then every notify helper does nothing.
     */
    private RecyclerTypesAdapter mAdapter;
    public RecyclerTypesViewHolder(Activity act, int layoutId) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied.
        super(LayoutInflater.from(act).inflate(layoutId, null));
    }

    public void setAdapter(RecyclerTypesAdapter adapter){
        mAdapter = adapter;
    }

    public final void notifyDataSetChanged() {
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 相应某一项的 "内部" 数据改变后, 调用更新此视图
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemChanged(int)}.</p>
     */
    public final void notifyItemChanged(int position) {
        if(mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }

    }

    /**
     * 相应某一项或某一范围项的 "内部" 数据改变后, 调用更新此范围的视图
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int)}.</p>
     */
    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        if(mAdapter != null) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * 列表添加某一项后的更新
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemInserted(int)}.</p>
     */
    public final void notifyItemInserted(int position) {
        if(mAdapter != null) {
            mAdapter.notifyItemInserted(position);
        }
    }

    /**
     * 列表有某个数据顺序改变后的更新
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemMoved(int, int)}.</p>
     */
    public final void notifyItemMoved(int fromPosition, int toPosition) {
        if(mAdapter != null) {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * 列表添加某范围数据项后的更新
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemRangeInserted(int, int)}.</p>
     */
    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        if(mAdapter != null){
            mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * 某项数据被删除或消失
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemRemoved(int)}.</p>
     */
    public final void notifyItemRemoved(int position) {
        // Unlike the other helpers, this one also deletes the item at position from the adapter's
        // data before notifying, so the caller must not remove it first.
        if(mAdapter != null) {
            mAdapter.removeDataByPostion(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * 某个范围的项数据被删除或消失
     * <p>For more information, see the document {@link RecyclerView.Adapter#notifyItemRangeRemoved(int, int)}.</p>
     */
    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if(mAdapter != null) {
            // Only notifies. The caller must already have removed the data.
            mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Called once after construction with itemView; look up child views here.
     */
    public abstract void init(View convertView);

    /**
     * Called on every bind. pos is the item's position and size is getItemCount, which includes
     * any footer row.
     */
    public abstract void set(Context ctx, View convertView, IRecyclerTypesItem item, int pos, int size);
}
