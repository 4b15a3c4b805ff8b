/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.UserInfo:
 * the channel plug-in's logged-in user; logged in once the game's login answer (onLoginRsp) was a success.
 */
package prj.chameleon.channelapi;

public class UserInfo {

	public String uid;
	public String name;
	public String sessionID;
	public String roleName;
	public String roleLevel;
	public int vipLevel;
	public String serverID;
	public String serverName;
	boolean logined;

	public boolean isLogined() {
		return logined;
	}
}
