/*
 * Stand-in for the channel SDK's (prj.chameleon) result callback: an event code and its data.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int event, JSONObject data);
}
