/*
 * Single-method listener handed a FormError when consent-form loading fails.
 */
package consent.form;

public interface LoadFailureListener {
    void onConsentFormLoadFailure(FormError error);
}
