package android.drametro.core.content;

/**
 * 对整个App进行状态分析监听（待实现）
 */
public class AppWatcher {

}
