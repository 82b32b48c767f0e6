package android.drametro.core.configuration.widgets;

import android.drametro.core.R;

/**
 * View配置，及view清单
 */
public interface C_ViewConfig {

    // 默认边距
    int DEFAULT_PADDING = 10;

    // 图标字体文件存放位置
    String ASSETS_FONT_FILE_NAME = "iconfont/iconfont.ttf";

    // 图片格子删除 x 图标大小
    int DIMENSION_UNSCROLL_IMAGE_GRID_DEL_ICON_WIDTH = R.dimen.SAMPLE;

    // 图片格子间的间距宽度
    int DIMENSION_UNSCROLL_IMAGE_GRID_IMAGE_PADDING_WIDTH = R.dimen.SAMPLE;

    /**
     * 相册配置
     */
    interface Album {

        //展示头像数量：5
        int CLAIMS_AVATAR_LIMIT = 5;
    }
}
