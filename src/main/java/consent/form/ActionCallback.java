/*
 * Single no-argument callback with no result, for signalling that an action happened.
 */
package consent.form;

public interface ActionCallback {
  public abstract void onAction();
}
