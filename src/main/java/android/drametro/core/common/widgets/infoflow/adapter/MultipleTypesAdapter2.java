/*
 * Feeds a RecyclerView from a list of items that each report their own view type, and keeps a side
 * table of the positions bound to floating-label holders. getItemViewType returns the item's
 * multi-type, RecyclerView passes it to onCreateViewHolder, and the injected MultipleBuilder turns
 * it into a holder that is linked back to this adapter and initialised before binding.
 * onBindViewHolder records each holder that implements ListFloatingLabel under its position, and
 * the lookup methods at the end search that table. refresh, clear and removeDataByPostion keep the
 * table in step with the list, so changes made directly through getData leave it stale.
 */
package android.drametro.core.common.widgets.infoflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.widgets.infoflow.ListFloatingLabel;
import android.drametro.core.common.widgets.infoflow.holders.AbsMultiTypesViewHolder2;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem2;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultipleTypesAdapter2 extends RecyclerView.Adapter<AbsMultiTypesViewHolder2> {

    private static final String TAG = "MultipleTypesAdapter#";

    /**
     * Kept apart from mContext because the builder receives the Activity itself when it creates
     * holders.
     */
    private Activity mStartActivity;

    // 浮动条目: 列表下标 -> 对应的ViewHolder
    private SparseArray<RecyclerView.ViewHolder> mFloatingLabels = new SparseArray<>();

    /**
     * Replaced in the constructor by the caller's own list, so adapter and caller share one list
     * and every change here shows in it.
     */
    private List<I_MultiTypesItem2> mData = new ArrayList<I_MultiTypesItem2>();

    private Context mContext;

    private MultipleBuilder mMultipleBuilder;

    // 对外暴露的初始化调用的方法
    public MultipleTypesAdapter2(Activity startAct, List<I_MultiTypesItem2> data, MultipleBuilder builder) {
        // All three are required; a null activity, list or builder fails here at construction.
        if (data == null || startAct == null || builder == null) {
            throw new IllegalArgumentException(TAG + "illegal builder or data or null activity passed! ");
        }
        mData = data;
        mStartActivity = startAct;
        mContext = startAct;
        mMultipleBuilder = builder;
    }

    /**
     * A null list is ignored and the current contents stay; otherwise items and recorded floating
     * labels are dropped before the new items are appended, because old positions no longer point
     * at the same items.
     */
    public void refresh(List<I_MultiTypesItem2> data) {
        if (data != null) {
            mData.clear();
            mFloatingLabels.clear();
            addMore(data);
        }
    }

    /**
     * Appending keeps existing positions valid, so the floating-label table is left as is; unlike
     * refresh there is no null check.
     */
    public void addMore(List<I_MultiTypesItem2> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addOne(I_MultiTypesItem2 data){
        mData.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        mFloatingLabels.clear();
        notifyDataSetChanged();
    }

    public List<I_MultiTypesItem2> getData() {
        return mData;
    }

    public I_MultiTypesItem2 getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getMultiType();
    }

    @Override
    public AbsMultiTypesViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // setAdapter runs before init so a holder can already use its notify helpers inside init;
        // a null holder from the builder is returned unchanged.
        AbsMultiTypesViewHolder2 holder = getMultipleBuilder().getViewHolderByMultiType(mStartActivity, viewType);
        if (holder != null) {
            holder.setAdapter(this);
            holder.init(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AbsMultiTypesViewHolder2 holder, int position) {

        // Keyed by adapter position; a later bind at the same position replaces the entry.
        if(holder instanceof ListFloatingLabel) {
            mFloatingLabels.put(position, holder);
        }
        holder.set(mContext, holder.itemView, getItem(position), position, getItemCount());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private MultipleBuilder getMultipleBuilder() {
        return mMultipleBuilder;
    }

    public interface MultipleBuilder {
        public AbsMultiTypesViewHolder2 getViewHolderByMultiType(Activity startActivity, int viewType);
    }

    // 增加对浮动条目的支持

    public void removeDataByPostion(int position) {
        // Out-of-range positions are ignored. The label table is rebuilt: the entry at the removed
        // position is dropped and each later key moves down by one, so keys {2,5,8} with position
        // 5 removed become {2,7}. Nothing is notified here;
        // AbsMultiTypesViewHolder2.notifyItemRemoved notifies right after calling this.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            SparseArray<RecyclerView.ViewHolder> shifted = new SparseArray<>();
            for (int i = 0; i < mFloatingLabels.size(); i++) {
                int key = mFloatingLabels.keyAt(i);
                if (key != position) {
                    shifted.put(key > position ? key - 1 : key, mFloatingLabels.valueAt(i));
                }
            }
            mFloatingLabels = shifted;
        }
    }

    /**
     *  这个方法并不协助滑动
     *      仅仅告诉你当前列表中是否存在浮动条目了
     * */
    public boolean hasFloatingLabelItem() {
        return mFloatingLabels.size() > 0;
    }

    /**
     * 获得targetPosition之后最近的浮动条目的ViewHolder, 没有则返回null
     * */
    public RecyclerView.ViewHolder getNextFloatingLabelHolder(int targetPosition) {
        // SparseArray keys stay in ascending order, so the first key above targetPosition is the
        // nearest one after it; keys {2,5,8} with target 5 give the holder at 8.
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < mFloatingLabels.size(); i++) {
            int key = mFloatingLabels.keyAt(i);
            if(key > targetPosition) {
                holder = mFloatingLabels.get(key);
                break;
            }
        }
        return holder;
    }

    public I_MultiTypesItem2 getLastFloatingLabelItem(int targetPosition) {

        // Looks for neighbouring keys with lastKey < targetPosition < key and returns the item at
        // lastKey. With keys {2,5,8}: target 6 gives the item at 5, target 1 gives null since no
        // key lies before it, and a target equal to a key, such as 5, matches no pair.
        I_MultiTypesItem2 item = null;
        // 寻找位于targetPosition之前最近的浮动条目对应的数据
        for (int i = 0; i < mFloatingLabels.size(); i++) {
            int key = mFloatingLabels.keyAt(i);
            int lastKey = - 1;
            if(i > 0) {
                lastKey = mFloatingLabels.keyAt(i - 1);
            }
            if(key > targetPosition && targetPosition > lastKey ) {
                if (lastKey >= 0) {
                    item = mData.get(lastKey);
                }
                break;
            }
        }
        // Targets past the last key, such as 9 for keys {2,5,8}, are not caught by the loop and
        // take the item at that last key.
        int size = mFloatingLabels.size();
        if (size > 0 && mFloatingLabels.keyAt(size - 1) < targetPosition) {
            item = mData.get(mFloatingLabels.keyAt(size - 1));
        }
        return item;
    }

}
