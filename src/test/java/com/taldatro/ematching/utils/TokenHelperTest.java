/*
 * Tests TokenHelper's stored token through one Robolectric application context: absent at first,
 * replaced by a second save, and removed by saving null.
 */
package com.taldatro.ematching.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenHelperTest {

    @Test
    public void keepsReplacesAndRemovesTheToken() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(TokenHelper.hasToken(context));
        assertNull(TokenHelper.getToken(context));

        TokenHelper.save(context, "first");
        assertTrue(TokenHelper.hasToken(context));
        assertEquals("first", TokenHelper.getToken(context));

        TokenHelper.save(context, "second");
        assertEquals("second", TokenHelper.getToken(context));

        // Saving null removes the token rather than storing it, so hasToken is false again.
        TokenHelper.save(context, null);
        assertFalse(TokenHelper.hasToken(context));
        assertNull(TokenHelper.getToken(context));
    }
}
