/*
 * Manages a draggable floating button and its expandable panel as system-alert windows. One
 * instance is cached, and it is rebuilt only when a different GameCenterInfo object is passed. The
 * constructor builds the button and the GoFloatFrame panel, then sets up window parameters from a
 * saved position. onResume adds the button unless the user hid it, and onPause removes both
 * windows and saves the position. Touches drive dragging, edge snapping, opening and closing the
 * panel, and a delayed fade; the button and the panel share mLayoutParams, and isShow records
 * whether the panel is attached.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 悬浮窗
 * 
 */
public class GoFloatView {

	private ImageView goFB;// 悬浮按钮
	private DisplayMetrics dm;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;
	private GoFloatFrame goFF;// frame总布局
	private Context context;
	private GameCenterInfo info;
	private int width; // 屏幕宽度
	private int height;// 屏幕高度
	/**
	 * Finger offset inside the button at ACTION_DOWN, subtracted from raw coordinates so the
	 * button keeps its grip point under the finger.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * True only while goFF is attached; closeFF checks it before removing, and while it is true
	 * dragging is blocked.
	 */
	private boolean isShow;
	private boolean isMove;
	private boolean isHide;// 用户隐藏后，下次登录前不再显示
	/**
	 * Window position at the press or after the last release; moves within 50 pixels of it count
	 * as a tap.
	 */
	private int lastTouchX;
	private int lastTouchY;
	private SDKCallBackListener cbListener;

	private static GoFloatView GFV;

	public static GoFloatView newInstance(Context context, GameCenterInfo info) {
		// The check compares references, so an info object with equal content but a new identity
		// still builds a new view.
		if (GFV == null || GFV.info != info) {
			GFV = new GoFloatView(context, info);
		}
		return GFV;
	}

	public GoFloatView(Context context, GameCenterInfo info) {
		this.context = context;
		this.info = info;
		MySession.getSession().put("GameCenterInfo", info);

		goFB = new ImageView(context);
		// The frame gets this view so its buttons can call showDialog and getCbListener.
		goFF = new GoFloatFrame(context, this, info);
		initFloatView(info);
		// 获取WindowMananger
		initWindowManager();

	}

	public void onResume(Context context) {
		this.context = context;
		if (!isHide) {
			showFB();
		}
	}

	public void onPause(Context context) {
		closeFB();
		closeFF();
		// The position is saved under the floatView preferences that initWindowManager reads when
		// the next view is built.
		SharedPreferences sp = SPUtil.getSysShare(context, "floatView");
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("lastX", mLayoutParams.x);
		editor.putInt("lastY", mLayoutParams.y);
		editor.commit();

	}

