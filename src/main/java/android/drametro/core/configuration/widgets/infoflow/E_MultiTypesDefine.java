/*
 * Layout types for an information-flow list. Each constant carries an int that its constructor
 * stores and value() returns. getViewHolderByType switches on the constant to build an
 * I_MultiTypesViewHolder for an Activity and returns null when no case matches.
 */
package android.drametro.core.configuration.widgets.infoflow;

import android.app.Activity;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;

/**
 * 信息流列表布局类型
 * <p/>
 * 通过E_MultiTypesDefine获取对应的viewholder用于填充视图
 */
public enum E_MultiTypesDefine {
    ;

    // 数值
    private int value;

    E_MultiTypesDefine(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public I_MultiTypesViewHolder getViewHolderByType(Activity act) {
        switch (this) {
        }
        return null;
    }
}
