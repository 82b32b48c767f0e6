package android.drametro.core.configuration.widgets.cGrid;

/**
 * 自定义ViewRes配置
 */
public interface CustomViewConfiguration {

    // 默认Padding大小
    int DEFAULT_PADDING = 10;
}