	/**
	 * 初始化浮动窗口
	 */
	public void initFloatView(GameCenterInfo info) {
		goFB.setImageResource(ResUtil.getDrawableId(context, "gogame_float_view_logo"));
		if (info.getShowNumber() > 0) {
			goFB.setImageResource(ResUtil.getDrawableId(context, "gogame_tabbar_logo_pressed_"
					+ info.getShowNumber()));
		}
		// 监听浮动窗口的触摸事件
		goFB.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent e) {
				onFBAction(e);
				// Returning true consumes the whole gesture, so the button also receives the MOVE
				// and UP events.
				return true;
			}
		});
	}

	/**
	 * 窗口管理器
	 */
	public void initWindowManager() {
		mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();
		// Adding a window of this type needs the system-alert-window permission; showFB only
		// prints the exception when the add fails.
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 设置window type
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置window flags
		mLayoutParams.format = PixelFormat.RGBA_8888;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindowSize();
		SharedPreferences sp = SPUtil.getSysShare(context, "floatView");
		mLayoutParams.x = sp.getInt("lastX", 0);
		// With no saved position the button starts at the left edge, halfway down; a
		// 1920-pixel-tall screen gives y 960.
		mLayoutParams.y = sp.getInt("lastY", height / 2);
	}

	// 获取窗口大小
	public void getWindowSize() {
		dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/*
	 * 悬浮窗的触屏监听
	 */
	public void onFBAction(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY() - 25; // 25 是系统状态栏的高度
		goFB.setAlpha(200);
		// The size is re-read on every event, so width and height follow a rotation.
		getWindowSize();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 手指按下时
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			lastTouchX = (int) (x - mTouchStartX); // 按下时的位置
			lastTouchY = (int) (y - mTouchStartY);
			break;
		case MotionEvent.ACTION_MOVE: // 手指移动
			int mTouchCurrentX = (int) (x - mTouchStartX); // 记录移动时x坐标
			int mTouchCurrentY = (int) (y - mTouchStartY); // 记录移动时y坐标
			// Example: a press at lastTouchX 100 and a move to x 140 stays a tap; at x 160 the
			// window follows the finger. No dragging happens while the panel is open.
			if ((Math.abs(mTouchCurrentX - lastTouchX) > 50 || Math.abs(mTouchCurrentY - lastTouchY) > 50)
					&& !isShow) {// 解决与点击冲突
				mLayoutParams.x = (int) (x - mTouchStartX);
				mLayoutParams.y = (int) (y - mTouchStartY);
				mWindowManager.updateViewLayout(goFB, mLayoutParams);
				isMove = true;
				break;
			}
			// Coming back within 50 pixels clears isMove, so a drag that ends near its start is
			// handled as a tap.
			isMove = false;
			break;
		case MotionEvent.ACTION_UP: // 手指离开屏幕时,贴边移动
			if (Utils.isLand(context)) {// 横屏
				SideByLand();
			} else {// 竖屏
				SideByPort();
			}
			// The snapped position is recorded before the panel offset below changes x.
			lastTouchX = mLayoutParams.x;
			lastTouchY = mLayoutParams.y;
			mWindowManager.updateViewLayout(goFB, mLayoutParams);
			if (!isMove) {
				if (!isShow) {// 显示windowFrame
					// On a 1080-pixel-wide screen, a button at x 0 puts the panel one button-width
					// to its right. A button snapped to x 1080 puts the panel at 1080 minus both
					// widths. Any other right-half x puts it one panel-width to the left.
					if (mLayoutParams.x < width / 2) {
						mLayoutParams.x += goFB.getWidth();
					} else if (mLayoutParams.x == width) {
						mLayoutParams.x = mLayoutParams.x - goFB.getWidth() - goFF.getWidth();
					} else {
						mLayoutParams.x -= goFF.getWidth();
					}
					showFF();
				} else {// 关闭windowFrame
					closeFF();
				}
			}
			isMove = false;// 必须设置为false,不然无法第二次拖动
			hideByThread();
			mTouchStartX = mTouchStartY = 0;
			// Restoring the snapped position makes later drags and onPause start from the button's
			// spot, not from the panel offset.
			mLayoutParams.x = lastTouchX;
			mLayoutParams.y = lastTouchY;
			break;
		default:
			break;
		}
	}

	// 竖屏时贴边
	public void SideByPort() {
		if (mLayoutParams.x > width / 2)
			mLayoutParams.x = width;
		else
			mLayoutParams.x = 0;
	}

	// 横屏时贴边
	public void SideByLand() {
		int h, w;
		// Landscape uses the top and bottom fifths as corner zones. On a 1920×1080 screen h is 216
		// and w is 192. y 100 with x 500 snaps to the top edge (y 0), while y 100 with x 100 snaps
		// to the left edge.
		h = height / 5;
		w = width / 10;
		if (mLayoutParams.y < h) {
			if (mLayoutParams.x < w)
				mLayoutParams.x = 0;
			else
				mLayoutParams.y = 0;
		} else if (mLayoutParams.y > h * 4) {
			if (mLayoutParams.x > w * 9)
				mLayoutParams.x = width;
			else
				mLayoutParams.y = height;
		} else if (mLayoutParams.x > width / 2)
			mLayoutParams.x = width;
		else
			mLayoutParams.x = 0;
	}

	// 隐藏dialog
	public void showDialog() {
		// The panel is closed first so it is not left open under the dialog.
		closeFF();
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("隐藏后,将在下次登录开启！\n   您确认要隐藏吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// isHide lives only on this instance and is checked by onResume; a newly built
				// view starts with it false.
				isHide = true;
				closeFB();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	// 3s后隐藏
	public void hideByThread() {
		// new Handler() binds to the calling thread's looper, here the touch thread. After 3
		// seconds the button dims to alpha 150 unless the panel is open.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isShow) {
					goFB.setAlpha(150);
				}

			}
		}, 3000);
	}

	private synchronized void showFB() {
		try {
			// Adding a view that is already attached throws; the exception is caught and printed,
			// so repeated onResume calls only log it.
			mWindowManager.addView(goFB, mLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeFB() {
		try {
			mWindowManager.removeView(goFB);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFF() {
		try {
			mWindowManager.addView(goFF, mLayoutParams);
			isShow = true;
			// Opening the panel swaps the badge logo back to the plain one.
			goFB.setImageResource(ResUtil.getDrawableId(context, "gogame_float_view_logo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeFF() {
		try {
			if (isShow) {
				mWindowManager.removeView(goFF);
				isShow = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

	public SDKCallBackListener getCbListener() {
		return this.cbListener;
	}

}
