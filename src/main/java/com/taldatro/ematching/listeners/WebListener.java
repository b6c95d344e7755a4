/*
 * Callback for handing on a URL or showing a no-internet view.
 */
package com.taldatro.ematching.listeners;

public interface WebListener {
    void processURL(String url);

    void showNoInternetView();
}
