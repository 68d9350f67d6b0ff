package prompt;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionArgs;

import org.json.JSONObject;

import service.ServiceLocator;
import toast.ToastService;

/**
 * "promptMessage": shows the script's "message" to the user as a toast ("type" "long" shows it
 * longer); the script gets no reply.
 */
public class PromptMessageAction extends JsAction {

    @Override
    public void doAction(JSONObject json, JsActionArgs args) {
        ServiceLocator.get(ToastService.class).showWithOptions(json.optString("message"), json.optString("type"));
    }
}
