/*
 * A ListView adapter over items that each report a view type and a layout resource. The builder
 * supplies the number of types and a view holder for each type. getView inflates the item's layout
 * only for a new row, creates the holder once and stores it as the row's tag. Every call then
 * binds through holder.set with the position and the total count. refresh, addMore, addOne and
 * clear change the list and then notify the list view.
 */
package android.drametro.core.common.widgets.infoflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultipleTypesAdapter extends BaseAdapter {
    private static final String TAG = "MultipleTypesAdapter#";

    private Activity mStartActivity;
    private Context mContext;
    private List<I_MultiTypesItem> mData;
    private MultipleBuilder mMultipleBuilder;

    public MultipleTypesAdapter(Activity startAct, List<I_MultiTypesItem> data,
                                MultipleBuilder builder) {

        mData = new ArrayList<I_MultiTypesItem>();

        // Any null argument fails fast here, so later methods can assume a list, an activity and a
        // builder exist.
        if (data == null || startAct == null || builder == null) {
            throw new IllegalArgumentException(
                    TAG + "illegal builder or data or null activity passed! ");
        }

        // The caller's list is stored as is, so the adapter's mutators change that same list.
        // Changes the caller makes directly appear after the next notify.
        mData = data;
        mStartActivity = startAct;
        mContext = startAct;
        mMultipleBuilder = builder;
    }

    public void refresh(List<I_MultiTypesItem> data) {
        // A null list is ignored, and an empty list clears the adapter. Passing getData() itself
        // empties the adapter, because the list is cleared before it is copied back into itself.
        if (data != null) {
            mData.clear();
            addMore(data);
        }
    }

    public void addMore(List<I_MultiTypesItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addOne(I_MultiTypesItem data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<I_MultiTypesItem> getData() {
        return mData;
    }

    public int getCount() {
        return mData.size();
    }

    public I_MultiTypesItem getItem(int position) {
        return mData.get(position);
    }

    /**
     * ListView requires this value to lie between 0 and getViewTypeCount() - 1. Example: a builder
     * reporting 3 types allows types 0, 1 and 2.
     */
    public int getItemViewType(int position) {
        return mData.get(position).getMultiType();
    }

    public int getViewTypeCount() {
        return getMultipleBuilder().getTypeCount();
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        // ListView only hands back a recycled row of the same view type, so the holder in its tag
        // matches this item's type.
        if (convertView == null) {
            convertView = generateViewWithType(mContext, getItem(pos));
        }
        set(mContext, convertView, getItem(pos), pos);
        return (convertView);
    }

    private View generateViewWithType(Context context, I_MultiTypesItem item) {
        View convertView = null;
        if (item == null) {
            convertView = null;
        } else {
            convertView = inflate(context, item.getLayouts());
            int type = item.getMultiType();
            I_MultiTypesViewHolder holder = getMultipleBuilder()
                    .getViewHolderByMultiType(mStartActivity, type);
            // A builder that returns no holder for a type is reported as a NullPointerException.
            if (holder == null) {
                throw new NullPointerException("Invalid view type");
            }
            holder.init(convertView);
            convertView.setTag(holder);
        }
        return (convertView);
    }

    private void set(Context ctx, View convertView, I_MultiTypesItem item,
                     int pos) {
        // This depends on the holder tag that generateViewWithType placed on the row.
        I_MultiTypesViewHolder holder = (I_MultiTypesViewHolder) convertView.getTag();
        holder.set(ctx, convertView, item, pos, getCount());
    }

    private View inflate(Context context, int layoutRes) {
        // Inflating with a null root means the layout_ attributes on the row's root element are
        // not applied.
        return (LayoutInflater.from(context).inflate(layoutRes, null));
    }

    private MultipleBuilder getMultipleBuilder() {
        return mMultipleBuilder;
    }

    /**
     * Maps each view type number to a new holder and reports how many types exist.
     */
    public interface MultipleBuilder {
        public int getTypeCount();

        public I_MultiTypesViewHolder getViewHolderByMultiType(Activity context,
                                                               int type);
    }
}
