/*
 * Shows a dialog anchored to the bottom of the screen, holding an optional gray title above a
 * vertical stack of colored buttons. The sheet is assembled through ActionBuilder, which creates
 * the sheet at once and turns each added action into a Button appended to the sheet's content
 * layout, in call order. Predefined cancel, confirm and delete actions are first turned into
 * custom actions with a localized label and a fixed color. A click calls the action's own listener
 * first and then the sheet-wide listener; a click never dismisses the sheet by itself. A touch on
 * the full-screen root outside the content panel dismisses the dialog.
 */
package android.drametro.core.common.widgets.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.drametro.core.R;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends Dialog {

    public static class ActionBuilder {
        private Context mContext;
        private ActionSheet mActionSheet;

        /**
         * The constructor is private, so this is the only way in, and each builder owns exactly
         * one sheet.
         */
        public static ActionBuilder build(Context ctx) {
            return new ActionBuilder(ctx);
        }

        private ActionBuilder(Context ctx) {
            mContext = ctx;
            // The sheet exists from the start, so every later builder call changes this one
            // instance, which show() and create() then use.
            mActionSheet = new ActionSheet(ctx);
        }


        /**
         * A null or empty title is ignored by ActionSheet.setTitle, so the title view stays GONE.
         */
        public ActionBuilder setTitle(String text) {
            mActionSheet.setTitle(text);
            return this;
        }

        /**
         * Each predefined type gets a color and a localized label: CANCEL becomes gray, CONFIRM
         * green and DELETE red. Each resulting CustomAction goes through addCustomButtons, so the
         * predefined buttons keep the order given here.
         */
        public ActionBuilder addAvalibleButtons(AvalibleAction... avalibleButtons) {
            if (avalibleButtons != null) {
                for (AvalibleAction action : avalibleButtons) {
                    AvalibleAction.AvalibleType type = action.type;
                    CustomAction.Type c_type;
                    String text;
                    if (type == AvalibleAction.AvalibleType.CANCEL) {
                        c_type = CustomAction.Type.CUSTOM_GRAY;
                        text = mContext.getResources().getString(R.string.string_dialog_common_button_cancel);

                    } else if (type == AvalibleAction.AvalibleType.CONFIRM) {
                        c_type = CustomAction.Type.CUSTOM_GREEN;
                        text = mContext.getResources().getString(R.string.string_dialog_common_button_confirm);

                    } else if (type == AvalibleAction.AvalibleType.DELETE) {
                        c_type = CustomAction.Type.CUSTOM_RED;
                        text = mContext.getResources().getString(R.string.string_dialog_common_button_delete);
                    } else {
                        // The SIMPLE_* types land here and add no button.
                        continue;
                    }
                    addCustomButtons(new CustomAction(c_type, text, action.listener));
                }
            }

            return this;
        }

        /**
         * Null actions and actions with a null type are skipped without error. The other actions
         * become buttons in array order.
         */
        public ActionBuilder addCustomButtons(final CustomAction... actions) {
            if (CheckUtils.isEmptyArray(actions)) return this;
            for (int i = 0; i < actions.length; i++) {
                final CustomAction action = actions[i];
                if (action == null || action.type == null) {
                    continue;
                }
                final Button actionButton = new Button(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(mContext, 50.0f));
                // The constructor has already added the title view to the content layout, even
                // while it is GONE. The child count is therefore at least one here, so every
                // button, the first included, gets the 15dp top margin.
                if (mActionSheet.needMargin()) {
                    params.setMargins(0, DensityUtils.dip2px(mContext, 15.0f), 0, 0);
                }
                actionButton.setLayoutParams(params);
                // SIMPLE_WIHTE has no drawable below, so the value stays 0, and
                // setBackgroundResource(0) removes the background.
                int backgroundRes = 0x0;
                String text = action.buttonTexts;
                if (action.type == CustomAction.Type.CUSTOM_GRAY) {
                    backgroundRes = R.drawable.bg_button_common_gray;
                } else if (action.type == CustomAction.Type.CUSTOM_GREEN) {
                    backgroundRes = R.drawable.bg_button_common_green;
                } else if (action.type == CustomAction.Type.CUSTOM_RED) {
                    backgroundRes = R.drawable.bg_button_common_red;
                } else if (action.type == CustomAction.Type.CUSTOM_WHITE) {
                    backgroundRes = R.drawable.bg_button_common_white;
                }
                actionButton.setText(text);
                actionButton.setBackgroundResource(backgroundRes);
                // State lists are matched in order, so the pressed color must come first. The
                // empty state set matches any state and serves as the fallback.
                ColorStateList defaultColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}
                        , new int[]{mContext.getResources().getColor(R.color.color_passport_login_verify_button_text_color_disable),
                        mContext.getResources().getColor(R.color.color_passport_login_done_button_text_enable)});
                actionButton.setTextColor(defaultColor);
                // This single-argument setTextSize takes scaled pixels (sp).
                actionButton.setTextSize(20f);
                // Both listeners get the sheet and the clicked button. Closing the sheet is up to
                // them, by calling dismiss().
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null)
                            action.listener.onAction(mActionSheet, actionButton);
                        if (mActionSheet.mListener != null)
                            mActionSheet.mListener.onAction(mActionSheet, actionButton);
                    }


                });
                // Appended below the title and any earlier buttons.
                mActionSheet.addButtons(actionButton);
            }
            return this;
        }


        public void show() {
            mActionSheet.show();
        }


        /**
         * Returns the same instance without showing it, so the caller can adjust it or show it
         * later.
         */
        public ActionSheet create() {
            return mActionSheet;
        }
    }


    /**
     * Sheet-wide listener. It fires after the per-action listener on every button click.
     */
    private OnActionListener mListener;
    private LinearLayout mContentLayout;
    private TextView mTextTitle;

    public ActionSheet(Context context) {
        super(context, R.style.Action_Sheet);
        Resources res = getContext().getResources();
        FrameLayout root = new FrameLayout(context);
        // The root fills the whole window, so touches outside the content panel still reach the
        // root's touch listener.
        root.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        {
            LinearLayout layout = new LinearLayout(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Bottom gravity with wrap-content height keeps the panel pinned to the bottom edge
            // and as tall as its children.
            params.gravity = Gravity.BOTTOM;
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_common_action_sheet_background));
            int ph = (int) res.getDimension(R.dimen.dimen_action_sheet_padding_horizontal);
            int pv = (int) res.getDimension(R.dimen.dimen_action_sheet_padding_vertical);
            layout.setPadding(ph, pv, ph, pv);
            mContentLayout = layout;

        }

        {
            TextView title = new TextView(getContext());
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            title.setTextColor(Color.GRAY);
            // The integer resource is used as a size in sp.
            title.setTextSize(res.getInteger(R.integer.dimen_action_sheet_title_text));
            mContentLayout.addView(title);
            title.setGravity(Gravity.CENTER);
            // Hidden until setTitle gets non-empty text. GONE means it takes no space.
            title.setVisibility(View.GONE);
            mTextTitle = title;
        }

        root.addView(mContentLayout);
        // Touching outside the content area dismisses the sheet
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are screen-based, which matches getLocationOnScreen below, so
                // the hit test compares points in one coordinate space.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int[] location = new int[2];
                mContentLayout.getLocationOnScreen(location);
                Rect rect = new Rect(location[0], location[1], location[0] + mContentLayout.getMeasuredWidth(),
                        location[1] + mContentLayout.getMeasuredHeight());
                if (!rect.contains(x, y)) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so it goes on to normal handling.
                return false;
            }
        });
        setContentView(root);
    }

    void addButtons(View button) {
        if (button != null) {
            mContentLayout.addView(button);
        }
    }

    /**
     * The builder uses this to decide whether a new button gets a top margin.
     */
    boolean needMargin() {
        return mContentLayout.getChildCount() > 0;
    }

    /**
     * Empty text leaves any earlier title in place rather than hiding it.
     */
    void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTextTitle.setText(title);
            mTextTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces any earlier listener, and null removes it.
     */
    public void setOnActionListner(OnActionListener listner) {
        this.mListener = listner;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }


    public interface OnActionListener {
        void onAction(ActionSheet sheet, View view);
    }


    /**
     * The builder reads these fields directly while building each button.
     */
    public static class CustomAction {

        public enum Type {
            CUSTOM_RED,
            CUSTOM_WHITE,
            CUSTOM_GRAY,
            CUSTOM_GREEN,
            SIMPLE_WIHTE
        }

        Type type;
        String buttonTexts;
        OnActionListener listener;

        public CustomAction(Type type, String buttonText, OnActionListener listener) {
            this.type = type;
            this.buttonTexts = buttonText;
            this.listener = listener;
        }


    }

    /**
     * Pairs a predefined type with an optional listener. addAvalibleButtons supplies the label and
     * color.
     */
    public static class AvalibleAction {
        public enum AvalibleType {
            CANCEL,
            CONFIRM,
            DELETE,
            SIMPLE_CANCEL,
            SIMPLE_CONFIRM,
            SIMPLE_DELETE
        }

        AvalibleType type;
        OnActionListener listener;

        public AvalibleAction(AvalibleType type, OnActionListener listener) {
            this.type = type;
            this.listener = listener;
        }

    }
}
