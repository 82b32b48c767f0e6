/*
 * A row holder: init is called once for each newly inflated row, and set binds an item with its
 * position and the list size.
 */
package android.drametro.core.common.widgets.infoflow.holders;

import android.content.Context;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;

public interface I_MultiTypesViewHolder {

	public void init(View rowView);

	public void set(Context context, View rowView, I_MultiTypesItem item,
			int pos, int count);
}
