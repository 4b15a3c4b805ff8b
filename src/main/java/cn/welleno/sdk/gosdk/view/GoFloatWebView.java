/*
 * Hosts five GoGameWebView pages in a ViewPager, switched by five tab images. onCreate reads the
 * title, start page and start URL from the intent extras and takes the GameCenterInfo from
 * MySession. If the session holds none, it uses an empty one. initMainView then builds the pages
 * and loads the start URL into the chosen page. A tab click only moves the pager; the page-change
 * listener loads that tab's URL from GameCenterInfo, swaps the tab images using currIndex as the
 * previous page, and sets the title. The close button dismisses every page before finishing.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.ArrayList;

/**
 * Expects intent extras "title" (String), "index" (int page to open) and "url" (String loaded into
 * that page).
 */
public class GoFloatWebView extends Activity {

	/**
	 * One page per tab; array index, pager position and tab index all match (0 to 4).
	 */
	private GoGameWebView[] webViews;  // viewpager 中的 View
	private ImageView mTabImg;// 动画图片
	private ImageView mTab_me, mTab_pl, mTab_mission, mTab_bbs, mTab_csc;
	private ViewPager mTabPager;
	private TextView tv_title;
	private Button bun_close;
	/**
	 * Horizontal offsets recomputed by initWidthSize. Only zero, two, three, four and five feed
	 * the TranslateAnimation arguments in onPageSelected.
	 */
	private int landSize = 0;
	private int base, zero, one, two, three, four, five;
	private GameCenterInfo info;
	private String url;
	
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Used directly as an index into webViews, so it must be 0 to 4.
	 */
	private int Index = 0;// 打开是第几页

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_center_view"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle data = getIntent().getExtras();
		tv_title = (TextView) findViewById(ResUtil.getId(this, "go_tv_title"));
		tv_title.setText(data.getString("title"));
		Index = data.getInt("index");
		url = data.getString("url");
		// Falls back to an empty GameCenterInfo so the getters used in initImage and
		// onPageSelected still have an object to call.
		Object obj = MySession.getSession().get("GameCenterInfo");
		if (obj != null && (obj instanceof GameCenterInfo)) {
			info = (GameCenterInfo) obj;
		} else {
			info = new GameCenterInfo();
			Utils.showLog(Utils.ERROE, "GoGameSDK", "not GameCenterInfo");
		}
		// Must come after info is set, because initImage reads the unread counts from it.
		initMainView();
		bun_close= (Button) findViewById(ResUtil.getId(this, "go_bun_close"));
		bun_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(webViews!=null){
					for(GoGameWebView wv : webViews){
						wv.dismiss();
					}
				}
				GoFloatWebView.this.finish();
			}
		});
	}

	/**
	 * 初始化View
	 */
	public void initMainView() {
		mTabPager = (ViewPager) findViewById(ResUtil.getId(this, "tabpager"));
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initImage();
		// Offsets start from the current orientation; onConfigurationChanged refreshes them later.
		initWidthSize(Utils.isLand(this));
		webViews = new GoGameWebView[5];

		// 将要分页显示的Layout装入数组中
		final ArrayList<View> views = new ArrayList<View>();
		// All five pages are created up front and kept in views, so the adapter never builds a
		// page; it only attaches and detaches these instances.
		for (int i = 0; i < 5; i++) {
			webViews[i] = new GoGameWebView(this);
			views.add(webViews[i]);
		}

		// Each page object is the view itself, so isViewFromObject is an identity check. The same
		// GoGameWebView instance is reattached when the user swipes back to a page.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}

			// 获得当前界面数
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));

				return views.get(position);
			}

		};

		mTabPager.setAdapter(mPagerAdapter);
		// 显示指定页
		mTabPager.setCurrentItem(Index);
		webViews[Index].loadUrl(url);
	}

	public void initImage() {
		mTab_me = (ImageView) findViewById(ResUtil.getId(this, "img_me"));
		mTab_pl = (ImageView) findViewById(ResUtil.getId(this, "img_pl"));
		mTab_mission = (ImageView) findViewById(ResUtil.getId(this, "img_mission"));
		mTab_bbs = (ImageView) findViewById(ResUtil.getId(this, "img_bbs"));
		mTab_csc = (ImageView) findViewById(ResUtil.getId(this, "img_csc"));
		// A positive count picks a drawable whose name ends with the count, e.g. 3 messages gives
		// "gogame_tabbar_pl_normal_3". At 0 the layout's own image stays.
		if (info.getMessageNumber() > 0) {
			mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "gogame_tabbar_pl_normal_"+info.getMessageNumber())));
		}
		if (info.getTaskNumber() > 0) {
			mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "gogame_tabbar_mission_normal_"+info.getTaskNumber())));
		}
		if (info.getForumNumber() > 0) {
			mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "gogame_tabbar_bbs_normal_"+info.getForumNumber())));
		}
		// Each listener carries its tab's pager position.
		mTab_me.setOnClickListener(new MyOnClickListener(0));
		mTab_pl.setOnClickListener(new MyOnClickListener(1));
		mTab_mission.setOnClickListener(new MyOnClickListener(2));
		mTab_bbs.setOnClickListener(new MyOnClickListener(3));
		mTab_csc.setOnClickListener(new MyOnClickListener(4));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the offsets so they match the new screen width.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initWidthSize(true);
		} else {
			initWidthSize(false);
		}
	}

	/**
	 * Splits the display width into sixths and, in landscape, shifts every offset right by
	 * width/25. Example: landscape width 1200 gives base 200, zero 48, two 448, five 1048.
	 * Portrait width 720 gives base 120, zero 0, two 240, five 600.
	 */
	public void initWidthSize(boolean isLand) {
		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		int displayHeight = currDisplay.getHeight();
		base = displayWidth / 6;
		if (isLand) {
			zero = displayWidth / 25;
			landSize = displayWidth / 25;
		} else {
			zero = 0;
			landSize = 0;
		}
		one = base + landSize;
		two = base * 2 + landSize;
		three = base * 3 + landSize;
		four = base * 4 + landSize;
		five = base * 5 + landSize;
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Pager position this tab selects.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only moves the pager. Loading the URL, tab images and the title are all handled by
			// MyOnPageChangeListener.onPageSelected.
			mTabPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

			// Each case shows the new tab as pressed, calls loadUrl with that tab's URL from info,
			// and resets the previously selected tab (currIndex) to its plain normal image. If
			// currIndex equals position, no other tab is reset.
			switch (position) {
			// 我
			case 0:
				mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_me_pressed")));
				// loadUrl is called on every selection of this page, not only the first one.
				webViews[position].loadUrl(info.getUserUrl());
				if (currIndex == 1) {
					Animation animation = new TranslateAnimation(two, zero, 0, 0);
					// The plain name has no count suffix, so leaving the message tab drops any
					// count image set in initImage.
					mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_pl_normal")));
				} else if (currIndex == 2) {
					Animation animation = new TranslateAnimation(three, zero, 0, 0);
					mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_mission_normal")));
				} else if (currIndex == 3) {
					Animation animation = new TranslateAnimation(four, zero, 0, 0);
					mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_bbs_normal")));
				} else if (currIndex == 4) {
					Animation animation = new TranslateAnimation(five, zero, 0, 0);
					mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_csc_normal")));
				}
				tv_title.setText("GO游戏 - 我");
				break;
			// 信息
			case 1:
				mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_pl_pressed")));
				webViews[position].loadUrl(info.getMessageUrl());
				if (currIndex == 0) {
					Animation animation = new TranslateAnimation(zero, two, 0, 0);
					mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_me_normal")));
				} else if (currIndex == 2) {
					Animation animation = new TranslateAnimation(three, two, 0, 0);
					mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_mission_normal")));
				} else if (currIndex == 3) {
					Animation animation = new TranslateAnimation(four, two, 0, 0);
					mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_bbs_normal")));
				} else if (currIndex == 4) {
					Animation animation = new TranslateAnimation(five, two, 0, 0);
					mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_csc_normal")));
				}
				// Clears the message count on info once the message tab has been opened.
				info.setMessageNumber(0);
				tv_title.setText("GO游戏 - 信息");
				break;
			// 任务
			case 2:
				mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_mission_pressed")));
				webViews[position].loadUrl(info.getTaskUrl());
				if (currIndex == 0) {
					Animation animation = new TranslateAnimation(zero, three, 0, 0);
					mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_me_normal")));
				} else if (currIndex == 1) {
					Animation animation = new TranslateAnimation(two, three, 0, 0);
					mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_pl_normal")));
				} else if (currIndex == 3) {
					Animation animation = new TranslateAnimation(four, three, 0, 0);
					mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_bbs_normal")));
				} else if (currIndex == 4) {
					Animation animation = new TranslateAnimation(five, three, 0, 0);
					mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_csc_normal")));
				}

				// Clears the task count on info once the task tab has been opened.
				info.setTaskNumber(0);
				tv_title.setText("GO游戏 - 任务");
				break;
			// 论坛
			case 3:
				mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_bbs_pressed")));
				webViews[position].loadUrl(info.getForumUrl());
				if (currIndex == 0) {
					Animation animation = new TranslateAnimation(zero, four, 0, 0);
					mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_me_normal")));
				} else if (currIndex == 1) {
					Animation animation = new TranslateAnimation(two, four, 0, 0);
					mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_pl_normal")));
				} else if (currIndex == 2) {
					Animation animation = new TranslateAnimation(three, four, 0, 0);
					mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_mission_normal")));
				} else if (currIndex == 4) {
					Animation animation = new TranslateAnimation(five, four, 0, 0);
					mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_csc_normal")));
				}
				// Clears the forum count on info once the forum tab has been opened; the help tab
				// below has no count to clear.
				info.setForumNumber(0);
				tv_title.setText("GO游戏 - 论坛");
				break;
			// 客服
			case 4:
				mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_csc_pressed")));
				webViews[position].loadUrl(info.getHelpUrl());
				if (currIndex == 0) {
					Animation animation = new TranslateAnimation(zero, five, 0, 0);
					mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_me_normal")));
				} else if (currIndex == 1) {
					Animation animation = new TranslateAnimation(two, five, 0, 0);
					mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_pl_normal")));
				} else if (currIndex == 2) {
					Animation animation = new TranslateAnimation(three, five, 0, 0);
					mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_mission_normal")));
				} else if (currIndex == 3) {
					Animation animation = new TranslateAnimation(four, five, 0, 0);
					mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(GoFloatWebView.this, "gogame_tabbar_bbs_normal")));
				}
				tv_title.setText("GO游戏 - 客服");
				break;
			}
			// Updated only after the switch, so the cases above compare against the page being
			// left.
			currIndex = position;
			Log.i("GameCenterView", "currIndex=" + currIndex);
		}

		/**
		 * Left empty; only the selection event drives this screen.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

	}
}
