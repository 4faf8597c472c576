/*
 * Checks the in-preparation order detail. It searches for order 5003, opens it from the filtered
 * list, and checks the bill name, driver time, cash total and product lines. It then checks that
 * tapping a product image shows a fragment tagged "product".
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.order.inprocessdetail.activity.PreparationDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A tall screen lets all of the detail's views be laid out, so screenText can see every product
 * line.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class PreparationDetailTest extends ScreenTestBase {

    @Test
    public void lookOrderShowsTheOrderBillDriverTimeAndProducts() {
        MainActivity main = logInToMainScreen();
        ((TextView) main.findViewById(R.id.editTextSearch)).setText("5003");
        // Lets the search text filter the list before position 0 is read, so that row is order
        // 5003.
        idle();
        RecyclerView list = main.findViewById(R.id.recycleViewOrders);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonLookOrder));
        Intent opened = nextStarted(main);
        assertEquals(PreparationDetailActivity.class.getName(), startedClass(opened));
        PreparationDetailActivity detail = launch(PreparationDetailActivity.class, opened);

        LinearLayout products = detail.findViewById(R.id.products);
        // The order has two product lines.
        waitUntil("the products", () -> products.getChildCount() == 2);
        // The driver-time check that follows sums 1501.5 seconds, about 25.03 minutes, which is
        // shown as 25.
        assertEquals(detail.getString(R.string.bill_name_label, "María García"), text(detail, R.id.textViewBillName));
        // The driver's three legs take 420.5 + 780.25 + 300.75 seconds.
        assertEquals(detail.getString(R.string.driver_time_label, "25"), text(detail, R.id.textViewDriverTime));
        // The total is shown with the currency symbol and two decimals.
        assertEquals(detail.getString(R.string.cash_label, "Q", "77.50"), text(detail, R.id.textViewTotal));
        String productsText = screenText(detail);
        assertTrue(productsText, productsText.contains("1x Hamburguesa clásica (Hamburguesas)") && productsText.contains("Aguacate"));

        // Tapping a product's image adds a fragment with the tag "product".
        click(products.getChildAt(0).findViewById(R.id.imageViewProduct));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("product"));
    }
}
