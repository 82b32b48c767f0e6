/*
 * Exposes a label view and callbacks for when it floats or sinks.
 */
package android.drametro.core.common.widgets.infoflow;

import android.view.View;

public interface ListFloatingLabel {

	void onFloated();
	
	void onSinked();
	
	View getLabel();
	
}
