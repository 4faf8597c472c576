/*
 * Tests the terms screen reached by logging in with the shop account: accepting without ticking
 * the box shows the error toast, stores nothing and opens nothing, while accepting after ticking
 * stores the acceptance and starts the main screen.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.selvelin.partner.activities.TermsAndConditions;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TermsTest extends ScreenTestBase {

    @Test
    public void acceptingNeedsTheTickThenStoresItAndOpensTheMainScreen() {
        // The cast holds only if this login lands on the terms screen.
        TermsAndConditions terms = (TermsAndConditions) logIn(SHOP_EMAIL, SHOP_PASSWORD);
        HugoUserManager userManager = new HugoUserManager(terms);

        click(terms.findViewById(R.id.accept_btn));
        assertEquals(terms.getString(R.string.terms_and_conditions_error), ShadowToast.getTextOfLatestToast());
        assertFalse(userManager.getTermsAccepted());
        // Nothing was started, so the user stays on the terms screen.
        assertNull(shadowOf(terms).peekNextStartedActivity());

        ((CheckBox) terms.findViewById(R.id.accept_check)).setChecked(true);
        click(terms.findViewById(R.id.accept_btn));
        // The stored flag is read through the same manager, so it reflects what the click saved.
        assertTrue(userManager.getTermsAccepted());
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(terms)));
    }
}
