/*
 * Callback that receives a request code and an untyped list of picked results.
 */
package app.picker2;

import java.util.List;

public interface PickResultListener {

    void onPicked(int requestCode, List resultList);

}
