/*
 * Base for holders made by MultipleTypesAdapter2: a subclass inflates its layout through the
 * constructor, looks up its views in init once after creation, and shows data in set on each bind.
 * The adapter hands itself over through setAdapter before init, after which the notify helpers
 * forward to it; until then they do nothing.
 */
package android.drametro.core.common.widgets.infoflow.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.widgets.infoflow.adapter.MultipleTypesAdapter2;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem2;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 所有item支持的视图类型
 */
public abstract class AbsMultiTypesViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Inflated without a parent, so layout parameters declared on the layout's root are not
     * applied.
     */
    public AbsMultiTypesViewHolder2(Activity act, int layoutId) {
        super(LayoutInflater.from(act).inflate(layoutId, null));
    }

    public abstract void init(View root);

    public abstract void set(Context context, View view, I_MultiTypesItem2 item, int position, int total);

    private MultipleTypesAdapter2 mAdapter;

    public void setAdapter(MultipleTypesAdapter2 adapter) {
        mAdapter = adapter;
    }

    public final void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public final void notifyItemChanged(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (mAdapter != null) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public final void notifyItemInserted(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(position);
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        if (mAdapter != null) {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Unlike the other helpers this also removes the item from the adapter's list and shifts its
     * floating-label table before notifying.
     */
    public final void notifyItemRemoved(int position) {
        if (mAdapter != null) {
            mAdapter.removeDataByPostion(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (mAdapter != null) {
            mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
