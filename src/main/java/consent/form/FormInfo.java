/*
 * Declares accessors for a nullable label, a readiness flag and nullable FormConfig settings.
 */
package consent.form;

import androidx.annotation.Nullable;

public class FormInfo {

  /**
   * Declared final, so subclasses cannot override it, and callers must handle a null label.
   */
  public final @Nullable String getLabel() {
    throw new NullPointerException();
  }

  public boolean isReady() { throw new NullPointerException(); }

  public @Nullable FormConfig getSettings() { throw new NullPointerException(); }
}
