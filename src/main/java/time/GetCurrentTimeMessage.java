/*
 * Message for the server's GetCurrentTime method. On receipt it runs the base handling, then
 * traces the raw reply text.
 */
package time;

import app.common2.AppLog;
import app.message.BaseMessage;

/**
 * "GetCurrentTime": the server's clock, in seconds under "time".
 */
public class GetCurrentTimeMessage extends BaseMessage {

    public GetCurrentTimeMessage() {
    }

    public GetCurrentTimeMessage(String uid, String dataObject, String cuid) {
        super(uid, dataObject, cuid);
    }

    @Override
    public String getMethodName() {
        return "GetCurrentTime";
    }

    @Override
    public void onReceive() {
        // Base handling runs first, so the trace shows dataObject as it stands afterwards.
        super.onReceive();
        AppLog.trace("GetCurrentTimeMessage, receive:" + dataObject);
    }
}
