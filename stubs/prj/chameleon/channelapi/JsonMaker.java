/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.JsonMaker:
 * the login answer a channel plug-in hands to the game (uid, name, session_id, channel).
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

	public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
			boolean realName, String others) {
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("name", name);
			data.put("session_id", session);
			data.put("channel", channel);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return data;
	}
}
