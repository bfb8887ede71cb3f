/*
 * Single-method listener handed a FormCallbacks object when consent-form loading succeeds.
 */
package consent.form;

public interface LoadSuccessListener {
    void onConsentFormLoadSuccess(FormCallbacks callbacks);
}
