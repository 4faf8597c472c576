/*
 * Checks the new-orders list on the main screen. It checks what each row shows, that a row opens
 * the order's detail, and that a pull-to-refresh after both orders were accepted on the server
 * leaves the empty view. Both tests also expect PlayerManagerService, the new-order alarm, to be
 * stopped. pendingFragment finds the tab's fragment so its own view can be searched.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.order.pendingdetail.activity.PendingDetailActivity;
import com.selvelin.partner.order.pendingorders.fragment.PendingOrdersFragment;
import com.selvelin.partner.services.PlayerManagerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class PendingOrdersTest extends ScreenTestBase {

    @Test
    public void theListShowsEachNewOrderAndARowOpensItsDetail() {
        MainActivity main = logInToMainScreen();
        RecyclerView list = main.findViewById(R.id.recycle_view);
        StringBuilder rows = new StringBuilder();
        collectText(list, rows);
        // Each row shows the order number, the customer's name and the label of its delivery type.
        for (String shown : new String[]{"#5001", "Ana López", main.getString(R.string.order_op_delivery_tab),
                "#5002", "Carlos Pérez", main.getString(R.string.order_op_takeout_tab)}) {
            assertTrue(rows.toString(), rows.toString().contains(shown));
        }

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonLookOrder));

        Intent detail = nextStarted(main);
        assertEquals(PendingDetailActivity.class.getName(), startedClass(detail));
        // The detail intent carries a positive order number.
        assertTrue(detail.getIntExtra("order_id", 0) > 0);
        // Opening an order silences the new-order alarm.
        assertEquals(PlayerManagerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pullingReloadsAndAnEmptyListShowsTheEmptyViewAndStopsTheAlarm() throws Exception {
        MainActivity main = logInToMainScreen();
        // Both seeded orders are accepted on the server, so the next reload returns none.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":1}");
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5002) + "\",\"delivered_time_id\":1}");

        View pendingView = pendingFragment(main).getView();
        SwipeRefreshLayout pull = pendingView.findViewById(R.id.pull_refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would; the test breaks if the library renames that
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        // An empty result shows the no_result view, leaves zero rows and stops the alarm.
        waitUntil("the empty view", () -> pendingView.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, itemCount(main, R.id.recycle_view));
        assertEquals(PlayerManagerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Returns the first PendingOrdersFragment among the main screen's fragments, or throws an
     * AssertionError if there is none.
     */
    private static PendingOrdersFragment pendingFragment(MainActivity main) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PendingOrdersFragment) {
                return (PendingOrdersFragment) fragment;
            }
        }
        throw new AssertionError("no pending-orders tab");
    }
}
