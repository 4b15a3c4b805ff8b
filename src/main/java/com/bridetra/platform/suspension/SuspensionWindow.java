/*
 * Shows a draggable floating button in its own application-level window that docks to the left or
 * right screen edge and, when tapped, opens a popup panel of account, message, gift, forum,
 * support, activity and tieba entries. The panel is built from the static badgeItems list:
 * bindItems shows a row only for each badge name it finds, and the message and gift counts drive
 * both the unread hints and the button artwork. userType, taken from the BDPlatformUser that
 * refreshUserType reads, decides what a guest sees and can tap. Most actions start
 * DKContainerActivity, close the popup and call scheduleAutoHide, which restarts the inherited
 * hide timer. A broadcast receiver registered at construction and unregistered in release() pushes
 * count changes back through setMessageCount, clearGiftCount and refreshBadges.
 */
package com.bridetra.platform.suspension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.bdgame.sdk.obf.n;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.BDPlatformUser.UserType;
import com.baidu.tiebasdk.TiebaSDK;
import com.bridetra.platform.AccountManager;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.statistics.StatisticsManager;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.entity.BadgeItem;
import com.bridetra.platform.ui.entity.ImportantNotice;
import com.bridetra.platform.util.DeviceUtil;
import com.bridetra.platform.util.Logger;
import com.bridetra.platform.util.PrefsStore;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.common.FloatWindowBase;
import com.bridetra.platform.view.common.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inherits floatButton, mHandler, btnBackgroundResource, isShowPopupWindow, autoHideThread and
 * autoHideDelay from FloatWindowBase; the constructor must finish addFloatView before anything
 * calls scheduleAutoHide, because mHandler is created there.
 */
public class SuspensionWindow extends FloatWindowBase {

    /**
     * What codes for messageHandler; they are compile-time constants, which is what lets them
     * serve as case labels in its switch.
     */
    private final int msgShowWindow = 1;
    private final int msgHideWindow = 2;
    /**
     * Counts from 1 up to one less than this value are shown as digits in the unread hints; this
     * value and above show unreadOverflowText instead, so 12 unread messages display as "9+".
     */
    private final int maxHintCount = 10;
    private final String logTag = "DKSuspensionWindow";
    /**
     * Last finger position that was acted on; ACTION_MOVE compares against it to skip jitter, and
     * ACTION_UP compares against it to spot a long final swipe.
     */
    private float lastRawX = 0;
    private float lastRawY = 0;
    /**
     * Side the button is docked to; it is set in ACTION_UP and read by getButtonSelector to choose
     * the left- or right-edge background.
     */
    private boolean alignedLeft = true;
    /**
     * True once the current gesture counts as a drag; floatClickListener returns at once while it
     * is set, so a drag never opens the panel.
     */
    private boolean moved = false;
    private final String forum_url_key = "forum_url";
    private final String message_url_key = "message_url";
    private final String prefecture_url_key = "prefecture_url";
    private final String recommend_url_key = "recommend_url";
    private final String x_location_key = "x_location";
    /**
     * Filled by refreshUserType from the user object and written into accountNameText by
     * bindItems; it stays null until a user with a non-null type is found.
     */
    private String displayName;
    /**
     * 0 for a guest, 1 for UserType.Bridetra, 2 for UserType._91, 3 for UserType.Baidu; it starts
     * at 0 and keeps its old value when no user or type is available, so an unknown user is
     * treated as a guest.
     */
    private int userType;
    private int messageCount;
    private int giftCount;
    private RefreshReceiver refreshReceiver;
    private String tiebaBarName;
    /**
     * Shared by every instance; each item pairs a name with a value, which is a count for "消息" and
     * "礼包", a link for "论坛" and a bar name for "贴吧"; a null list makes refreshBadges and bindItems
     * return early.
     */
    public static ArrayList<BadgeItem> badgeItems;
    public static String userRank;
    public static String userGrade;
    public static ImportantNotice importantInfo;
    /**
     * Hint text used once a count reaches maxHintCount.
     */
    private String unreadOverflowText = "9+";
    private String partnerAppId = "YOUR_PARTNER_APP_ID";
    private LayoutInflater inflater;
    private Context context = null;
    private Display display = null;
    private View floatView = null;
    private LinearLayout rootLayout = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;
    private int touchOffsetX;
    private int touchOffsetY;
    private boolean enabled = true;
    private float downRawX;
    private float downRawY;
    private TextView accountNameText;
    private ImageView userCenterButton;
    private TextView moneyText;
    private TextView gradeText;
    private TextView starBadge;
    private TextView upgradeTipsText;
    private TextView upgradeText;
    private TextView messageHint;
    private TextView giftsHint;
    private RelativeLayout importantInfoLayout;
    private TextView importantInfoText;
    private PopupDialog popupDialog;
    private View accountText;
    private View accountIcon;
    private RelativeLayout accountLayout;
    private View messageText;
    private View messageIcon;
    private RelativeLayout messageLayout;
    private View forumText;
    private View forumIcon;
    private RelativeLayout forumLayout;
    private View customerText;
    private View customerIcon;
    private RelativeLayout customerLayout;
    private View giftsText;
    private View giftsIcon;
    private RelativeLayout giftsLayout;
    private View activeText;
    private View activeIcon;
    private RelativeLayout activeLayout;
    private View barText;
    private View barIcon;
    private RelativeLayout barLayout;
    /**
     * Holds the forum link taken from the "论坛" badge under forum_url_key; forumClickListener reads
     * it back and does nothing while it is absent.
     */
    private HashMap<String, String> urlMap = null;
    /**
     * Shows or hides rootLayout for msgShowWindow and msgHideWindow; it ignores other codes and
     * does nothing once release() has cleared rootLayout.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case msgShowWindow:
                if (null != rootLayout) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
                break;
            case msgHideWindow:
                if (null != rootLayout) {
                    rootLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Stores a new unread-message count by swapping the "消息" item for a fresh one added at the end
     * of the list, then calls refreshBadges, which re-reads the counts, redraws the button and
     * closes any open popup.
     */
    public void setMessageCount(int count) {
        if (null == badgeItems) {
            return;
        }
        // A matching item is removed and a replacement appended, so the list keeps its size but
        // the item's position changes.
        for (int i = 0; i < badgeItems.size(); i++) {
            String desp = badgeItems.get(i).getName();
            if ("消息".equals(desp)) {
                BadgeItem newItem = new BadgeItem();
                newItem.setName("消息");
                newItem.setValue(String.valueOf(count));
                badgeItems.remove(i);
                badgeItems.add(newItem);
            }
        }
        refreshBadges();
    }

