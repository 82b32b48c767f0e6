/*
 * Base activity that builds a shared screen frame around each subclass's content. onCreate removes
 * the window title, registers the activity with BaseAppCtx unless the subclass opts out, inflates
 * ac_base, then looks up its views and calls the subclass hooks in a fixed order: drawers, title,
 * content, bottom bar, doCreate. A DrawerLayout listener routes drawer open, close and slide
 * events to overridable callbacks, and every close clears the blur layer. While a drawer slides,
 * setBlurAlpha takes a downsampled snapshot of the whole drawer layout and hands it to
 * BlurAndDimView. A single ProgressDialog is reused while it is showing, and messages loaded from
 * string resources are cached by id.
 */
package android.drametro.core.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.blur.BlurAndDimView;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.common.widgets.dialogs.CommonAlertDialog;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.content.ImageWorker;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Subclasses must supply getLayoutId, buildTitle and doCreate. Every other hook has an empty body
 * or returns null, so a subclass overrides only the parts of the frame it needs.
 */
public abstract class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	/**
	 * Delay in milliseconds used by both toggleLeftMenuDelay and toggleRightMenuDelay.
	 */
	private static final int DEFAULT_LEFT_DRAWER_SLIDE_DELAY = 100;
	private static final int DEFAULT_LEFT_DRAWER_START_ACTIVITY_DELAY = 200;
	/**
	 * Divides both sides of the blur snapshot, so a 1080x1920 drawer layout gives a 135x240
	 * bitmap.
	 */
	private static final int DOWNSAMPLING = 8;

	protected Activity mActivity;
	protected Context mContext;
	protected TitleBar mTitleBar;

	/**
	 * Root of the base layout; changeContentView and the guide view methods add and remove its
	 * children, and their order sets the drawing order.
	 */
	private RelativeLayout mContentRootView;
	private ViewGroup mContentView; // 内容容器
	private ProgressDialog mProgressDialog;// 进度条对话框
	private View mDrawerLeft, mDrawerRight;// 左右菜单view
	private FrameLayout mDrawerLeftContainer, mDrawerRightContainer;
	private DrawerLayout mDrawerLayout;// 主Drawerlayout
	private View mFloatingView;// 菜单按钮view
	private RelativeLayout mFloatingMenuLayout, mFloatingLayout2,
			mExtraBelowTitleFloatingLayout; // 菜单按钮容器
	private View mGuidView; // 引导界面
	private TypefaceTextView mNotificationTitleBelow; // 标题
	private RelativeLayout mExtraBelowLayout;

	private BlurAndDimView blurrer; // 模糊view
	private ImageWorker mImageWorker; // 图片加载类
	/**
	 * Kept between snapshots so drawViewToBitmap can reuse it while the drawer layout keeps the
	 * same size.
	 */
	private Bitmap drawerSnapshot;

	private ColorDrawable imageBackgroundDrawable;

	// 缓存ProgressDialog提示信息
	// Key 资源id 其对应的String值
	private SparseArray<String> mProgressTextRecorder = new SparseArray<String>();

	private boolean DEBUG_SET_LEFT_MENU_POSITION = false;
	private int DEBUG_SET_LEFT_MENU_POSITION_INDEX = 0;

	/**
	 * configuration must run before setContentView, because Android only accepts
	 * requestWindowFeature before content is added. basicInitialize must run after it, because
	 * findViewById needs the inflated ac_base layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configuration();
		setContentView(R.layout.ac_base);
		basicInitialize();
	}
	
	@Override
	protected void onStart() {
		// Each lifecycle log line carries the concrete class name and process id, so output from
		// several activities or processes can be told apart.
		System.out.println("---onStart---  " + getClass().getName() + " | " + Process.myPid());
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		System.out.println("---onRestart---  " + getClass().getName() + " | " + Process.myPid());
		super.onRestart();
	}

	@Override
	protected void onResume() {
		System.out.println("---onResume---  " + getClass().getName() + " | " + Process.myPid());
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		System.out.println("---onPause---  " + getClass().getName() + " | " + Process.myPid());
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		System.out.println("---onStop---  " + getClass().getName() + " | " + Process.myPid());
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("---onDestroy---  " + getClass().getName() + " | " + Process.myPid());
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("---onSaveInstanceState---  " + getClass().getName() + " | " + Process.myPid());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("---onRestoreInstanceState---  " + getClass().getName() + " | " + Process.myPid());
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void configuration() {
		// 去掉window默认的title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registration is on by default; a subclass returns false from
		// enableAutoAddedIntoApplicationActivities to stay out of BaseAppCtx's list.
		if(enableAutoAddedIntoApplicationActivities()){
			BaseAppCtx.getBaseInstance().registActivity(this);
		}
	}

	/**
	 * Fields, then views, then setup: basicSetting uses the views found in basicFindViews.
	 */
	private void basicInitialize() {
		basicInitField();
		basicFindViews();
		basicSetting();
	}

	private void basicInitField() {
		mActivity = this;
		mContext = this;
	}

	private void basicFindViews() {
		mContentRootView = (RelativeLayout) findViewById(R.id.content_frame);
		mContentView = (ViewGroup) findViewById(R.id.content);
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLeftContainer = (FrameLayout) findViewById(R.id.left_drawer);
		mDrawerRightContainer = (FrameLayout) findViewById(R.id.right_drawer);

		mFloatingMenuLayout = (RelativeLayout) findViewById(R.id.floating_layout);
		mFloatingLayout2 = (RelativeLayout) findViewById(R.id.floating_layout2);
		mExtraBelowTitleFloatingLayout = (RelativeLayout) findViewById(R.id.extra_below_title_floating);
		mExtraBelowLayout = (RelativeLayout) findViewById(R.id.extra_below);
		
		mNotificationTitleBelow = (TypefaceTextView) findViewById(R.id.text_title_bottom_notification);

		blurrer = (BlurAndDimView) findViewById(R.id.blur_img);
		imageBackgroundDrawable = new ColorDrawable(
				Color.parseColor("#EDEDED"));
	}

	/**
	 * Drawers are created first so mDrawerLeft and mDrawerRight are set before the listener
	 * compares against them. doCreate runs last, so the subclass sees the title, content, floating
	 * view and bottom bar already in place.
	 */
	private void basicSetting() {
		setSlideDrawers();
		buildTitle();
		addContent();
		addBottomBar();
		doCreate();
	}
	
	private void addBottomBar(){
		View v = onCreateBottomBar();
		if(v != null){
			addExtraViewBelowContent(v);
		}
	}

	/**
	 * 设置侧栏
	 */
	private void setSlideDrawers() {
		// A transparent scrim means DrawerLayout adds no dimming of its own. Dimming and blur come
		// from BlurAndDimView when a subclass calls setBlurAlpha.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				onMenuDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// drawerView is the container FrameLayout, and child 0 is the view returned by
				// onCreateLeftSlider or onCreateRightSlider. Here any first child other than the
				// left view counts as the right menu.
				if (drawerView == null || !(drawerView instanceof ViewGroup)
						|| ((ViewGroup) drawerView).getChildCount() <= 0) {
					return;
				}
				View v = ((ViewGroup) drawerView).getChildAt(0);
				if (v != null) {
					if (v == mDrawerLeft) {
						onLeftMenuOpen();
					} else {
						onRightMenuOpen();
					}
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// 主要是侧栏背景模糊view
				clearBlurImage();
				// 左右边侧栏view的回调
				if (!(drawerView instanceof ViewGroup)
						|| ((ViewGroup) drawerView).getChildCount() <= 0) {
					return;
				}
				View v = ((ViewGroup) drawerView).getChildAt(0);
				if (v != null) {
					if (v == mDrawerLeft) {
						onLeftMenuClose();
					} else if (v == mDrawerRight) {
						onRightMenuClose();
					}
				}
			}
		});

		// drawer layout instantiation
		mDrawerLeft = onCreateLeftSlider();
		// With no left view, the left drawer is locked closed so a swipe cannot open an empty
		// container; the right side works the same way.
		if (mDrawerLeft != null) {
			mDrawerLeftContainer.addView(mDrawerLeft);
		}else{
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		}

		mDrawerRight = onCreateRightSlider();
		if (mDrawerRight != null) {
			mDrawerRightContainer.addView(mDrawerRight);
		}else{
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		}
	}

	/**
	 * 具体的title的实现
	 */
	private void buildTitle() {
		// When buildTitle returns false the bar becomes GONE, and it no longer takes any space in
		// the layout.
		if (mTitleBar != null) {
			if (!buildTitle(mTitleBar)) {
				mTitleBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加入内容布局及浮动view
	 */
	private void addContent() {
		int layoutId = getLayoutId();
		// A layout id of 0 or below skips inflation, and the subclass then fills the content in
		// onAddContent or doCreate. inflate with a parent attaches the result directly into
		// mContentView.
		if (layoutId > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			inflater.inflate(layoutId, mContentView);
		}
		onAddContent();

		mFloatingView = onCreateFloatingView();
		if (mFloatingView != null) {
			mFloatingMenuLayout.addView(mFloatingView);
		}
	}

	/*package*/ void onAddContent() {
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates it; the same value pads all
	 * four sides.
	 */
	protected void enableContentDefaultPadding() {
		int defPad = (int) getResources().getDimension(
				R.dimen.dimen_item_common_padding);
		mContentView.setPadding(defPad, defPad, defPad, defPad);
	}

	/*package*/void addExtraViewAboveFloatingContent(View v) {
		if (mExtraBelowTitleFloatingLayout == null) {
			return;
		}
		if (v == null) {
			return;
		}
		// This holder keeps at most one view: any earlier child is removed before the new one is
		// added.
		if (mExtraBelowTitleFloatingLayout.getChildCount() > 0) {
			mExtraBelowTitleFloatingLayout.removeAllViewsInLayout();
		}
		mExtraBelowTitleFloatingLayout.addView(v);
	}

	/*package*/ void addExtraViewBelowContent(View v) {
		if (mExtraBelowLayout == null) {
			return;
		}
		if (v == null) {
			return;
		}
		// Same single-child rule as above; requestLayout then makes the content area, which sits
		// above extra_below, take the new bar's height into account.
		if (mExtraBelowLayout.getChildCount() > 0) {
			mExtraBelowLayout.removeAllViewsInLayout();
		}
		mExtraBelowLayout.addView(v);
		mExtraBelowLayout.requestLayout();
	}

	protected void addGuildView(View view) {
		if (view != null) {
			ViewGroup.LayoutParams vlp = view.getLayoutParams();
			// A guide view without RelativeLayout params is set to fill the root (-1 is
			// MATCH_PARENT). Added last, it draws above the content and floating layers until
			// removeGuildView.
			if (vlp == null || !(vlp instanceof RelativeLayout.LayoutParams)) {
				vlp = new RelativeLayout.LayoutParams(-1, -1);
				view.setLayoutParams(vlp);
			}
			mContentRootView.addView(view);
			mGuidView = view;
		}
	}

	protected void removeGuildView() {
		if (mGuidView != null) {
			mContentRootView.removeView(mGuidView);
			mGuidView = null;
		}
	}

	protected abstract int getLayoutId();

	/*package*/void changeContentView(ViewGroup v) {
		// The content and both floating layers are removed and added back in that order, so the
		// floating layers stay drawn above the new content. Nothing changes when the root or v is
		// null.
		if (mContentRootView != null && v != null) {
			refixConentLayoutParam(v);
			if (mContentView != null) {
				mContentRootView.removeView(mContentView);
				mContentRootView.removeView(mExtraBelowTitleFloatingLayout);
				mContentRootView.removeView(mFloatingLayout2);
			}
			mContentView = v;
			mContentRootView.addView(mContentView);
			mContentRootView.addView(mExtraBelowTitleFloatingLayout);
			mContentRootView.addView(mFloatingLayout2);
		}
	}

	private void refixConentLayoutParam(View view) {
		ViewGroup.LayoutParams vlp = view.getLayoutParams();
		RelativeLayout.LayoutParams p = null;
		// Existing RelativeLayout params are kept and only gain the rules; anything else is
		// replaced with fill-parent params. The rules place the content between the notification
		// title and the bottom extra area.
		if (vlp == null || !(vlp instanceof RelativeLayout.LayoutParams)) {
			p = new RelativeLayout.LayoutParams(-1, -1);
		}else{
			p = (RelativeLayout.LayoutParams) vlp;
		}
		p.addRule(RelativeLayout.BELOW, R.id.text_title_bottom_notification);
		p.addRule(RelativeLayout.ABOVE, R.id.extra_below);
		view.setLayoutParams(p);
	}

	ViewGroup getContentView() {
		return mContentView;
	}
	
	RelativeLayout getRootView(){
		return mContentRootView;
	}

	protected abstract void doCreate();

	/**
	 * Builds the title bar of this activity.
	 * 
	 * @param titleBar
	 *            The title bar to set up.
	 * @return Return true if the layout need a title bar, otherwise return
	 *         false.
	 */
	protected abstract boolean buildTitle(TitleBar titleBar);

	protected void showProgressDialog(String content) {
		showProgressDialog(content, true);
	}

	protected void showProgressDialog(String content, boolean cancelable) {
		// While a dialog is showing, only its message is updated, and the cancelable flag of that
		// call is not applied. Otherwise a new dialog is built that never cancels on outside
		// touches and cancels on back only when cancelable is true.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(content);
		} else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(cancelable);
			if (content != null) {
				mProgressDialog.setMessage(content);
			}
			mProgressDialog.show();
		}
	}

	/**
	 * The first call for an id loads the string with getString and stores it; later calls with the
	 * same id reuse the cached text.
	 */
	protected void showProgressDialog(int id) {
		String content = null;
		content = mProgressTextRecorder.get(id);
		if (content == null) {
			content = getString(id);
			mProgressTextRecorder.append(id, content);
		}
		showProgressDialog(content);
	}

	protected View onCreateLeftSlider() {
		return null;
	}

	protected View onCreateRightSlider() {
		return null;
	}

	protected View onCreateFloatingView() {
		return null;
	}

	protected void showToast(String msg) {
		ToastUtils.show(this, msg);
	}

	protected void showTitleBarToast(String message) {
		Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
	     //top-center
	     toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, (int)(mTitleBar.getMeasuredHeight() * 1.5));
	     toast.show();
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	/**
	 * Only dismisses; mProgressDialog is kept, and the next showProgressDialog sees it is not
	 * showing and builds a new one.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	protected TitleBar getTitleBar() {
		return mTitleBar;
	}

	protected void showTitleProgressBar() {
		mTitleBar.showTitleProgress();
	}

	protected void dismissTitleProgressBar() {
		mTitleBar.dismissTitleProgress();
	}

	protected void toggleRightMenu() {
		if (mDrawerRight == null) {
			return;
		}
		// Open state is checked on the container, because the container is the drawer child
		// DrawerLayout manages. The supplied view lives inside it.
		if (mDrawerLayout.isDrawerOpen(mDrawerRightContainer)) {
			mDrawerLayout.closeDrawer(mDrawerRightContainer);
		} else {
			mDrawerLayout.openDrawer(mDrawerRightContainer);
		}
	}

	protected void toggleLeftMenu() {
		if (mDrawerLeft == null) {
			return;
		}
		if (mDrawerLayout.isDrawerOpen(mDrawerLeftContainer)) {
			mDrawerLayout.closeDrawer(mDrawerLeftContainer);
		} else {
			mDrawerLayout.openDrawer(mDrawerLeftContainer);
		}
	}

	protected void toggleLeftMenuDelay() {
		// The toggle runs DEFAULT_LEFT_DRAWER_SLIDE_DELAY ms later through a Handler bound to the
		// calling thread's Looper, so this must be called from a thread that has one, such as the
		// UI thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toggleLeftMenu();
			}
		}, DEFAULT_LEFT_DRAWER_SLIDE_DELAY);
	}

	protected void toggleRightMenuDelay() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toggleRightMenu();
			}
		}, DEFAULT_LEFT_DRAWER_SLIDE_DELAY);
	}

	protected void showDialog(String msg) {
		CommonAlertDialog d = new CommonAlertDialog(this);
		d.show();
	}

	protected View getFloatingView() {
		return mFloatingView;
	}

	protected boolean enableAutoAddedIntoApplicationActivities() {
		return true;
	}

	protected void showNotificationTitleBelow(String title) {
		mNotificationTitleBelow.setText(title);
		mNotificationTitleBelow.setVisibility(View.VISIBLE);
	}

	protected void dimissNotificationTitleBelow() {
		mNotificationTitleBelow.setVisibility(View.GONE);
	}

	protected void onResumeRefreshData() {
	}

	/**
	 * The ImageWorker is created on the first call and the same instance is returned afterwards.
	 */
	protected ImageWorker getImageWorkder() {
		if (mImageWorker == null) {
			mImageWorker = new ImageWorker(this);
		}
		return mImageWorker;
	}
	
	protected View onCreateBottomBar(){
		return null;
	}

	protected View getDrawerLeft() {
		return mDrawerLeft;
	}

	protected View getDrawerRight() {
		return mDrawerRight;
	}

	protected DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	protected void DEBUG_SET_LEFT_MENU_POSITION(int position) {
		DEBUG_SET_LEFT_MENU_POSITION = true;
		DEBUG_SET_LEFT_MENU_POSITION_INDEX = position;
	}

	// callback

	protected void onLeftMenuOpen() {
	}

	protected void onRightMenuOpen() {
	}

	protected void onLeftMenuClose() {
	}

	protected void onRightMenuClose() {
	}

	protected void onMenuDrawerSlide(View drawerView, float slideOffset) {
	}

	/**
	 * onDrawerClosed clears the image, so the first slide event after a close takes a fresh
	 * snapshot. Later events in the same slide only pass the offset on to the blur view.
	 */
	protected void setBlurAlpha(float slideOffset) {
		if (!blurrer.hasImage()) {
			setBlurImage();
		}
		blurrer.handleScroll(slideOffset);
	}

	public void setBlurImage() {
		blurrer.setVisibility(View.VISIBLE);
		// The whole drawer layout is captured at 1/DOWNSAMPLING size, reusing the previous bitmap
		// when its size still matches.
		drawerSnapshot = drawViewToBitmap(drawerSnapshot, mDrawerLayout,
				DOWNSAMPLING, imageBackgroundDrawable);
		blurrer.setImage(drawerSnapshot, DOWNSAMPLING);
	}

	public void clearBlurImage() {
		blurrer.clearImage();
		blurrer.setVisibility(View.INVISIBLE);
	}

	private Bitmap drawViewToBitmap(Bitmap bitmap, View view, int downsampling,
			Drawable background) {
		// The view must already be laid out, at least DOWNSAMPLING px on each side; otherwise the
		// scaled size truncates to 0, which Bitmap.createBitmap rejects. For example, 1080 * 0.125
		// = 135.
		float scale = 1f / downsampling;
		int width = view.getWidth();
		int height = view.getHeight();

		int scaledWidth = (int) (width * scale);
		int scaledHeight = (int) (height * scale);

		if (bitmap == null || bitmap.getWidth() != scaledWidth
				|| bitmap.getHeight() != scaledHeight) {
			// prepare Bitmap of the scaled size
			bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
					Bitmap.Config.ARGB_8888);
		}

		// The #EDEDED background is painted first, so transparent parts of the view end up opaque
		// in the snapshot.
		Canvas c = new Canvas(bitmap);

		// draw background
		background.setBounds(new Rect(0, 0, width, height));
		background.draw(c);

		// The canvas is scaled so that drawing the full-size view fills the smaller bitmap; with a
		// downsampling of 1 no scaling is applied.
		if (downsampling > 1) {
			// do not scale down if not needed
			c.scale(scale, scale);
		}
		view.draw(c);
		view.layout(0, 0, width, height);

		return bitmap;
	}

	// ====================================================================================================
	// tools
	// ====================================================================================================

	protected void setFloatingLayout2(View v) {
		// A null view is ignored and the current child stays. Any other view replaces whatever
		// this layer held before.
		if (v == null) {
			return;
		}
		clearFloatingLayout2();
		mFloatingLayout2.addView(v);
	}

	protected void clearFloatingLayout2() {
		if (mFloatingLayout2.getChildCount() > 0) {
			mFloatingLayout2.removeAllViews();
		}
	}
}
