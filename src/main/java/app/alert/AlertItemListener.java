/*
 * Single callback for clicking an item of an alert layer.
 */
package app.alert;

import com.normerio.raffaele.common.ui.alert.AlertViewLayer;

public interface AlertItemListener{
    public void onItemClick(AlertViewLayer layer, int item);
}
