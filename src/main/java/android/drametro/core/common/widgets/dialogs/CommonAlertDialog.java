/*
 * A Dialog that sets the common dialog layout as its content, using the CommonAlertDialog style
 * unless a theme is passed in.
 */
package android.drametro.core.common.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.R;

public class CommonAlertDialog extends Dialog {

	public CommonAlertDialog(Context context) {
		this(context, R.style.CommonAlertDialog);
	}

	public CommonAlertDialog(Context context, int theme) {

		super(context, theme);
		setContentView(R.layout.dialog_common);

	}

}
