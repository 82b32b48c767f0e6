/*
 * Shows the shared network-error string through ToastUtils, given any Context.
 */
package android.drametro.core.content;

import android.content.Context;
import android.drametro.core.R;
import android.drametro.core.common.utils.ToastUtils;

/**
 * 消息提示，即Toast接口抽象
 */
public class CommonToasting {

    public static void showNetError(Context context) {
        ToastUtils.show(context, R.string.string_common_toast_net_error);
    }

}
