/*
 * Forwards newly received instant messages to a TraceListener as JSON. Only onRecvNewMessage
 * produces output: it converts the SDK message with MessageConverter, serializes the result with
 * JsonParser and passes the string to callback.onEvent. Every other override only calls the base
 * class, so read receipts, edits, revocations and extension changes reach no listener.
 */
package app.im.listener;

import app.im.convert.MessageConverter;
import app.trace2.NoopTraceListener;
import com.normerio.raffaele.parser.JsonParser;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageExtension;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.util.List;

import app.trace.TraceListener;

/**
 *  高级消息监听
 *
 */
public class AdvancedMsgListener extends V2TIMAdvancedMsgListener {

    public final TraceListener callback;

    public AdvancedMsgListener(TraceListener traceListener) {
        // Falls back to NoopTraceListener when given null, so onEvent can be called without a null
        // check.
        callback = traceListener != null ? traceListener : new NoopTraceListener();
    }

    @Override
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
        super.onRecvC2CReadReceipt(receiptList);
    }

    @Override
    public void onRecvMessageExtensionsChanged(String msgID, List<V2TIMMessageExtension> extensionList) {
        super.onRecvMessageExtensionsChanged(msgID, extensionList);
    }

    @Override
    public void onRecvMessageExtensionsDeleted(String msgID, List<String> extensionList) {
        super.onRecvMessageExtensionsDeleted(msgID, extensionList);
    }

    @Override
    public void onRecvMessageModified(V2TIMMessage msg) {
        super.onRecvMessageModified(msg);
    }

    @Override
    public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {
        super.onRecvMessageReadReceipts(receiptList);
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        super.onRecvMessageRevoked(msgID);
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        super.onRecvNewMessage(msg);
        if (msg == null) {
            return;
        }
        // The payload is whatever convertMessage returns, with no event code added as the other
        // listeners add.
        String result = JsonParser.toJson(MessageConverter.convertMessage(msg));
        callback.onEvent(result);
    }
}