    /**
     * Resets the "礼包" item to "0" the same way setMessageCount replaces the message item, so
     * refreshBadges picks up a gift count of zero.
     */
    public void clearGiftCount() {
        if (null == badgeItems) {
            return;
        }
        for (int i = 0; i < badgeItems.size(); i++) {
            String desp = badgeItems.get(i).getName();
            if ("礼包".equals(desp)) {
                BadgeItem newItem = new BadgeItem();
                newItem.setName("礼包");
                newItem.setValue("0");
                badgeItems.remove(i);
                badgeItems.add(newItem);
            }
        }
        refreshBadges();
    }

    /**
     * The context is kept for every resource lookup, system service and broadcast registration, so
     * it must stay valid until release().
     */
    public SuspensionWindow(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * Registers the receiver, builds the window parameters and then attaches the view;
     * addFloatView needs windowManager and layoutParams set here first.
     */
    public void initWindow() {
        registerActionReceiver();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        layoutParams = new WindowManager.LayoutParams();
        // With LEFT gravity, layoutParams.x counts from the left edge, which the docking code
        // relies on when it sets x to 0 or to the display width.
        layoutParams.gravity = Gravity.LEFT;

        // 设置窗口透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        // 无模式
        layoutParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        // Together with the flags above, the window sits inside the app, keeps the screen on,
        // takes no key focus and lets touches outside its bounds reach the windows behind it.
        layoutParams.type = LayoutParams.TYPE_APPLICATION;

        addFloatView();

    }

    /**
     * Maps the current BDPlatformUser to userType and refreshes displayName; a user whose type is
     * UserType.Baidu counts as a guest (0) only when k.a().b(...) also returns true and
     * user.isGuest() is true.
     */
    private void refreshUserType() {
        BDPlatformUser user = k.a().g(AccountManager.getInstance().getContext());
        if (null != user) {
            UserType type = user.getUserType();
            if (null != type) {
                if (type == UserType.Baidu) {
                    // 百度账号
                    userType = 3;
                    // 判断是否为游客
                    if (k.a().b(AccountManager.getInstance().getContext())
                            && user.isGuest()) {
                        // Guest overrides the Baidu code 3 set just above.
                        userType = 0;

                    }

                } else if (type == UserType._91) {
                    // 91账号
                    userType = 2;
                } else if (type == UserType.Bridetra) {
                    // 多酷账号
                    userType = 1;
                }
                // Updated only when the user type is non-null, so a null type keeps the previous
                // name.
                displayName = user.getDisplayName();

            }
        }
    }

    /**
     * Re-reads the user type and the badge counts, then picks the button image: the visitor image
     * for a guest, the plain selector when both counts are 0, otherwise the hint selector.
     */
    public void refreshBadges() {
        refreshUserType();
        if (null == badgeItems) {
            return;
        }
        // Counts are reset before scanning, so a badge missing from the list reads as 0; a value
        // that is not a number makes Integer.valueOf throw.
        messageCount = 0;
        giftCount = 0;
        for (int i = 0; i < badgeItems.size(); i++) {
            String desp = badgeItems.get(i).getName();
            if ("消息".equals(desp)) {
                messageCount = Integer.valueOf(badgeItems.get(i).getValue());
            }
            if ("礼包".equals(desp)) {
                giftCount = Integer.valueOf(badgeItems.get(i).getValue());
            }
        }

        // The guest case is checked first, so a guest gets the visitor image even with unread
        // counts.
        if (userType == 0) {
            floatButton.setImageResource(ResourceUtil
                    .getDrawableId(context, "dk_suspension_window_visitor_hint"));
            floatView.setBackgroundResource(ResourceUtil
                    .getDrawableId(context, "dk_float_window_bg"));
        } else if (messageCount == 0 && giftCount == 0) {
            floatButton.setImageResource(ResourceUtil
                    .getDrawableId(context, "dk_suspension_btn_selector"));
        } else {

            floatButton.setImageResource(ResourceUtil.getDrawableId(
                    context, "dk_suspension_btn_hint_selector"));
        }

        // Recomputed after userType and the counts change, because the background depends on both.
        btnBackgroundResource = getButtonSelector();

        // Any open panel is closed so it is rebuilt from the new badges the next time the button
        // is tapped.
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        // Restarts the hide countdown after the refresh.
        scheduleAutoHide();
    }

    /**
     * Builds the root layout, the button and the inflated panel view, sets the button image from
     * the badge counts and attaches the root to the window manager; the panel view is only shown
     * later by floatClickListener.
     */
    public void addFloatView() {
        refreshUserType();

        rootLayout = new LinearLayout(context);
        // The inherited handler that scheduleAutoHide posts to; it must exist before any listener
        // fires.
        mHandler = new Handler();
        urlMap = new HashMap<String, String>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        floatButton = new ImageView(context);
        floatView = inflater.inflate(
                ResourceUtil.getLayoutId(context, "dk_suspension_window_view"), null);

        // 根据账户类型显示图标
        if (userType == 0) {
            floatButton
                    .setImageResource(ResourceUtil.getDrawableId(context,
                            "dk_suspension_window_visitor_hint"));
            floatView.setBackgroundResource(ResourceUtil
                    .getDrawableId(context, "dk_float_window_bg"));
        }

        // Same count scan as refreshBadges, but it tolerates a null badge list by leaving both
        // counts at 0.
        messageCount = 0;
        giftCount = 0;
        for (int i = 0; null != badgeItems && i < badgeItems.size(); i++) {
            String desp = badgeItems.get(i).getName();
            if ("消息".equals(desp)) {
                messageCount = Integer.valueOf(badgeItems.get(i).getValue());
            }
            if ("礼包".equals(desp)) {
                giftCount = Integer.valueOf(badgeItems.get(i).getValue());
            }
        }

        // This choice runs after the guest branch and sets the image again, so the image left on
        // the button is the one picked from the counts.
        if (messageCount == 0 && giftCount == 0) {
            floatButton
                    .setImageResource(ResourceUtil.getDrawableId(context,
                            "dk_suspension_window_normal"));
            floatView.setBackgroundResource(ResourceUtil
                    .getDrawableId(context, "dk_float_window_bg"));
        } else {
            floatButton.setImageResource(ResourceUtil.getDrawableId(context,
                    "dk_suspension_window_normal_hint"));
            floatView.setBackgroundResource(ResourceUtil.getDrawableId(
                    context, "dk_float_window_bg"));
        }
        // Touches on the root layout drive dragging, docking and click detection; taps reach
        // floatClickListener only through the ACTION_UP branch.
        rootLayout.setOnTouchListener(windowTouchListener);
        rootLayout.setOnLongClickListener(longClickListener);

        btnBackgroundResource = getButtonSelector();

        // The button is the only child of the root layout; release() removes it again with
        // removeAllViews.
        rootLayout.addView(floatButton, 0);
        // After this call the view is live, and release() must call removeView to detach it.
        windowManager.addView(rootLayout, layoutParams);
    }

    /**
     * Looks up every panel view and, for each badge name, shows its row and wires its listeners;
     * with no badges it returns before any lookup, leaving the panel unbound.
     */
    private void bindItems() {
        // Called each time the panel opens, after showAtLocation, so views are rebound against the
        // latest badges every time.
        if (null == badgeItems) {
            return;
        }
        accountText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_account"));
        accountIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_account"));
        messageText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_message"));
        messageIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_message"));
        forumText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_forum"));
        forumIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_forum"));
        customerText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_customer"));
        customerIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_customer"));
        starBadge = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_star_bg"));

        accountNameText = (TextView) floatView.findViewById(ResourceUtil.getViewId(
                context, "dk_tv_sus_account"));

        moneyText = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_user_money"));
        gradeText = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_user_grade"));
        upgradeTipsText = (TextView) floatView.findViewById(ResourceUtil.getViewId(
                context, "dk_tv_user_upgrage_tips"));
        upgradeText = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_user_upgrade"));
        userCenterButton = (ImageView) floatView.findViewById(ResourceUtil
                .getViewId(context, "btn_enter_user_center"));
        importantInfoText = (TextView) floatView.findViewById(ResourceUtil.getViewId(
                context, "dk_suspension_information_text"));
        importantInfoLayout = (RelativeLayout) floatView.findViewById(ResourceUtil
                .getViewId(context, "dk_suspension_important_information"));

        messageHint = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_hint_sus_message"));
        giftsHint = (TextView) floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_hint_sus_gifts"));

        giftsText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_gifts"));
        giftsIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_gifts"));
        activeText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_active"));
        activeIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_active"));
        barIcon = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_iv_sus_bar"));
        barText = floatView.findViewById(ResourceUtil.getViewId(context,
                "dk_tv_sus_bar"));

        messageLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_message"));
        accountLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_account"));
        forumLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_forum"));
        customerLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_customer"));
        giftsLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_gifts"));
        activeLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_active"));
        barLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getViewId(
                context, "layout_suspension_bar"));

        // Rows become visible only for badge names found here; nothing here hides a row again.
        for (int i = 0; i < badgeItems.size(); i++) {
            String desp = badgeItems.get(i).getName();
            String url = badgeItems.get(i).getValue();
            // A guest's account row goes to updateClickListener instead of the user center.
            if ("个人中心".equals(desp)) {
                if (userType != 0) {
                    accountText.setOnClickListener(accountClickListener);
                    accountIcon.setOnClickListener(accountClickListener);
                    accountLayout.setOnClickListener(accountClickListener);
                } else {
                    // 游客账户点击变成跳转到更新安全页面
                    if (userType == 0) {
                        accountText.setOnClickListener(updateClickListener);

                        accountIcon.setOnClickListener(updateClickListener);
                        accountLayout.setOnClickListener(updateClickListener);
                    }
                }
            } else if ("消息".equals(desp)) {
                // 0 hides the hint, 1 to 9 shows the digit, 10 or more shows "9+"; a negative
                // count matches no branch and leaves the hint as it was.
                if (messageCount == 0) {
                    messageHint.setVisibility(View.GONE);
                } else if (messageCount > 0 && messageCount < maxHintCount) {
                    messageHint.setText(String.valueOf(messageCount));
                    messageHint.setVisibility(View.VISIBLE);
                } else if (messageCount >= maxHintCount) {
                    messageHint.setText(unreadOverflowText);
                    messageHint.setVisibility(View.VISIBLE);
                }
                messageLayout.setVisibility(View.VISIBLE);
                messageText.setOnClickListener(messageClickListener);
                messageIcon.setOnClickListener(messageClickListener);
                messageLayout.setOnClickListener(messageClickListener);
            } else if ("论坛".equals(desp)) {
                // The forum badge's value is kept as the link that forumClickListener builds on.
                urlMap.put(forum_url_key, url);
                forumLayout.setVisibility(View.VISIBLE);
                forumText.setOnClickListener(forumClickListener);
                forumIcon.setOnClickListener(forumClickListener);
                forumLayout.setOnClickListener(forumClickListener);
            } else if ("客服".equals(desp)) {
                customerLayout.setVisibility(View.VISIBLE);
                customerText.setOnClickListener(customerClickListener);
                customerIcon.setOnClickListener(customerClickListener);
                customerLayout.setOnClickListener(customerClickListener);
            } else if ("礼包".equals(desp)) {
                if (giftCount == 0) {
                    giftsHint.setVisibility(View.GONE);
                } else if (giftCount > 0 && giftCount < maxHintCount) {
                    giftsHint.setText(String.valueOf(giftCount));
                    giftsHint.setVisibility(View.VISIBLE);
                } else if (giftCount >= maxHintCount) {
                    giftsHint.setText(unreadOverflowText);
                    giftsHint.setVisibility(View.VISIBLE);
                }

                giftsLayout.setVisibility(View.VISIBLE);
                giftsText.setOnClickListener(giftsClickListener);
                giftsIcon.setOnClickListener(giftsClickListener);
                giftsHint.setOnClickListener(giftsClickListener);
                giftsLayout.setOnClickListener(giftsClickListener);
            } else if ("活动".equals(desp)) {
                activeLayout.setVisibility(View.VISIBLE);
                activeText.setOnClickListener(activityClickListener);
                activeIcon.setOnClickListener(activityClickListener);
                activeLayout.setOnClickListener(activityClickListener);
            } else if ("贴吧".equals(desp)) {
                // The tieba badge's value is the bar name that tiebaClickListener later opens.
                tiebaBarName = url;

                barLayout.setVisibility(View.VISIBLE);
                barText.setOnClickListener(tiebaClickListener);
                barIcon.setOnClickListener(tiebaClickListener);
                barLayout.setOnClickListener(tiebaClickListener);
            }
        }
        // A null importantInfo hides the notice row; otherwise the row shows its content and a
        // show event is reported each time the panel binds.
        if(importantInfo == null) {//不需要展示重要通知栏
            importantInfoLayout.setVisibility(View.GONE);
        }else {//需要展示重要通知
            importantInfoLayout.setVisibility(View.VISIBLE);
            importantInfoText.setText(importantInfo.getContent());
            // SDK 入口按钮重要信息数据显示统计
            StatisticsManager.getInstance().setActionCode("28");
            StatisticsManager.getInstance().report(context, "cp_importance_show");
        }
        // The listener is attached even while the row is hidden; importantClickListener clears
        // importantInfo, so the next bind hides the row.
        importantInfoLayout.setOnClickListener(importantClickListener);

        // displayName may still be null here if refreshUserType never found a typed user.
        accountNameText.setText(displayName);

        // Non-guests see the badge, balance, grade and user-center button; guests see only the
        // upgrade tips.
        if (userType != 0) {
            starBadge.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);
            gradeText.setVisibility(View.VISIBLE);
            upgradeTipsText.setVisibility(View.GONE);
            upgradeText.setVisibility(View.GONE);

            userCenterButton.setVisibility(View.VISIBLE);

            // The balance comes back asynchronously, and moneyText is only written when the code
            // is 0.
            k.a().e(AccountManager.getInstance().getContext(), new n<Double>() {
                @Override
                public void a(int code, String desc, Double data) {
                    if (0 == code) {

                        double tempBalance = data;
                        String balance = null;
                        // Whole amounts drop the fraction: 5.0 gives "5" while 5.5 stays "5.5".
                        if ((tempBalance - ((int) tempBalance)) == 0) {
                            // 去除小数点后面多余的0
                            balance = String.valueOf((int) tempBalance);
                        } else {
                            balance = String.valueOf(tempBalance);

                        }
                        // Builds the label as the prefix string, a space, the balance, a space and
                        // the suffix string, all taken from string resources.
                        moneyText.setText(context.getString(ResourceUtil.getStringId(context, "dk_kubi_balance_account")) + " " + balance + " " + context.getString(ResourceUtil.getStringId(context, "dk_dou")));

                    }
                }
            });

            // Drops the first three characters when longer than three; for example "abcd" becomes
            // "d". The result is written back to the shared static field.
            if (null != userRank && userRank.length() > 3) {
                userRank = userRank.substring(3);
            }
            // Picks the star background by the first grade keyword that matches; the first three
            // matches also set a text colour, the others keep the current colour, and no match
            // keeps the current background.
            if (null != userGrade) {
                if (userGrade.contains("青铜")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_bronze"));
                    starBadge.setTextColor(Color.parseColor("#844a2e"));
                } else if (userGrade.contains("白银")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_white_silver"));
                    starBadge.setTextColor(Color.parseColor("#666666"));
                } else if (userGrade.contains("黄金")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_yellow_gold"));
                    starBadge.setTextColor(Color.parseColor("#996400"));
                } else if (userGrade.contains("白金")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_white_gold"));
                } else if (userGrade.contains("金钻")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_gold_diamond"));
                } else if (userGrade.contains("至尊")) {
                    starBadge.setBackgroundResource(ResourceUtil
                            .getDrawableId(context,
                                    "dk_icon_star_ace"));
                }
                // The badge text is "V" followed by userRank, so a null rank shows "Vnull".
                starBadge.setText("V" + userRank);

                gradeText.setText(userGrade);
            }
        } else {

            // Guest layout: hides the member details and shows the upgrade prompts.
            starBadge.setVisibility(View.GONE);
            moneyText.setVisibility(View.GONE);
            gradeText.setVisibility(View.GONE);
            upgradeTipsText.setVisibility(View.VISIBLE);
            upgradeText.setVisibility(View.VISIBLE);
            userCenterButton.setVisibility(View.GONE);
        }

    }

    /**
     * Logs out through AccountManager, then closes any open popup and restarts the hide timer.
     */
    private void logout() {// 注销登录
        AccountManager.getInstance().logout();
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * Opens a page in DKContainerActivity with the tips and url extras; NEW_TASK is set because
     * the context may not be an activity.
     */
    private void openUrlPage(String tips, String url) {
        // 不输出带令牌的参数
        String logUrl = url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
        Logger.getLogger(getClass().getName()).e("url--" + logUrl);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DKContainerActivity.class);
        intent.putExtra("tips", tips);
        intent.putExtra("url", url);
        // The openers below differ only in the function_code extra and, for openNotice, the notice
        // payload; each then closes the popup and restarts the hide timer.
        intent.putExtra("function_code", 3001);
        DkPlatform.invokeActivity(context, intent, null);
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * Starts DKContainerActivity with function_code 4001; the account and support listeners both
     * use it.
     */
    private void openUserCenter() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DKContainerActivity.class);
        intent.putExtra("function_code", 4001);
        DkPlatform.invokeActivity(context, intent, null);
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * isMessage true opens the notice screen without a payload; false attaches importantInfo,
     * which the caller must not clear before this call.
     */
    private void openNotice(boolean isMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DKContainerActivity.class);
        intent.putExtra("function_code", 7001);
        if(!isMessage) {
            intent.putExtra("dkImportantInfo", importantInfo);
        }
        DkPlatform.invokeActivity(context, intent, null);
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * Starts an account sync and closes the popup right away; the sync's callback may later
     * refresh the badges.
     */
    public void checkUpdate() {
        syncUserState();
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * The callback runs refreshBadges only when code is 0; any other result leaves the window
     * unchanged.
     */
    private void syncUserState() {
        k.a().c(
                AccountManager.getInstance().getContext(),
                new n<Void>() {

                    @Override
                    public void a(int code, String desc, Void data) {
                        if (0 == code) {
                            refreshBadges();
                        }
                    }
                });
    }

    /**
     * Opens function code 6001; the gift hint is not cleared here, only when a gift-refresh
     * broadcast arrives.
     */
    private void openGifts() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DKContainerActivity.class);
        intent.putExtra("function_code", 6001);
        DkPlatform.invokeActivity(context, intent, null);
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * Opens function code 9001 for the activity entry.
     */
    private void openActivities() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DKContainerActivity.class);
        intent.putExtra("function_code", 9001);
        DkPlatform.invokeActivity(context, intent, null);
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
            isShowPopupWindow = false;
        }
        scheduleAutoHide();
    }

    /**
     * Tears the window down: clears the button, closes the popup, detaches the root layout and
     * unregisters the receiver; the instance cannot be shown again afterwards.
     */
    public void release() {
        floatButton.setImageResource(0);
        floatButton = null;
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        // The root must be removed from the window manager before windowManager is nulled, or the
        // view would stay attached.
        rootLayout.removeAllViews();
        windowManager.removeView(rootLayout);
        rootLayout = null;
        windowManager = null;

        // Unregistering here pairs with registerActionReceiver in initWindow.
        unregisterActionReceiver();
    }

    // 创建一个任务，超过某个时限（时限取值为自动隐藏的剩余时间）执行，以便在超时后隐藏该窗口
    private void scheduleAutoHide() {
        // Removing first leaves at most one pending hide task, so each call restarts the full
        // delay instead of stacking timers.
        mHandler.removeCallbacks(autoHideThread);
        mHandler.postDelayed(autoHideThread, autoHideDelay);
    }

    // 根据用户类型、提示数量和停靠的一侧选择按钮背景
    private int getButtonSelector() {
        // Four outcomes: non-guest with both counts 0 gets the plain left or right selector, and
        // any other case gets the hint version; for example userType 1, counts 0, docked right
        // gives the plain right selector.
        return userType != 0 && messageCount == 0 && giftCount == 0
                ? alignedLeft ? ResourceUtil.getDrawableId(context, "dk_suspension_btn_left_selector")
                        : ResourceUtil.getDrawableId(context, "dk_suspension_btn_right_selector")
                : alignedLeft ? ResourceUtil.getDrawableId(context, "dk_suspension_btn_hint_left_selector")
                        : ResourceUtil.getDrawableId(context, "dk_suspension_btn_hint_right_selector");
    }

    /**
     * Drives the gesture: DOWN records positions and shows the pressed image, MOVE drags the
     * window, UP restores the image, docks to an edge and decides whether the gesture was a tap.
     */
    private OnTouchListener windowTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view's own handling runs first; its result is returned only for actions other
            // than DOWN, MOVE and UP.
            boolean lResult = v.onTouchEvent(event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Finger offset inside the view, used in MOVE so the window does not jump under
                // the finger.
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();

                // Starts the jitter reference; it moves forward only when a MOVE step passes the
                // 10-pixel threshold.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                // Kept unchanged for the whole gesture; UP measures the total travel from here to
                // tell a tap from a drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // While a finger is down the window is not hidden; UP posts the timer again.
                mHandler.removeCallbacks(autoHideThread);

                if (floatButton != null) {
                    if (userType == 0) {
                        floatButton
                                .setImageResource(ResourceUtil
                                        .getDrawableId(context,
                                                "dk_suspension_window_visitor_hint_press"));
                    } else {
                        if (messageCount == 0 && giftCount == 0) {
                            floatButton
                                    .setImageResource(ResourceUtil
                                            .getDrawableId(context,
                                                    "dk_suspension_window_normal_press"));
                        } else {
                            floatButton
                                    .setImageResource(ResourceUtil
                                            .getDrawableId(context,
                                                    "dk_suspension_window_normal_hint_press"));
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:

                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                // Steps of 10 pixels or less on both axes are ignored and reset moved; for example
                // a 6-pixel wiggle leaves the window in place.
                if (Math.abs(moveX - lastRawX) > 10
                        || Math.abs(moveY - lastRawY) > 10) {
                    // x is placed absolutely from the finger minus its offset, while y moves by
                    // the change since the last accepted step.
                    layoutParams.x = moveX - touchOffsetX;
                    // Uses the y delta rather than an absolute value, so y needs no offset.
                    layoutParams.y += (moveY - lastRawY);

                    if (windowManager != null) {
                        windowManager.updateViewLayout(v, layoutParams);
                    }
                    lastRawX = moveX;
                    lastRawY = moveY;
                    moved = true;
                } else {
                    moved = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Raw finger position on lift, used for both the docking side and the tap test.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int[] locations = new int[2];
                if (null != rootLayout) {
                    if (floatButton != null) {
                        if (userType == 0) {
                            floatButton
                                    .setImageResource(ResourceUtil
                                            .getDrawableId(context,
                                                    "dk_suspension_window_visitor_hint"));
                        } else {
                            if (messageCount == 0 && giftCount == 0) {
                                floatButton
                                        .setImageResource(ResourceUtil
                                                .getDrawableId(context,
                                                        "dk_suspension_window_normal"));
                            } else {
                                floatButton
                                        .setImageResource(ResourceUtil
                                                .getDrawableId(context,
                                                        "dk_suspension_window_normal_hint"));
                            }
                        }
                    }
                    // Window position on screen, needed only by the long-swipe case below.
                    rootLayout.getLocationOnScreen(locations);

                    // 最后一段拖动超过半屏时，只按窗口当前位置决定停靠的一侧
                    if (Math.abs(x - lastRawX) >= display.getWidth() / 2) {
                        // In the long-swipe case the window's own x decides the side; for a
                        // 1080-pixel display, an x under 540 docks left.
                        if (locations[0] < display.getWidth() / 2) {
                            layoutParams.x = 0;
                            alignedLeft = true;
                        } else {
                            layoutParams.x = display.getWidth();
                            alignedLeft = false;
                        }
                        windowManager.updateViewLayout(v, layoutParams);
                        btnBackgroundResource = getButtonSelector();
                        scheduleAutoHide();
                        return false;
                    }

                    // Otherwise the finger's lift point decides: under half the display width
                    // docks left, anything else docks right.
                    if (x < display.getWidth() / 2) {
                        layoutParams.x = 0;
                        alignedLeft = true;
                    } else {
                        layoutParams.x = display.getWidth();
                        alignedLeft = false;
                    }

                    // Tap tolerance is an eighth of the button size; for a 96-pixel button a lift
                    // within 12 pixels on both axes counts as a tap.
                    int deltaX = floatButton.getWidth() / 8;
                    int deltaY = floatButton.getHeight() / 8;
                    // Either axis reaching its tolerance marks a drag.
                    if (Math.abs(x - downRawX) >= deltaX
                            || Math.abs(y - downRawY) >= deltaY) {
                        moved = true;
                    } else {
                        moved = false;
                        // moved is false just before this call, so floatClickListener toggles the
                        // panel.
                        floatClickListener.onClick(rootLayout);
                    }

                    windowManager.updateViewLayout(v, layoutParams);

                    btnBackgroundResource = getButtonSelector();
                    scheduleAutoHide();
                    // Returns moved, which after a tap is false.
                    return moved;
                } else {
                    // Once release() has cleared rootLayout, UP is consumed without any docking.
                    return true;
                }
            default:
                // Any other action returns the view's own result.
                return lResult;
            }
            // DOWN and MOVE end here, returning moved.
            return moved;

        }
    };

    /**
     * Returns false so a long press is not consumed.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * Opens the panel when none is showing and closes it otherwise; while the panel is open the
     * root layout is hidden, and the dismiss listener shows it again.
     */
    private OnClickListener floatClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Ignores the click when the gesture was a drag.
            if (moved) {
                return;
            }
            // 如果悬浮窗口目前没有显示任何提示窗口，则显示之
            if (popupDialog == null
                    || !popupDialog.isShowing()) {
                isShowPopupWindow = true;

                // A new popup is built each time, holding the shared floatView inflated in
                // addFloatView.
                popupDialog = new PopupDialog(context, floatView);
                // Width is 320 dp converted to pixels for this device.
                popupDialog.setWidth(DeviceUtil.dip2px(context, 320f));
                popupDialog.setHeight(LayoutParams.WRAP_CONTENT);
                popupDialog.setBackgroundDrawable(new BitmapDrawable());
                popupDialog.setAnimationStyle(ResourceUtil.getStyleId(context,
                        "FloatPopWinowAnimation"));
                popupDialog.setFocusable(true);
                popupDialog.setOutsideTouchable(true);
                // Touches inside the popup restart the hide timer through popupTouchListener.
                popupDialog.setTouchInterceptor(popupTouchListener);
                popupDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                // Showing rootLayout again on dismiss undoes the hide done further below, whatever
                // closed the popup.
                popupDialog
                        .setOnDismissListener(new PopupDialog.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                rootLayout.setVisibility(View.VISIBLE);
                            }
                        });

                // 点击悬浮窗口，弹出窗口时，同时为Layout底部的导航View设置点击事件，以处理取消弹出窗口的操作
                floatView.setOnClickListener(dismissClickListener);
                // 启动一个任务，一段时间后自动隐藏该弹出窗口
                scheduleAutoHide();
                // Binding runs after the popup is shown, so rows and texts are filled in on a view
                // that is already on screen.
                bindItems();
                StatisticsManager.getInstance().setActionCode("1");
                StatisticsManager.getInstance().report(context, "cp_window_statistic");
                if (null != rootLayout) {
                    // The button is hidden while the panel is open.
                    rootLayout.setVisibility(View.GONE);
                }
            } else {
                // 弹出窗口已显示时再次点击则关闭
                popupDialog.dismiss();
                // Clearing the field lets the next click build a fresh popup.
                popupDialog = null;
                isShowPopupWindow = false;
                scheduleAutoHide();
            }
        }
    };

    /**
     * Touches pass through, since it returns false; only ACTION_DOWN restarts the hide timer.
     */
    private OnTouchListener popupTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 当用户点击弹出窗口时，刷新隐藏计时
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scheduleAutoHide();
            }
            return false;
        }
    };

    /**
     * Closes the popup when the panel background is clicked; it is set as floatView's listener
     * when the panel opens.
     */
    private OnClickListener dismissClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (popupDialog != null) {
                popupDialog.dismiss();
                popupDialog = null;
                isShowPopupWindow = false;
                scheduleAutoHide();
            }
            // Shows the button again if it has been set to GONE.
            if (floatButton.getVisibility() == View.GONE) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Opens the user center first and then reports the account statistic.
     */
    private OnClickListener accountClickListener = new OnClickListener() {
        public void onClick(View v) {
            openUserCenter();
            // SDK 入口按钮个人中心、消息、论坛、客服、使用手机绑定 数据统计
            StatisticsManager.getInstance().setActionCode("3");
            StatisticsManager.getInstance().report(context, "cp_account_statistic");
        }
    };

    /**
     * Reports the message statistic, plus a guest-specific one when userType is 0, then opens the
     * notice screen without a payload.
     */
    private OnClickListener messageClickListener = new OnClickListener() {
        public void onClick(View v) {
            // SDK 入口按钮个人中心、消息、论坛、客服、使用手机绑定 数据统计
            StatisticsManager.getInstance().setActionCode("4");
            StatisticsManager.getInstance().report(context, "cp_message_statistic");
            if (userType == 0) {
                // 游客登录我的消息统计
                StatisticsManager.getInstance().setActionCode("21");
                StatisticsManager.getInstance().report(context,
                        "cp_visitor_message");
            }
            openNotice(true);
        }
    };
    
    /**
     * Reports the click, opens the notice with importantInfo attached, then clears it; the order
     * matters because openNotice reads the field.
     */
    private OnClickListener importantClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // 点击重要信息栏
            StatisticsManager.getInstance().setActionCode("29");
            StatisticsManager.getInstance().report(context, "cp_importance_click");
            openNotice(false);
            // Clearing the shared field makes the next bindItems hide the notice row for every
            // instance.
            importantInfo = null;
        }
    };

    /**
     * Builds the forum link from the stored url, adding the login type, user id, access token and
     * package name as query parameters, and opens it in the container; it stops with no page
     * opened when there is no user or no forum link.
     */
    private OnClickListener forumClickListener = new OnClickListener() {
        public void onClick(View v) {
            // SDK 入口按钮个人中心、消息、论坛、客服、使用手机绑定 数据统计
            StatisticsManager.getInstance().setActionCode("5");
            StatisticsManager.getInstance().report(context, "cp_forum_statistic");
            if (userType == 0) {
                // 游客登录论坛统计
                StatisticsManager.getInstance().setActionCode("23");
                StatisticsManager.getInstance().report(context,
                        "cp_visitor_forum");
            }
            BDPlatformUser user = k.a().g(
                    AccountManager.getInstance().getContext());
            String pn = null;

            // The package name sent is a fixed value when the app id equals partnerAppId, and the
            // app's own package otherwise.
            if (partnerAppId.equals(AccountManager
                    .getInstance().getAppId())) {
                pn = "com.example.partnergame";
            } else {
                pn = DeviceUtil.getPackageName(context);
            }
            // This check runs after the statistics are reported, so an early return still counts
            // the click.
            if (null == user || null == urlMap.get(forum_url_key)) {
                return;
            }
            String baidu_uid = user.getBaiduOAuthUid();
            String baidu_uid_token = user
                    .getBaiduOAuthAccessToken();
            String url = urlMap.get(forum_url_key);
            // Drops the last character of the stored link before the query is appended; for
            // example "abc/" becomes "abc".
            String forumUrl = url.substring(0, url.length() - 1);
            StringBuilder builder = new StringBuilder(forumUrl);
            builder.append("?logintype=").append(2);
            builder.append("&userid=").append(baidu_uid);
            builder.append("&usertoken=").append(baidu_uid_token);
            builder.append("&packagename=").append(pn);
            // openUrlPage closes the popup and keeps the token out of the log.
            openUrlPage("论坛", builder.toString());
        }
    };

    /**
     * Opens the user center and then reports the support statistic, plus a guest one when userType
     * is 0.
     */
    private OnClickListener customerClickListener = new OnClickListener() {
        public void onClick(View v) {
            openUserCenter();
            // SDK 入口按钮个人中心、消息、论坛、客服、使用手机绑定 数据统计
            StatisticsManager.getInstance().setActionCode("6");
            StatisticsManager.getInstance().report(context, "cp_customer_statistic");
            if (userType == 0) {// 游客客服统计
                StatisticsManager.getInstance().setActionCode("24");
                StatisticsManager.getInstance().report(context,
                        "cp_visitor_customer");
            }
        }
    };

    /**
     * Acts only for guests: stores false under "update_type", syncs the account through
     * checkUpdate and reports two statistics.
     */
    private OnClickListener updateClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (userType == 0) {
                // This flag is written before the sync starts.
                PrefsStore.getInstance(AccountManager.getInstance().getContext())
                        .putBoolean("update_type", false);
                checkUpdate();
                // SDK 入口按钮绑定手机、赠送月卡、使用礼包 更新安全数据统计
                StatisticsManager.getInstance().setActionCode("10");
                StatisticsManager.getInstance().report(context,
                        "cp_update_safe_statistic");
                // SDK更新安全统计
                StatisticsManager.getInstance().setActionCode("27");
                StatisticsManager.getInstance().report(context, "cp_visitor_update_bt");
            }
        }
    };

    /**
     * Reports the guest statistic before opening gifts and the general gift statistic after.
     */
    private OnClickListener giftsClickListener = new OnClickListener() {
        public void onClick(View v) {

            if (userType == 0) {
                // 游客登陆礼包统计
                StatisticsManager.getInstance().setActionCode("25");
                StatisticsManager.getInstance().report(context,
                        "cp_visitor_gifts");
            }
            openGifts();
            // SDK 入口按钮礼包数据统计
            StatisticsManager.getInstance().setActionCode("9");
            StatisticsManager.getInstance().report(context, "cp_gifts_statistic");
        }
    };

    /**
     * Reports the activity statistics and then opens the activity screen.
     */
    private OnClickListener activityClickListener = new OnClickListener() {
        public void onClick(View v) {
            // SDK 入口按钮活动数据统计
            StatisticsManager.getInstance().setActionCode("20");
            StatisticsManager.getInstance().report(context, "cp_activity_statistic");
            if (userType == 0) {// 游客活动统计
                StatisticsManager.getInstance().setActionCode("26");
                StatisticsManager.getInstance().report(context,
                        "cp_visitor_activity");
            }
            openActivities();
        }
    };

    /**
     * Opens the tieba bar for a user of type UserType.Baidu or a guest, and shows the unsupported
     * hint for anyone else; with no user it does nothing but close the popup.
     */
    private OnClickListener tiebaClickListener = new OnClickListener() {
        public void onClick(View v) {
            // 判断用户账号是否为百度或者游客，若不是，则不能访问贴吧
            BDPlatformUser user = k.a().g(
                    AccountManager.getInstance().getContext());
            if (null != user) {
                // The check reads the user object directly rather than userType, so a guest of any
                // type passes.
                if (!(user.getUserType() == UserType.Baidu || user
                        .isGuest())) {
                    DeviceUtil.showUnsupportedHint();
                } else if (null != tiebaBarName
                        && tiebaBarName.trim().length() > 0) {
                    StatisticsManager.getInstance().setActionCode("11");
                    StatisticsManager.getInstance().report(context,
                            "cp_tieba_statistic");
                    // userType is refreshed just before use, because the code below branches on
                    // it.
                    refreshUserType();
                    TiebaSDK.openBar(context, tiebaBarName);
                    // A user of code 3 also has its account name, BDUSS, token and uid passed to
                    // TiebaSDK.syncLogin after the bar opens.
                    if (3 == userType) {
                        BDPlatformUser tempUser = k.a().g(
                                context);
                        if (null != tempUser) {
                            TiebaSDK.syncLogin(tempUser
                                    .getBaiduAccountName(),
                                    tempUser.getBaiduBDUSS(), tempUser
                                            .getBaiduOAuthAccessToken(),
                                    tempUser.getBaiduOAuthUid(),
                                    context);
                        }
                    } else if (userType == 0) {
                        StatisticsManager.getInstance().setActionCode("22");
                        StatisticsManager.getInstance().report(context,
                                "cp_visitor_tieba");
                    }

                }

            }
            // The popup closes in every path, including the rejected and no-user ones.
            if (null != popupDialog) {
                popupDialog.dismiss();
                popupDialog = null;
                isShowPopupWindow = false;
            }
            scheduleAutoHide();
        }
    };

    /**
     * Registers a single receiver for the gift-refresh, message-refresh and visitor-update
     * actions; the null check prevents a second registration.
     */
    private void registerActionReceiver() {
        // initWindow is the only caller shown, so this runs once per instance.
        if (null == refreshReceiver) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter action = new IntentFilter();
            action.addAction("com.bridetra.ACTION_GIFT_REFRESH");
            action.addAction("com.bridetra.ACTION_MESSAGE_REFRESH");
            action.addAction("com.bridetra.ACTION_VISITOR_UPDATE");
            context.registerReceiver(refreshReceiver, action);
        }
    }

    /**
     * Pairs with registerActionReceiver and is called from release().
     */
    private void unregisterActionReceiver() {
        if (null != refreshReceiver) {
            context.unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Routes each broadcast to one update: message refresh to setMessageCount, gift refresh to
     * clearGiftCount, visitor update to refreshBadges; all three also close any open popup.
     */
    class RefreshReceiver extends BroadcastReceiver {

        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The identity check is a shortcut; equals still matches action strings built
            // elsewhere.
            if ("com.bridetra.ACTION_MESSAGE_REFRESH" == action
                    || "com.bridetra.ACTION_MESSAGE_REFRESH".equals(action)) {
                // 更新消息
                int count = intent.getIntExtra("unreadCount", 0);
                // The extra defaults to 0, so a broadcast without it clears the message count;
                // negative counts are ignored.
                if (count >= 0) {
                    setMessageCount(count);
                }
            } else if ("com.bridetra.ACTION_GIFT_REFRESH" == action
                    || "com.bridetra.ACTION_GIFT_REFRESH".equals(action)) {
                // 清空礼包通知标记按钮
                clearGiftCount();
            } else if ("com.bridetra.ACTION_VISITOR_UPDATE" == action
                    || "com.bridetra.ACTION_VISITOR_UPDATE".equals(action)) {
                // 游客升级成功后，刷新头像 ，用户类型,显示类型等等
                refreshBadges();
            }

        }

    }
}
