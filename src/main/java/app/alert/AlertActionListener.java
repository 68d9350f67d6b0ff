/*
 * Callbacks for clicking or cancelling an item of an alert layer.
 */
package app.alert;

import com.normerio.raffaele.common.ui.alert.AlertViewLayer;

public interface AlertActionListener{
    public void onItemClick(AlertViewLayer layer, int item);
    public void onItemCancel(AlertViewLayer layer, int item);

}
