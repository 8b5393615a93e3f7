/*
 * Checks that InputUtil.getKeyCodeString turns a key-down event and a separate shift flag into the
 * character a US keyboard types, or a NUL string for a key that types nothing.
 */
package com.norlavex.support.utils;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputUtilTest {

    private static String key(int keyCode, boolean shift) {
        // Shift goes in only as the boolean; the event built here carries no meta state.
        return InputUtil.getKeyCodeString(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), shift);
    }

    /** C2: a key gives the character a US keyboard types, with and without shift. */
    @Test
    public void keyText() {
        assertEquals("c", key(KeyEvent.KEYCODE_C, false));
        assertEquals("Z", key(KeyEvent.KEYCODE_Z, true));
        assertEquals("7", key(KeyEvent.KEYCODE_7, false));
        assertEquals("!", key(KeyEvent.KEYCODE_1, true));
        assertEquals("\0", key(KeyEvent.KEYCODE_VOLUME_UP, false));
    }
}
