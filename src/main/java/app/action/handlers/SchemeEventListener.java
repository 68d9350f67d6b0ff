/*
 * Back-navigation callback that forwards the given result data and its type unchanged to the
 * action component's navigateBack.
 */
package app.action.handlers;

import app.inject.ActivityComponent;

import app.navigator.BackNavigator;

public class SchemeEventListener implements BackNavigator {

    @Override
    public void navigateBack(ActivityComponent comp, Object data, String dataType) {
        comp.getActionComponent().navigateBack(comp, 1000, data, dataType);
    }
}
