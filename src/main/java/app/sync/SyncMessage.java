package app.sync;

import app.db.MessageDatabase;
import app.message.BaseMessage;

/**
 * "Success": the receipt of a message, whose uid it carries as cuid. Sent, it tells the server
 * that its answer arrived; received, the server has taken the message, so it leaves the pool.
 */
public class SyncMessage extends BaseMessage {

    public SyncMessage() {
    }

    public SyncMessage(String uid, String dataObject, String cuid) {
        super(uid, dataObject, cuid);
    }

    @Override
    public String getMethodName() {
        return "Success";
    }

    /**
     * One receipt a message, so receipts waiting together don't replace each other.
     */
    @Override
    public String getSaveKey() {
        return super.getSaveKey() + "_" + cuid;
    }

    /**
     * A receipt itself gets no receipt.
     */
    @Override
    public void onReceive() {
        MessageDatabase database = MessageDatabase.getInstance();
        try {
            database.deletePool(cuid, false);
        } finally {
            database.close();
        }
    }
}
