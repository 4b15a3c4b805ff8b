/*
 * Connects the game's platform bridge to the channel SDK exposed by ChannelInterface, replacing
 * the defaults of KyPlatform. onCreate starts SDK init once. INITCOMPLETE reaches the activity
 * only after that init succeeds and the game has called initSDK. Lifecycle events, login, logout,
 * exit, payment and role reports are each forwarded to ChannelInterface inside a Runnable posted
 * to the UI thread. Most bridge methods therefore return an empty string at once, and results
 * arrive later through _activity.callback. Role fields cached by sendData are shared across calls
 * and reused by every upload.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;

public class JHPlatform extends KyPlatform {
    private static final String TAG = "JUNHAI_YOUYUN_TEST";
    /**
     * hasInited makes initedJunHai run once, inited records a successful SDK init, and
     * needInitComplete records that the game has asked for initSDK; INITCOMPLETE needs the last
     * two.
     */
    private Boolean hasInited = false;
    private Boolean inited = false;
    private Boolean needInitComplete = false;
    /**
     * True while a login request is pending, so repeated showLoginPage calls do not open a second
     * login.
     */
    private boolean showingLogin;

    public int getSDKId() {
        return 206;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initedJunHai();
    }

    /**
     * Called both from the init callback and from initSDK, so whichever of the two happens last
     * sends INITCOMPLETE.
     */
    private void checkInitComplete() {
        if (inited && needInitComplete) {
            _activity.callback(Cocos2dxActivity.INITCOMPLETE, "");
        }
    }

    /**
     * Reads channelId before posting init, which means hasUserCenter and enterSNSCenter can rely
     * on channelId only after onCreate has run.
     */
    private void initedJunHai() {
        if (!hasInited) {
            hasInited = true;
            channelId = ChannelInterface.getChannelID();
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    //需要进行初始化回调，若未初始化成功，则无法完成登陆
                    ChannelInterface.init(_activity, false, new IDispatcherCb() {
                        @Override
                        public void onFinished(int i, final JSONObject jsonObject) {
                            // Only result code 0 counts as success; any other code leaves inited
                            // false, so INITCOMPLETE is not sent from this path.
                            if (i == 0) {
                                inited = true;
                                checkInitComplete();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Unlike the base class, this does not call back at once. If SDK init already succeeded,
     * checkInitComplete fires INITCOMPLETE here; otherwise the init callback fires it later.
     */
    @Override
    public String initSDK(String[] result) {
        needInitComplete = true;
        checkInitComplete();
        return "";
    }


    /**
     * Like the lifecycle hooks below, this runs the KyPlatform version first and then forwards the
     * event to ChannelInterface on the UI thread; the parameters are final so the Runnable can
     * capture them.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onActivityResult(_activity, requestCode, resultCode, data);
            }
        });
    }

    public String doDestroy() {
        super.doDestroy();

        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onDestroy(_activity);
            }
        });
        return "";
    }

    public void onRestart() {
        super.onRestart();
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onRestart(_activity);
            }
        });
    }

    public void onPause() {
        super.onPause();
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onPause(_activity);
            }
        });
    }

    public void onResume() {
        super.onResume();
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // The SDK requires a callback here, but its result is not used.
                ChannelInterface.onResume(_activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {

                    }
                });
            }
        });
    }

    public void onStop() {
        super.onStop();

        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onStop(_activity);
            }
        });
    }

    public void onNewIntent(final Intent inte) {
        super.onNewIntent(inte);
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                ChannelInterface.onNewIntent(_activity, inte);
            }
        });
    }

    @Override
    public String hasUserCenter() {
        // The answer is returned as text for the caller; channel "83" reports no user center, and
        // enterSNSCenter then returns without opening anything.
        return channelId.equals("83") ? "false" : "true";
    }

    public String enterSNSCenter(String[] result) {
        if (channelId.equals("83")) {
            return "";
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                Utils.showShort("正在进入用户中心");
                ChannelInterface.openUserCenter(_activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {

                    }
                });
            }
        });
        return "";
    }

    /**
     * Shuts down the SDK and finishes the activity, then System.exit(0) ends the process, so no
     * code after a call to this runs.
     */
    private void destroyGame() {
        ChannelInterface.onDestroy(_activity);

        _activity.finish();
        System.exit(0);
    }

    /**
     * Hands exit handling to the SDK instead of the base confirm dialog, and lets the code passed
     * to the callback choose the path.
     */
    public String pressBack(String[] result) {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelInterface.exit(_activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        switch (i) {
                            // Code 25 carries the user's choice under "content"; if that key is
                            // missing it defaults to 33, which keeps the game running.
                            case 25:
                                // 根据key值 "content"，判断用户选择继续游戏（33），还是退出游戏
                                int result = jsonObject.optInt("content", 33);
                                if (result == 33) {
                                    //用户选择：继续游戏
                                    Log.i(TAG, "continue game");
                                } else {
                                    //用户选择：退出游戏
                                    Log.i(TAG, "quit game");
                                    destroyGame();

                                }
                                break;
                            // Both buttons dismiss the dialog, but only the negative one goes on
                            // to destroyGame.
                            case 26:
                                //需要开发者展示dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

                                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                //退出游戏
                                                destroyGame();
                                            }
                                        })
                                        .setMessage("确定退出游戏?")
                                        .create()
                                        .show();
                                break;
                            // Any other code, including unknown ones, quits at once without
                            // asking.
                            default:
                                destroyGame();
                                break;
                        }
                    }
                });
            }
        });
        return "";
    }

    /**
     * showingLogin is cleared as soon as the callback arrives, whatever the result, so a failed
     * login can be retried.
     */
    public String showLoginPage(String[] result) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!showingLogin) {
                    showingLogin = true;
                    ChannelInterface.login(_activity, new IDispatcherCb() {
                        @Override
                        public void onFinished(int i, JSONObject jsonObject) {
                            showingLogin = false;
                            if (i == 0) {//成功返回0
                                // Builds a two-item list: the tag "jh" and a query string. For
                                // example, uid 42, session_id "a b" and channel "7" give
                                // "user_id=42&session_id=a+b&channel_id=7&kycode=" followed by the
                                // activity's IMEI, because URLEncoder turns the space into "+".
                                ArrayList<String> userData = new ArrayList<String>();
                                userData.add("jh");
                                try {
                                    String channelId1 = (String) jsonObject.get("channel");
                                    String session = URLEncoder.encode(jsonObject.get("session_id").toString());
                                    userData.add(("user_id=" + jsonObject.get("uid")
                                            + "&session_id=" + session
                                            + "&channel_id=" + channelId1
                                            + "&kycode=" + _activity.getImei()));


                                } catch (JSONException e) {
                                    // On a JSONException the list keeps only "jh", and the success
                                    // callback below still fires with it.
                                    e.printStackTrace();
                                }

                                _activity.callback(Cocos2dxActivity.SDKLOGINSUCCESS, Cocos2dxActivity.listToStr(userData));
                            }
                        }
                    }, new IAccountActionListener() {
                        @Override
                        public void preAccountSwitch() {

                        }

                        @Override
                        public void onGuestBind(JSONObject jsonObject) {

                        }

                        // A logout started from the SDK side is reported through the same LOGOUT
                        // callback that loginOut uses.
                        @Override
                        public void onAccountLogout() {
                            _activity.callback(Cocos2dxActivity.LOGOUT, "");
                        }

                        @Override
                        public void afterAccountSwitch(int i, JSONObject jsonObject) {

                        }
                    });
                }

            }
        });
        return "";
    }

    public String loginOut() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                Utils.showShort("正在切换账号");
                ChannelInterface.logout(_activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {

                        // Only code 22 is reported to the game as LOGOUT; every other code is
                        // ignored.
                        switch (i) {
                            case 22:
                                _activity.callback(Cocos2dxActivity.LOGOUT, "");
                                break;

                        }
                    }
                });
            }
        });

        return "";
    }

    public String pay(final String[] data) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // data[7] is parsed as an integer and multiplied by 100, so "6" becomes 600.
                // Non-numeric text throws NumberFormatException inside the Runnable.
                int total_fee = Integer.parseInt(data[7])*100;
                // data[8] and data[9] are each passed twice, and the last string is data[10] with
                // "jh.php" appended; the buy result is not used.
                ChannelInterface.buy(_activity, data[9], data[2], data[4],
                        data[1], data[8], data[8], data[9], 1,total_fee, data[10] + "jh.php", new IDispatcherCb() {
                            @Override
                            public void onFinished(int i, JSONObject jsonObject) {

                            }
                        });
            }
        });
        return "";
    }

    /**
     * Role and account values cached across sendData calls. Each upload sends whatever is stored,
     * so a field that a call does not set keeps its earlier value, or stays null if it was never
     * set.
     */
    private String userId;
    private String uid;
    private String accessToken;
    private String nick;
    private String level;
    private String gold;
    private String serverId;
    private String serverName;
    private String uniteName;
    private String vipLevel;
    private String channelId;
    private String userName;

    public String sendData(final String[] v) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // v[1] names the action, and what the later indices mean depends on it.
                String callFunc = v[1];
                if (callFunc.equals("setPlayerInfo")) {
                    // setPlayerInfo only stores v[2] to v[10]; nothing is uploaded for it.
                    userId = v[2];
                    nick = v[3];
                    level = v[4];
                    gold = v[5];
                    serverId = v[6];
                    serverName = v[7];
                    uniteName = v[8];
                    vipLevel = v[9];
                    userName = v[10];
                } else {
                    HashMap<String, Object> playersInfo = new HashMap<String, Object>();
                    boolean up = false;
                    if (callFunc.equals("enterGameServer")) {
                        // Each event tags the upload with its own action number (1, 2 or 3) and
                        // overwrites only the fields it carries.
                        playersInfo.put("action", 1);
                        serverId = v[2];
                        userId = v[3];
                        nick = v[4];
                        up = true;
                    } else if (callFunc.equals("createRole")) {
                        playersInfo.put("action", 2);
                        nick = v[2];
                        up = true;
                    } else if (callFunc.equals("levelChange")) {
                        playersInfo.put("action", 3);
                        nick = v[2];
                        level = v[3];
                        up = true;
                    } else if (callFunc.equals("setAccessToken")) {
                        try {
                            // userName comes from setPlayerInfo; appending "" turns a null into
                            // the text "null", so the call order matters.
                            uid = userName + "";//这里uid是字符串
                            accessToken = v[2];
                            JSONObject loginInfo = new JSONObject();
                            loginInfo.put("uid", uid);//用户UID字符串，用户唯一标识
                            loginInfo.put("token", accessToken);//用户校验token

                            JSONObject loginRsp = new JSONObject();
                            // The SDK receives {"code":0,"loginInfo":{"uid":...,"token":v[2]}} as
                            // a JSON string.
                            loginRsp.put("code", 0);//为0时表示接入sdk登陆成功，不为0时表示接入登陆失败
                            loginRsp.put("loginInfo", loginInfo);
                            Log.i(TAG, "loginRsp info: uid=" + uid);
                            ChannelInterface.onLoginRsp(loginRsp.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "error=" + e.getMessage());
                        }
                    }
                    // Only the three game events set up to true; setAccessToken and any unknown
                    // callFunc skip the upload.
                    if (up) {
                        playersInfo.put("serverID", serverId);//服务器ID
                        playersInfo.put("serverName", serverName);//服务器名称
                        playersInfo.put("roleID", userId);//角色ID
                        playersInfo.put("roleName", nick);//角色名称
                        playersInfo.put("roleLevel", level);//角色等级
                        playersInfo.put("vipLevel", vipLevel);//角色VIP等级
                        playersInfo.put("balance", gold);//用户游戏币余额
                        playersInfo.put("partyName", uniteName);//用户所属帮派
                        ChannelInterface.uploadUserData(_activity, playersInfo);
                    }
                }
            }
        });
        return "";
    }

    public String confirmUserName(String[] result) {
        // Ignores its argument, unlike the base version, and always returns this fixed text.
        return "已登录";
    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The focus callback's result is not used.
                ChannelInterface.onWindowFocusChanged(_activity, hasFocus, new IDispatcherCb() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {

                    }
                });
            }
        });
    }
}
