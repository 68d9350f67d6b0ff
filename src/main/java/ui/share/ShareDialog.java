/*
 * Shows a dialog that lists share channels. The constructor sets the content view, finds the
 * views, attaches a ShareItemAdapter and wires the cancel button. Because of this, initViews must
 * run before bindListeners, bindShareParam and setItemClickListener, since all of them use the
 * fields it sets. bindShareParam turns channel codes into items for the adapter, and item clicks
 * go to the listener set on the adapter. show pins the window to the bottom edge at full width.
 */
package ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normerio.raffaele.share.ShareParam;
import com.normerio.raffaele.share.ui.SimpleList;

import java.util.ArrayList;
import java.util.List;

import app.util.DebugLog;

import app.jsbridge3.DimenResIds;
import app.jsbridge3.DrawableResIds;
import app.jsbridge3.LayoutResIds;
import app.jsbridge3.MenuResIds;
import app.jsbridge3.ShareItemEvent;
import app.jsbridge3.StringResIds;

public class ShareDialog extends Dialog {
    public ShareDialog(Activity activity) {
        // The second argument is used as the dialog's theme resource.
        super(activity, MenuResIds.resIdFirst);
        setOwnerActivity(activity);
        // The content view must be set before initViews, because findViewById searches it.
        setContentView(StringResIds.resIdFirst);
        initViews();
        bindListeners();
    }

    public TextView cancelButton;
    public TextView titleView;
    public ShareItemAdapter adapter;

    /**
     * One adapter is created for each dialog and attached to the list once.
     */
    public final void initViews() {
        SimpleList list = findViewById(DrawableResIds.resIdFourth);
        cancelButton = findViewById(DrawableResIds.resIdFirst);
        titleView = findViewById(DrawableResIds.resIdThird);
        adapter = new ShareItemAdapter();
        list.setAdapter(adapter);
    }

    /**
     * Channel codes 1, 2 and 3 each become an item with a label string, an icon and the same code.
     * Any other code is logged and skipped. Items keep the order of the channels, so channels [3,
     * 5, 1] give two items, 3 then 1.
     */
    public void bindShareParam(ShareParam shareParam) {
        titleView.setText(shareParam.getTitle());
        List data = new ArrayList<>();
        // A channel that repeats produces a repeated item.
        for (int channel : shareParam.getConfig().getChannel()) {
            switch (channel) {
                case 2:
                    data.add(new ShareItemEvent(getContext().getString(LayoutResIds.resIdSixth),
                            DimenResIds.resIdThird, 2));
                    break;
                case 1:
                    data.add(new ShareItemEvent(getContext().getString(LayoutResIds.resIdFifth),
                            DimenResIds.resIdSecond, 1));
                    break;
                case 3:
                    data.add(new ShareItemEvent(getContext().getString(LayoutResIds.resIdFourth), DimenResIds.resIdFirst,
                            3));
                    break;
                default:
                    DebugLog.logMessage("share", "不支持的分享类型");
                    break;
            }
        }
        // setData replaces the earlier items, so calling this again rebuilds the list instead of
        // adding to it.
        adapter.setData(data);
    }

    @Override
    public void show() {
        super.show();
        // After the window is shown, its attributes are set to bottom gravity, full width and
        // content height. Clearing the decor view's padding lets the content reach the screen
        // edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void onCancelClick(View view) {

        // Cancel only dismisses the dialog, and no item listener is notified.
        dismiss();
    }

    public void setItemClickListener(ItemClickListener listener) {
        // The adapter keeps a single listener, so a new one replaces the last.
        adapter.setListener(listener);
    }

    public final void bindListeners() {
        cancelButton.setOnClickListener(view -> onCancelClick(view));

    }
}
