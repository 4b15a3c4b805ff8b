/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.IDispatcherCb:
 * the callback through which a channel call answers (a code and its data).
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {

	void onFinished(int retCode, JSONObject data);
}
