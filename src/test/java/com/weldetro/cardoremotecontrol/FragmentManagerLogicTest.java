/*
 * Calls FragmentManagerLogic.goToFragment directly with a category and an id and reads the next
 * screen from the returned bundle. The result for leaving settings depends on state held in
 * SettersAndGetters, namely the connection flag and the active remote screen. The tests set that
 * state, and @After puts it back to disconnected and main menu so no test sees another's state.
 */
package com.weldetro.cardoremotecontrol;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen switches every navigation in MainActivity goes through. */
@RunWith(RobolectricTestRunner.class)
public class FragmentManagerLogicTest {

    @After
    public void disconnect() {
        SettersAndGetters.setHsConneted(false);
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_MAIN_MENU);
    }

    /**
     * Category and id go in as given; only the BUNDLE_NEW_FRAGMENT_ID value of the returned bundle
     * comes back.
     */
    private static int next(int category, int id) {
        return FragmentManagerLogic.goToFragment(category, id).getInt(FragmentManagerLogic.BUNDLE_NEW_FRAGMENT_ID);
    }

    @Test
    public void leavingSettingsReturnsToTheActiveRemoteScreenOnlyWhileConnected() {
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_FM);
        SettersAndGetters.setHsConneted(true);
        assertEquals(FragmentManagerLogic.FRAGMENT_FM, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK));
        assertEquals(FragmentManagerLogic.FRAGMENT_FM, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_MAIN_MENU_CLICKED));

        // While connected but with the not-connected screen as the active one, leaving settings
        // goes to the main menu instead.
        SettersAndGetters.setCurrentActiveRemoteFragment(FragmentManagerLogic.FRAGMENT_NOT_CONNECTED);
        assertEquals(FragmentManagerLogic.FRAGMENT_MAIN_MENU, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK));

        // Once disconnected, the not-connected screen wins whatever the active screen is.
        SettersAndGetters.setHsConneted(false);
        assertEquals(FragmentManagerLogic.FRAGMENT_NOT_CONNECTED, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_ID_BACK));
    }

    @Test
    public void categoriesKeepTheirOwnMeaningOfSharedIds() {
        assertEquals(FragmentManagerLogic.FRAGMENT_MAIN_MENU, next(0, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_ID_BACK));
        assertEquals(FragmentManagerLogic.FRAGMENT_DMC, next(0, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_DMC_BUTTON_CLICKED));
        assertEquals(FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_NEW_GROUP_CLICKED));
        assertEquals(FragmentManagerLogic.FRAGMENT_IC, next(2, FragmentManagerLogic.FRAGMENT_DIALOG_O2O));
        // An id with no branch in its category yields FRAGMENT_ERROR, as do the language change in
        // category 1, the unknown id 42 and a known id under the unused category 3.
        assertEquals(FragmentManagerLogic.FRAGMENT_ERROR, next(1, FragmentManagerLogic.FRAGMENT_SETTINGS_lANGUAGE_CHANGED));
        assertEquals(FragmentManagerLogic.FRAGMENT_ERROR, next(0, 42));
        assertEquals(FragmentManagerLogic.FRAGMENT_ERROR, next(3, FragmentManagerLogic.FRAGMENT_REMOTE_CONTROL_ID_START));
    }
}
