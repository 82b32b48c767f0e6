package android.drametro.core.common.widgets.infoflow.models;

/**
 * An item that reports only a view type number, with no layout resource.
 */
public interface I_MultiTypesItem2 {
	public int getMultiType();
}
