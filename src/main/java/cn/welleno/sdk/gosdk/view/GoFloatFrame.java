/*
 * Inflates a panel layout into this LinearLayout and wires its six image buttons. Four buttons
 * open GoFloatWebView, each with an index, a title and a URL read from the GameCenterInfo. The
 * mission and forum buttons first show a numbered badge drawable when their counts are positive,
 * and they restore the plain drawable when clicked. The hide button hands off to the owning
 * GoFloatView's showDialog. The change button sends an account-change code to the listener
 * registered on that view, which also adds this frame to the window and removes it.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welleno.api.Contants;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Keeps the owning GoFloatView and the GameCenterInfo given at construction; the click handlers
 * read both when clicked, so every URL comes from that same info object.
 */
public class GoFloatFrame extends LinearLayout {

	private ImageView bun_pl;// 消息按钮
	private ImageView bun_mission;// 任务按钮
	private ImageView bun_bbs;// 论坛按钮
	private ImageView bun_csc;// 客服中心按钮
	private ImageView bun_hide;// 隐藏按钮
	private ImageView bun_change;// 切换按钮
	private Context ct;
	private GoFloatView gfv;
	private GameCenterInfo info;

	public GoFloatFrame(Context context, GoFloatView gf, GameCenterInfo gameInfo) {
		super(context);
		this.ct = context;
		this.gfv = gf;
		this.info = gameInfo;

		// Inflating with this as root attaches the layout's children to the frame, so every
		// findViewById below must come after this call.
		LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "gogame_float_view"), this);

		bun_pl = (ImageView) findViewById(ResUtil.getId(context, "img_bun_pl"));
		bun_pl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each page button sends the same three extras: index 1 to 4 picks the tab, title
				// is the header text and url is the page taken from info.
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle data = new Bundle();
				data.putInt("index", 1);
				data.putString("title", "GO游戏 - 消息");
				data.putString("url", info.getMessageUrl());
				intent.putExtras(data);
				ct.startActivity(intent);
			}
		});
		bun_mission = (ImageView) findViewById(ResUtil.getId(context, "img_bun_mission"));
		// The badge drawable name is built from the count, so a count of 3 loads
		// gogame_tabbar_mission_normal_3; a count of zero or less keeps the layout's default
		// image.
		if (info.getTaskNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK",
					"info.getTaskNumber()=" + info.getTaskNumber());
			bun_mission.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct,
							"gogame_tabbar_mission_normal_" + info.getTaskNumber())));
		}
		bun_mission.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking clears the badge by restoring the plain drawable, but the count in info
				// stays, so a frame built again from the same info shows the badge again.
				bun_mission.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct, "gogame_tabbar_mission_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle data = new Bundle();
				data.putInt("index", 2);
				data.putString("title", "GO游戏 - 任务");
				data.putString("url", info.getTaskUrl());
				intent.putExtras(data);
				ct.startActivity(intent);
			}
		});
		bun_bbs = (ImageView) findViewById(ResUtil.getId(context, "img_bun_bbs"));
		// Same badge rule as the mission button, keyed on the forum count.
		if (info.getForumNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK",
					"info.getForumNumber()=" + info.getForumNumber());
			bun_bbs.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct, "gogame_tabbar_bbs_normal_"
							+ info.getForumNumber())));
		}
		bun_bbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bun_bbs.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct, "gogame_tabbar_bbs_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle data = new Bundle();
				data.putInt("index", 3);
				data.putString("title", "GO游戏 - 论坛");
				data.putString("url", info.getForumUrl());
				intent.putExtras(data);
				ct.startActivity(intent);
			}
		});

		bun_csc = (ImageView) findViewById(ResUtil.getId(context, "img_bun_csc"));
		bun_csc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle data = new Bundle();
				data.putInt("index", 4);
				data.putString("title", "GO游戏 - 客服");
				data.putString("url", info.getHelpUrl());
				intent.putExtras(data);
				ct.startActivity(intent);
			}
		});
		bun_hide = (ImageView) findViewById(ResUtil.getId(context, "img_bun_hide"));
		bun_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The owning view closes this panel first and then asks the user to confirm
				// hiding.
				gfv.showDialog();
			}
		});
		bun_change = (ImageView) findViewById(ResUtil.getId(context, "img_bun_change"));
		bun_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set on GoFloatView through setCallBackListener; when none is
				// set, pressing the button only logs an error.
				if (gfv != null && gfv.getCbListener() != null) {
					gfv.getCbListener().onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				} else {
					Utils.showLog(Utils.ERROE, "GoGameSDK", "切换账号失败!SDKCallBackListener is null!");
				}
			}
		});

	}

}
