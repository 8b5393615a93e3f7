/*
 * Checks when a TradeInfo counts as ready for payment, with vendorType cleared first so the CP
 * rule is off.
 */
package com.norlavex.support.beans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Constants;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeInfoTest {
    @Before
    public void setUp() {
        TestSupport.resetSingletons(EglsSupport.class);
        Settings.vendorType = "";
    }

    /** C3: ready with product id, name and amount; a CP game also needs its own order info. */
    @Test
    public void readiness() {
        TradeInfo trade = new TradeInfo();
        trade.setProductId("gem_100");
        trade.setProductName("100 gems");
        // The amount is still unset, so id and name alone are not enough.
        assertFalse(trade.isTradeInfoReady());
        trade.setAmount("0.99");
        assertTrue(trade.isTradeInfoReady());
        // An empty name counts as missing, not only a null one.
        trade.setProductName("");
        assertFalse(trade.isTradeInfoReady());
        trade.setProductName("100 gems");

        Settings.vendorType = Constants.TYPE_VENDOR_CP; // nothing in the tree sets it yet
        // Under the CP vendor type the same fields no longer suffice until cpOrderInfo is set.
        assertFalse(trade.isTradeInfoReady());
        trade.setCpOrderInfo("cp-42");
        assertTrue(trade.isTradeInfoReady());
    }
}
