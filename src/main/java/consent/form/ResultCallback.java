/*
 * Single-method callback that reports its outcome through a FormError argument.
 */
package consent.form;

public interface ResultCallback {
  public abstract void onResult(FormError error);
}
