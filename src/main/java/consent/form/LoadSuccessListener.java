package consent.form;

public interface LoadSuccessListener {
    void onConsentFormLoadSuccess(FormCallbacks arg0);
}
