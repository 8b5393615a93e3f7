package com.norlavex.support.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** C2: prop data saved to a file in folders not made yet is read back the same. */
    @Test
    public void propFileRoundTrip() {
        // Neither the EGLS folder nor the player folder exists yet; savePropData must make them.
        File file = new File(context.getFilesDir(), "EGLS/player/player.prop");
        HashMap<String, String> prop = new HashMap<String, String>();
        prop.put("isRefusedDrawOverlays", "true");
        // A value holding '=' and '?' must come back unchanged.
        prop.put("url", "https://example.test/?a=1");
        FileUtil.savePropData(file.getAbsolutePath(), prop);
        HashMap<String, String> read = new HashMap<String, String>();
        FileUtil.loadPropFile(file, read);
        assertEquals(prop, read);
    }

    /** Lines end with LF or CRLF; the first '=' splits; a line without '=' is a key with ""; a last line without an end counts. */
    @Test
    public void propDataParsing() {
        HashMap<String, String> prop = new HashMap<String, String>();
        // Three lines: one ends in CRLF, one in LF, and the last has no end.
        FileUtil.loadPropData("a=b=c\r\nflag\nOpenGodModeForWarrior=true".getBytes(), prop);
        // Only the first '=' splits, so "a=b=c" gives key "a" with value "b=c".
        assertEquals("b=c", prop.get("a"));
        assertEquals("", prop.get("flag"));
        assertEquals("true", prop.get("OpenGodModeForWarrior"));
        assertEquals(3, prop.size());
    }

    /** SharedPreferences "egls" keep each key (default when absent); bytes written to a new folder are read back. */
    @Test
    public void spStringsAndFileBytes() {
        FileUtil.setSPString(context, "game_language", "zh");
        FileUtil.setSPString(context, "game_country", "TW");
        assertEquals("zh", FileUtil.getSPString(context, "game_language", null));
        assertEquals("TW", FileUtil.getSPString(context, "game_country", null));
        // For an absent key the given default comes back, here null.
        assertNull(FileUtil.getSPString(context, "game_locale", null));
        // cache/a does not exist yet; writeByteToFile must make it.
        String path = new File(context.getFilesDir(), "cache/a/b.bin").getAbsolutePath();
        FileUtil.writeByteToFile(path, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtil.readByteFromFile(path));
    }

    /** An asset's descriptor copies only the asset's range of the package file. */
    @Test
    public void assetRangeCopied() throws Exception {
        File pack = new File(context.getFilesDir(), "pack.bin");
        FileUtil.writeByteToFile(pack.getAbsolutePath(), "0123456789".getBytes());
        String copy = new File(context.getFilesDir(), "asset.bin").getAbsolutePath();
        // Offset 3 and length 4 of "0123456789" give "3456".
        FileUtil.transAssetsFiles(new AssetFileDescriptor(ParcelFileDescriptor.open(pack, ParcelFileDescriptor.MODE_READ_ONLY), 3, 4), copy, false);
        assertEquals("3456", new String(FileUtil.readByteFromFile(copy)));
    }
}
