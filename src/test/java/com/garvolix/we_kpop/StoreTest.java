/*
 * Redeems store items against the user's stored coins. An item dearer than the balance is refused
 * with a toast and changes nothing, while an affordable one lowers the coins and logs the spend.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class StoreTest extends AppTestBase {

    @Test
    public void redeemSpendsThePriceUnlessItIsTooDear() {
        put("UserInfo/" + UID + "/coins", "100");
        put("Store", Map.of(
                "s1", Map.of("storeTitle", "Photo card", "storeDesp", "Signed", "storePrice", "60", "storeImageUrl", "file:///s1.png"),
                "s2", Map.of("storeTitle", "Album", "storeDesp", "New", "storePrice", "500", "storeImageUrl", "file:///s2.png")));
        start();
        nav(R.id.navigation_store);
        assertEquals("Photo card", rowText(R.id.recycler_list, 0, R.id.store_item_name));
        assertEquals("60 KPoints", rowText(R.id.recycler_list, 0, R.id.store_item_price));

        // Row 1 is the album at 500, more than the 100 held.
        row(R.id.recycler_list, 1).findViewById(R.id.redeem_btn).performClick();
        idle();
        assertEquals("Not enough KPoints. Collect more in Mission", ShadowToast.getTextOfLatestToast());
        assertEquals("100", value("UserInfo/" + UID + "/coins"));

        row(R.id.recycler_list, 0).findViewById(R.id.redeem_btn).performClick();
        idle();
        // 100 minus the price of 60 leaves 40, still stored as a string; the log's pointsEarned
        // holds the 60 spent.
        assertEquals("40", value("UserInfo/" + UID + "/coins"));
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) value("Logs/" + UID)).values().iterator().next();
        assertEquals("Redeem Merchandise", log.get("pointsType"));
        assertEquals("60", log.get("pointsEarned"));
    }
}
