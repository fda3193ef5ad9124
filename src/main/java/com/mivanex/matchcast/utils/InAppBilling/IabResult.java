package com.mivanex.matchcast.utils.InAppBilling;

/**
 * The outcome of a billing operation: the store's response code (0 is success, negative codes
 * are IabHelper's own) and a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int _response, String _message) {
        mResponse = _response;
        mMessage = _message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
