package android.drametro.core.common.widgets.infoflow.models;

/**
 * A list item that reports its view type and the layout resource to inflate for it.
 */
public interface I_MultiTypesItem {
    int getMultiType();

    int getLayouts();
}
