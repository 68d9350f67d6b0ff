/*
 * A spannable string builder with a changed flag that callers set and clear themselves; no edit
 * method here updates it.
 */
package app.image3;

import android.text.SpannableStringBuilder;

public class DirtySpannableBuilder extends SpannableStringBuilder {

  public boolean changed = false;

  public boolean isChanged() {
    return changed;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
  }
}
