/*
 * Groups a load callback whose FormError argument may be null.
 */
package consent.form;

import androidx.annotation.Nullable;

public interface FormCallbacks {
  interface LoadCallback {
    void onLoaded(@Nullable FormError error);
  }
}
