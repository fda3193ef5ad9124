/*
 * Stand-in for the metadata of the receiver app a Cast device runs (play-services-cast is not
 * served).
 */
package com.google.android.gms.cast;

public class ApplicationMetadata {

    private final String mApplicationId;

    public ApplicationMetadata(String _applicationId) {
        mApplicationId = _applicationId;
    }

    public String getApplicationId() {
        return mApplicationId;
    }
}
