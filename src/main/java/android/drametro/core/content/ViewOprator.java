package android.drametro.core.content;

import android.drametro.core.common.utils.CheckUtils;
import android.widget.CompoundButton;

/**
 * View操作器,用于对View相关操作支持，谨记--只能在UI线程调用
 */
public class ViewOprator {

    /**
     * 安全监听，设置加载CheckBox的Checked状态的工具函数
     * <p/>
     * 防止盲目给CheckBox加CheckedChangeListener导致界面初始状态即执行了监听的回调
     *
     * @param box       CheckBox
     * @param isChecked the Checked State
     * @param l         OnCheckedChangeListener
     */
    public static void safeChecked(CompoundButton box, boolean isChecked, CompoundButton.OnCheckedChangeListener l) {
        // If either argument is null, nothing happens, not even setChecked.
        if (CheckUtils.isNull(box, l)) return;
        // The listener is removed before setChecked, so the programmatic change does not fire it.
        box.setOnCheckedChangeListener(null);
        box.setChecked(isChecked);
        box.setOnCheckedChangeListener(l);
    }
}
