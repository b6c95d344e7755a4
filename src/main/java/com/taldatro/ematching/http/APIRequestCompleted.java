/*
 * Callback interface that receives an API request's response as a string.
 */
package com.taldatro.ematching.http;

public interface APIRequestCompleted {
    void onAPIRequestComplete(String response);
}
