/*
 * Declares two form settings, a boolean flag and an int count, returned by FormInfo.getSettings.
 */
package consent.form;

public class FormConfig {
  public boolean isEnabled() { throw new NullPointerException(); }

  public int getCount() { throw new NullPointerException(); }
}
