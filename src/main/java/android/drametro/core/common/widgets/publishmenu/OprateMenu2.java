/*
 * Lays out a corner button, which is the last child, and a grid of menu items made of every
 * earlier child, and animates them open and closed. onMeasure measures all children. onLayout then
 * places the button in the corner chosen by mPosition and stacks the items in rows of four that
 * end at the button's top edge. A tap on the button runs prepareOpen or prepareClose and then
 * toggleMenu, which flies each enabled item out of or back into the button and flips
 * mCurrentStatus. Item taps shrink the menu away and report the item index, and onDraw puts tag
 * labels under the open items.
 */
package android.drametro.core.common.widgets.publishmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.drametro.core.R;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.content.FloatingThings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

public class OprateMenu2 extends ViewGroup implements OnClickListener,
		FloatingThings {
	private static final String TAG = "OprateMenu";

	/**
	 * Corner for the button, set from the oprate_gravity attribute or setmPosition and read on
	 * each layout and toggle.
	 */
	private Position mPosition = Position.LEFT_TOP;

	/**
	 * 默认半径100dp
	 */
	private int mRadius = 100;
	/**
	 * 默认边距20
	 */
	private int mMargin = 20;
	/**
	 * 菜单的状态
	 */
	private Status mCurrentStatus = Status.CLOSE;

	/**
	 * Label texts drawn under the items while the menu is open, one per item in child order.
	 */
	private String[] mTags = null;
	private Paint mTextPaint;
	/**
	 * Label fade counter: onDraw adds 5 per frame while open, caps it at 255, and resets it to 0
	 * when closed.
	 */
	int mTextAlpha;

	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Order matches the oprate_gravity integer values 0 to 3 read in the constructor.
	 */
	public enum Position {
		LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM
	}

	public enum Status {
		OPEN, CLOSE
	}

	public OprateMenu2(Context context) {
		this(context, null);
	}

	public OprateMenu2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The radius defaults to 100 dp converted to pixels, then styled attributes override gravity,
	 * radius and margin. A gravity value outside 0 to 3 leaves LEFT_TOP.
	 */
	public OprateMenu2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// dp距离转为px
		mRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mRadius, getResources()
						.getDisplayMetrics());
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.OprateMenu, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.OprateMenu_oprate_gravity) {
				int pos = a.getInt(attr, 0);
				switch (pos) {
				case 0:
					mPosition = Position.LEFT_TOP;
					break;
				case 1:
					mPosition = Position.RIGHT_TOP;
					break;
				case 2:
					mPosition = Position.RIGHT_BOTTOM;
					break;
				case 3:
					mPosition = Position.LEFT_BOTTOM;
					break;
				}
			} else if (attr == R.styleable.OprateMenu_oprate_radius) {
				mRadius = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
								getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.OprateMenu_oprate_margin) {
				mMargin = (int) a.getDimension(
						R.styleable.OprateMenu_oprate_margin, 20);
			}
		}
		a.recycle();
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#333333"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
		mTextPaint.setShadowLayer(1, 0, 1, Color.WHITE);
		// ViewGroups skip onDraw by default, so this call is needed for the tag labels to be
		// drawn.
		setWillNotDraw(false);
	}

	/**
	 * Children are measured first so their sizes are ready for onLayout and toggleMenu; this
	 * view's own size comes from the parent's specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量child（起始时逐个测量子view）
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Item positions are recomputed on every layout; the items are hidden again only on a
		// bounds change while the menu is closed.
		layoutButton();

		// Columns are a quarter of the screen width, not of this view. The layout needs at least
		// one child, since the last one is taken as the button.
		int scr_width= getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
		int w_unit=scr_width/4;  //获取每个孔径
		// This is the button's top, set by layoutButton just above, so that call must come first.
		int bottom= getChildAt(getChildCount()-1).getTop(); //获取最后一个子VIEW的TOP
		int count= getChildCount(); //获取孔径个数

		// Rows needed for count-1 items, rounded up: 5 items give 1 + 1 = 2 rows, while 4 items
		// give exactly 1.
		int lines=((count-1)/4+((count-1)%4>0?1:0));  //排列行数

		for (int i = 0; i < getChildCount()-1 ; i++) {
			final View child=getChildAt(i);
			// Items are hidden only when the bounds changed while closed, so a relayout while open
			// leaves them showing.
			if (changed && mCurrentStatus == Status.CLOSE) {
				child.setVisibility(View.GONE);  //设置子view不可见
			}

			int cWidth=child.getMeasuredWidth();  //获取子view测量宽度
			int cHeight=child.getMeasuredHeight(); //获取子view测量高度

			// Centers the item in its column. A 1080 px screen gives 270 px columns, so a 150 px
			// item gets a gap of 60 on each side; an item wider than a column gets a negative gap.
			int gap=(w_unit-cWidth)/2;//计算每个孔径和它宽度的偏移量

			int cl=i%4*w_unit+gap;  //计算子view的left位置
			// Rows are stacked upward from the button's top. With 150 px items, a gap of 60 and 2
			// rows, each row is 270 px tall, so item 0 sits at bottom-540 and item 4 at
			// bottom-270.
			int ct=bottom - (gap*2+cHeight)*lines + (gap*2+cHeight)*(i/4);  //计算top位置

			//对应上以上数据输出结果
			System.out.println("lines "+ lines +" [ " + cl +","+ ct + ","+ (cl+cWidth) + "," + (ct+cHeight) + "] - "
					+ cHeight );

			child.layout(cl, ct, cl + cWidth, ct + cHeight);
		}
	}

	/**
	 * Places the last child in the mPosition corner, inset by mMargin, and makes this view its
	 * click handler. For example, RIGHT_BOTTOM in a 1080x1920 view with a 150 px button and a
	 * margin of 20 gives left 910 and top 1750.
	 */
	private void layoutButton() {
		View cButton = getChildAt(getChildCount() - 1);
		cButton.setOnClickListener(this);
		int l = 0;
		int t = 0;

		int width = cButton.getMeasuredWidth();
		int height = cButton.getMeasuredHeight();

		switch (mPosition) {
		case LEFT_TOP:
			l = mMargin;
			t = mMargin;
			break;
		case LEFT_BOTTOM:
			l = mMargin;
			t = getMeasuredHeight() - height - mMargin;
			break;
		case RIGHT_TOP:
			l = getMeasuredWidth() - width - mMargin;
			t = mMargin;
			break;
		case RIGHT_BOTTOM:
			l = getMeasuredWidth() - width - mMargin;
			t = getMeasuredHeight() - height - mMargin;
			break;
		}
		System.out.println("-button "+width+", "+ height);
		cButton.layout(l, t, l + width, t + height);
	}

	/**
	 * The prepare step runs before toggleMenu because both read mCurrentStatus before toggleMenu
	 * flips it at its end.
	 */
	@Override
	public void onClick(View v) {
		if (mCurrentStatus == Status.CLOSE) {
			prepareOpen();
		} else {
			prepareClose();
		}
		toggleMenu(300);
	}

	public boolean isShowing(){
		return mCurrentStatus == Status.OPEN;
	}

	/**
	 * Goes through the same toggle as a tap on the button, so it closes the menu only when it is
	 * open.
	 */
	public void close() {
		final View cButton = getChildAt(getChildCount() - 1);
		cButton.performClick();
	}

	/**
	 * Turns the button back from 135 to 0 degrees, tells the toggle listener, and stops this view
	 * from taking clicks on its empty area.
	 */
	private void prepareClose() {
		checkButton();
		rotateView(mButton, 135, 0, 150);
		if (mlistener != null) {
			mlistener.onOprateMenuToggle(false);
		}
		setClickable(false);
	}

	/**
	 * Caches the last child on first use; later changes to the children do not replace the cached
	 * view.
	 */
	private void checkButton() {
		if (null == mButton) {
			mButton = getChildAt(getChildCount() - 1);
		}
	}

	private View mButton;

	/**
	 * Logs an analytics event and turns the button to 135 degrees. It also makes taps on this
	 * view's empty area click the button, which closes the menu, and setOnClickListener makes the
	 * view clickable again.
	 */
	private void prepareOpen() {
		TCAgent.onEvent(getContext(), "plus_button_touch");
		checkButton();
		rotateView(mButton, 0, 135, 150);
		if (mlistener != null) {
			mlistener.onOprateMenuToggle(true);
		}
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mButton.performClick();
			}
		});
	}

	private OnToggleMenuListener mlistener;

	public void setToggleMenuListener(OnToggleMenuListener listener) {

		mlistener = listener;
	}

	/**
	 * toOpen is true when the menu starts opening and false when it starts closing.
	 */
	public static interface OnToggleMenuListener {
		void onOprateMenuToggle(boolean toOpen);
	}

	private OnMenuItemClickListener onMenuItemClickListener;

	/**
	 * Animation.RESTART has the same int value as RELATIVE_TO_SELF, so the 0.5f pivots put the
	 * rotation at the view's center. Fill-after keeps the end angle once the animation stops.
	 */
	public static void rotateView(View view, float startRotate,
			float endRotate, int duration) {
		RotateAnimation rotate = new RotateAnimation(startRotate, endRotate,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		rotate.setDuration(duration);
		rotate.setFillAfter(true);
		rotate.setFillEnabled(true);
		view.startAnimation(rotate);

	}

	/**
	 * Reads mCurrentStatus to pick the direction, animates every enabled item between the button
	 * and its grid slot, rebinds the item click listeners, and flips the status last. Positions
	 * come from the latest layout.
	 */
	public void toggleMenu(int duration) {
		// 添加动画
		final int scr_width = getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
		final int w_unit = scr_width / 4; // 获取每个孔径
		final int count = getChildCount(); // 获取孔径个数
		final int buttonLeft = getChildAt(getChildCount() - 1).getLeft();
		final int buttonBottom = getChildAt(getChildCount() - 1).getTop();
		int lines = ((count - 1) / 4 + ((count - 1) % 4 > 0 ? 1 : 0)); // 排列行数
		for (int i = 0; i < count - 1; i++) {
			final View childView = getChildAt(i);
			// Disabled items are skipped: they get no animation, visibility change or click
			// listener.
			if (childView.isEnabled()) {
				childView.setVisibility(View.VISIBLE);

				if (mPosition == Position.LEFT_TOP
						|| mPosition == Position.LEFT_BOTTOM) {

				}
				if (mPosition == Position.LEFT_TOP
						|| mPosition == Position.RIGHT_TOP) {

				}
				int cWidth = childView.getMeasuredWidth(); // 获取子view测量宽度
				int cHeight = childView.getMeasuredHeight(); // 获取子view测量高度

				int gap = (w_unit - cWidth) / 2;// 计算每个孔径和它宽度的偏移量

				int childLeft = i % 4 * w_unit + gap; // 计算子view的left位置
				int childTop = buttonBottom - (gap * 2 + cHeight) * lines
						+ (gap * 2 + cHeight) * (i / 4); // 计算top位置

				AnimationSet animset=new AnimationSet(true);
				Animation animation;
				// When opening, each item starts offset onto the button's left and top and moves
				// to its laid-out spot with overshoot; closing moves it the other way.
				if (mCurrentStatus == Status.CLOSE) {
					animset.setInterpolator(new OvershootInterpolator(2F)); // 设置惯性滑动
					animation = new TranslateAnimation(
							TranslateAnimation.ABSOLUTE, buttonLeft
									- childView.getLeft(),
							TranslateAnimation.ABSOLUTE, 0,
							TranslateAnimation.ABSOLUTE, buttonBottom
									- childView.getTop(),
							TranslateAnimation.ABSOLUTE, 0);  //设置滑动动画
					childView.setClickable(true);
					childView.setFocusable(true);
				} else {
					animation = new TranslateAnimation(
							TranslateAnimation.ABSOLUTE, 0,
							TranslateAnimation.ABSOLUTE, buttonLeft
									- childView.getLeft(),
							TranslateAnimation.ABSOLUTE, 0,
							TranslateAnimation.ABSOLUTE, buttonBottom
									- childView.getTop());
					childView.setClickable(false);
					childView.setFocusable(false);
				}

				// For an item group with at least two children, its second child is made visible
				// when the item's flight ends.
				final View  view;
				if(childView instanceof ViewGroup && ((ViewGroup)childView).getChildCount()>1){
					view = ((ViewGroup) childView).getChildAt(1);
				}else{
					view=null;
				}
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// changeStatus has already run by the time this fires, so after a close
						// the status reads CLOSE and the item is hidden.
						if (mCurrentStatus == Status.CLOSE) {
							childView.setVisibility(View.GONE);
						}
						else if (mCurrentStatus == Status.OPEN) {

						}
						if(view!=null){
							view.setVisibility(View.VISIBLE);
						}					}
				});
				animation.setFillAfter(true);
				animation.setDuration(duration);
				// Staggers the items across 100 ms, so 5 items get offsets of 0, 20, 40, 60 and 80
				// ms. The loop runs only when there is at least one item, so count-1 is never zero
				// here.
				animation.setStartOffset(i * 100 / (count - 1));// 设置各自的开始延迟

				// Two full turns about the item's center during the flight; the set shares one
				// interpolator across both animations.
				RotateAnimation rotate = new RotateAnimation(0,720,Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
				rotate.setDuration(duration);
				rotate.setFillAfter(true);

				animset.addAnimation(rotate);  //增加旋转动画
				animset.addAnimation(animation); //加上滑动动画
				childView.startAnimation(animset); //执行设置的动画效果

				// index-1 equals i, the item's child position, which is reported to the item click
				// listener.
				final int index = i + 1;
				childView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is told 100 ms later. Meanwhile the items shrink, the
						// button turns back, and the status becomes CLOSE without the return
						// flight.
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (onMenuItemClickListener != null) {
									onMenuItemClickListener
											.onClick(childView, index - 1);
								}
							}
						}, 100);
						menuItemAnin(index - 1);
						prepareClose();
						changeStatus();
					}
				});
			}
		}
		changeStatus();
	}
	/**
	 * 切换菜单状态
	 */
	private void changeStatus() {
		// Reopening restores the button text to full opacity.
		mCurrentStatus = (mCurrentStatus == Status.CLOSE ? Status.OPEN
				: Status.CLOSE);
		if(mCurrentStatus==Status.OPEN){
			performFloating();
		}
	}
	/**
	 * 添加每项菜单点击动画
	 */
	private void menuItemAnin(int item) {

		// The tapped item grows and fades while the others shrink to nothing, all over 150 ms, and
		// every enabled item stops taking taps.
		for (int i = 0; i < getChildCount()-1; i++) {
			View childView = getChildAt(i);
			if(childView.isEnabled()){
				if (i == item) {
					childView.startAnimation(scaleBigAnim(150));
				} else {
					childView.startAnimation(scaleSmallAnim(150));
				}
				childView.setClickable(false);
				childView.setFocusable(false);
			}
		}
	}

	/**
	 * 为当前点击的Item设置变大和透明度渐变动画
	 */
	private Animation scaleBigAnim(int duration) {
		AnimationSet animationset=new AnimationSet(true);  //开启一个动画集
		Animation anim = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, // 设置浮层的放大比例，由原来的1放大到4
				Animation.RELATIVE_TO_SELF, 0.5f, // 缩放动画集自身X轴中心不变
				Animation.RELATIVE_TO_SELF, 0.5f);// 缩放动画集自身Y轴中心不变
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0); // 同时设置透明度渐变
		animationset.addAnimation(anim);
		animationset.addAnimation(alphaAnimation);
		animationset.setDuration(duration);
		// Fill-after keeps the item enlarged and fully transparent once the 150 ms are over.
		animationset.setFillAfter(true);
		return animationset;
	}

	/**
	 * 为其他未点击的item设置变小消失动画
	 */
	private Animation scaleSmallAnim(int duration) {
		// Scales to zero about the center, and fill-after keeps the item invisible afterwards.
		Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		return anim;
	}

	public OprateMenu2.Position getmPosition() {
		return mPosition;
	}

	/**
	 * Takes effect on the next layout and toggle.
	 */
	public void setmPosition(OprateMenu2.Position mPosition) {
		this.mPosition = mPosition;
	}

	public int getmRadius() {
		return mRadius;
	}

	public void setmRadius(int mRadius) {
		this.mRadius = mRadius;
	}

	public OprateMenu2.Status getmCurrentStatus() {
		return mCurrentStatus;
	}

	/**
	 * Changes the state without animating; the direction of the next toggle and the label drawing
	 * follow it.
	 */
	public void setmCurrentStatus(OprateMenu2.Status mCurrentStatus) {
		this.mCurrentStatus = mCurrentStatus;
	}

	public OnMenuItemClickListener getOnMenuItemClickListener() {
		return onMenuItemClickListener;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * postion is the tapped item's child index, counting from 0 with the button excluded.
	 */
	public static interface OnMenuItemClickListener {
		void onClick(View button, int postion);
	}

	/**
	 * Restores full button text opacity, but only while closed; an open menu already has it from
	 * changeStatus.
	 */
	@Override
	public void floating() {
		if (mCurrentStatus == Status.CLOSE) {
			performFloating();
		}
	}

	/**
	 * The button must be a TextView. Its text colors keep their hues and take an alpha of 255.
	 */
	private void performFloating() {
		checkButton();
		int alpha=255;
		((TextView) mButton).setTextColor(((TextView) mButton).getTextColors().withAlpha(alpha));
	}

	/**
	 * Dims the button text to alpha 127, about half, but only while the menu is closed.
	 */
	@Override
	public void sinking() {
	   if(mCurrentStatus==Status.CLOSE){
		   performSink();
	   }

	}
	private void performSink() {
		checkButton();
		int alpha=127;
		((TextView) mButton).setTextColor(((TextView) mButton).getTextColors().withAlpha(alpha));
	}
	/**
	 * Needs one entry per item in child order, excluding the button, or no labels are drawn.
	 */
	public void setTags(String[] tags) {
		mTags = tags;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mCurrentStatus == Status.OPEN){
			// Each label is centered under its item, with its baseline 10 px plus one text size
			// below the item's bottom. For example, an item spanning 60 to 210 with a 64 px wide
			// tag starts at x 103.
			if(mTags!=null && mTags.length==getChildCount()-1){
				mTextAlpha += 5;
				if (mTextAlpha > 255) {
					mTextAlpha = 255;
				}

				int count = getChildCount();
				for (int i = 0; i < count - 1; i++) {
					View view = getChildAt(i);
					int bottom = view.getBottom();
					int centerX = (view.getRight() - view.getLeft()) / 2 + view.getLeft();
					float len = mTextPaint.measureText(mTags[i]);
					canvas.drawText(mTags[i],  centerX - len / 2f, bottom + 10
							+ mTextPaint.getTextSize(), mTextPaint);
				}
			}
		}else{
			// Reset so the counter starts from 0 again on the next open.
			mTextAlpha = 0;
		}
	}

}
