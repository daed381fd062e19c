/*
 * Opens the snack screen with a show id and a JSON list of snacks already chosen. It checks that
 * the list loaded from the server counts that choice in. Plus and minus on a row change both its
 * count and the total, and a count below zero is refused with a toast. Confirm returns RESULT_OK
 * with the chosen snacks as JSON under GOODS. The cinema is set on AppContext's appInfo first,
 * before the activity is built.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.OrderGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds;

/** The snack screen, opened as ActivityNavigator.openGoods opens it (nothing in the app calls that yet). */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest extends AppStart.WithServer {

    /** The snacks already chosen are counted in; +/- change the counts and the total; confirm hands the choice back. */
    @Test
    public void choosesSnacksAndHandsThemBack() {
        CinemaData cinema = new CinemaData();
        cinema.id = "1001";
        AppContext.getInstance().appInfo.cinemaData = cinema;
        // GOODS carries the earlier choice in the same JSON form the result uses: id 11, count 1,
        // price 25.
        Intent intent = new Intent().putExtra("SHOW_ID", "1001-x-3")
                .putExtra("GOODS", "[{\"id\":\"11\",\"name\":\"爆米花(大)\",\"num\":\"1\",\"price\":\"25\"}]");
        GoodsActivity screen = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        ListView goods = (ListView) screen.findViewById(ResourceIds.ViewIds.goods_listview);
        // Three snacks are offered, and row 0 shows the passed-in count of 1.
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("1", text(row(goods, 0), ResourceIds.ViewIds.list_item_goods_count));
        // The total is the passed-in snack alone, 1 × 25, shown with two decimals.
        assertEquals("25.00", text(screen.findViewById(android.R.id.content), ResourceIds.ViewIds.goods_price));

        row(goods, 1).findViewById(ResourceIds.ViewIds.list_item_goods_plus).performClick();
        // One more of the second snack raises the total from 25.00 to 35.00, so that snack costs
        // 10.
        assertEquals("35.00", text(screen.findViewById(android.R.id.content), ResourceIds.ViewIds.goods_price));
        row(goods, 2).findViewById(ResourceIds.ViewIds.list_item_goods_minus).performClick();
        // The third snack is at 0, so minus is refused with the toast instead of going negative.
        assertEquals("卖品数量不能小于0", ShadowToast.getTextOfLatestToast());

        screen.findViewById(ResourceIds.ViewIds.goods_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Only snacks with a count above zero come back: ids 11 and 12 with one each, while the
        // untouched third snack is left out.
        OrderGoods[] chosen = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("GOODS"), OrderGoods[].class);
        assertEquals(2, chosen.length);
        assertEquals("11x1 12x1", chosen[0].id + "x" + chosen[0].num + " " + chosen[1].id + "x" + chosen[1].num);
    }

    /**
     * Inflates a fresh row from the adapter rather than taking one of the ListView's children, so
     * each call gives a new view bound to that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
