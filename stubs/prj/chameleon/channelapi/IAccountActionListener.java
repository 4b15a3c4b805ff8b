/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.IAccountActionListener:
 * what the channel tells the game about the account after login.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IAccountActionListener {

	void preAccountSwitch();

	void afterAccountSwitch(int code, JSONObject data);

	void onAccountLogout();

	void onGuestBind(JSONObject data);
}
