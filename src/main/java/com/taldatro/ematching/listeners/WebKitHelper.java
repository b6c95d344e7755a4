/*
 * Contract for a web view host covering URL loading, activity results and back presses.
 */
package com.taldatro.ematching.listeners;

import android.content.Intent;

public interface WebKitHelper {
    boolean hasWebLoaded();
    void loadURL(String url);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
}
