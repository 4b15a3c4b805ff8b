/*
 * Holds the game-center page addresses for one app and user, plus the unread counts whose sum is
 * shown on the floating button. The two-argument constructor builds all five addresses from one
 * shared query; the counts start at zero and are set later.
 */
package cn.welleno.sdk.gosdk.bean;

/**
 * 悬浮窗游戏中心信息：各页面地址和未读数
 */
public class GameCenterInfo {

	public static final String CENTER_URL = "http://i.welleno.cn/center.php?";	// 游戏中心地址

	private String userUrl;
	private String messageUrl;
	private String taskUrl;
	private String forumUrl;
	private String helpUrl;
	private int showNumber;		// 悬浮按钮上的提示数
	private int messageNumber;
	private int taskNumber;
	private int forumNumber;

	/**
	 * Leaves every address null and every count zero.
	 */
	public GameCenterInfo() {
	}

	/**
	 * 用户的游戏中心
	 */
	public GameCenterInfo(String appId, String userId) {
		// Values go in unencoded; for example, appId 100001 and userId 1000 give the query
		// app_id=100001&user_id=1000&m=, and each page name is appended to it.
		String query = "app_id=" + appId + "&user_id=" + userId + "&m=";
		userUrl = CENTER_URL + query + "user";
		messageUrl = CENTER_URL + query + "message";
		taskUrl = CENTER_URL + query + "task";
		forumUrl = CENTER_URL + query + "forum";
		helpUrl = CENTER_URL + query + "help";
	}

	public String getUserUrl() {
		return userUrl;
	}
	public String getMessageUrl() {
		return messageUrl;
	}
	public String getTaskUrl() {
		return taskUrl;
	}
	public String getForumUrl() {
		return forumUrl;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	public int getShowNumber() {
		// Recomputed on every call rather than by the setters; for example, 2 messages, 1 task and
		// 0 forum posts give 3.
		showNumber = messageNumber + taskNumber + forumNumber;
		return showNumber;
	}
	public int getMessageNumber() {
		return messageNumber;
	}
	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
	public int getTaskNumber() {
		return taskNumber;
	}
	public void setTaskNumber(int taskNumber) {
		this.taskNumber = taskNumber;
	}
	public int getForumNumber() {
		return forumNumber;
	}
	public void setForumNumber(int forumNumber) {
		this.forumNumber = forumNumber;
	}
}
