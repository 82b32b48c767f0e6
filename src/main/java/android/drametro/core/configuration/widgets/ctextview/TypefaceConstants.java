/*
 * Icon-font glyph codes for the custom text view. Each value is an HTML hexadecimal character
 * reference, and the codes run in sequence from e600 to e630, one per constant. A value is markup,
 * not the character itself, so it becomes a single glyph only after an HTML-aware conversion and
 * only when the view draws with a font that maps that code point. Adding an icon means adding the
 * glyph to the font and a constant with its code here.
 */
package android.drametro.core.configuration.widgets.ctextview;

/**
 * 自定义字体CTextView的字体编码
 */
public interface TypefaceConstants {

    /**
     * The H_ prefixed group takes the first five codes, e600 to e604; the unprefixed icons
     * continue from e605 onward.
     */
    String H_BACK = "&#xe600;";             // 返回
    String H_MORE = "&#xe601;";             // 更多
    String H_CLICK = "&#xe602;";            // 点赞
    String H_CLICKED = "&#xe603;";          // 点赞--已赞
    String H_EDIT = "&#xe604;";             // 编辑--写字板

    String MESSAGE_1 = "&#xe605;";           // 消息
    String PHONE_1 = "&#xe606;";           // 电话

    String BACK = "&#xe607;";              // 后退
    String BLOCK = "&#xe608;";

    String FISH = "&#xe609;";
    String FLOWER = "&#xe60a;";             // 花
    String FOLD = "&#xe60b;";              // 折叠

    String HOME = "&#xe60c;";
    String HOME_FILL = "&#xe60d;";

    String INFO = "&#xe60e;";

    String LEAF_LINE = "&#xe60f;";
    String LEAF = "&#xe610;";
    String LIST = "&#xe611;";
    String LOADING = "&#xe612;";
    String LOCATION_FILL = "&#xe613;";

    String MENU = "&#xe614;";          // 菜单
    String NOTIFACTION = "&#xe615;";          // 通知--信封

    String MORE_HORIZANTAL = "&#xe616;";
    String MORE_VERTICAL = "&#xe617;";

    String SOUND_OFF = "&#xe618;";
    String SOUND_ON = "&#xe619;";
    String PIC = "&#xe61a;";

    /**
     * PULL_DOWN and PULL_UP, like FOLD and UNFOLD or SOUND_OFF and SOUND_ON, are paired states.
     * Each state is a separate glyph code rather than a transform of one glyph.
     */
    String PULL_DOWN = "&#xe61b;";
    String PULL_UP = "&#xe61c;";
    String REFRESH = "&#xe61d;";    // 刷新
    String ROUND = "&#xe61e;";    // 圆--空心
    String ROUND_ADD = "&#xe61f;";
    String ROUND_ADD_FILL = "&#xe620;";
    String ROUND_CHECK = "&#xe621;";
    String ROUND_CLOSE_FILL = "&#xe622;"; // 圆--实心
    String SEARCH = "&#xe623;";     // 搜索
    String SETTING = "&#xe624;";    // 设置

    String SPEECH = "&#xe625;";    // 发言
    String SQUARE = "&#xe626;";    // 正方形--空心
    String SQUARE_CHECK = "&#xe627;";
    String TAG_FILL = "&#xe628;";   // tag

    String TAN_HAO = "&#xe629;";
    String TISHI = "&#xe62a;";

    String UNFOLD = "&#xe62b;";
    String VOICE = "&#xe62c;";
    String VOICE_FILL = "&#xe62d;";

    String WARN_FILL = "&#xe62e;";
    String WEIBO = "&#xe62f;";
    String CAMERA = "&#xe630;";
}
