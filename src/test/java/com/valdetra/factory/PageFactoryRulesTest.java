/*
 * Checks how the Factory page changes with the customer, platform and UI ids held in Config: which
 * passwords unlock it, which rows are visible, and what a model pick with id 0 or an unknown id
 * from the unit shows. Each case sets the three static ids, runs Config.init and builds a fresh
 * PageFactory view on one MainActivity already on the Factory tab, so later cases overwrite
 * earlier ones without a new activity. The static tap gate in TheApp is switched off before each
 * test and restored after, because it outlives the test.
 */
package com.valdetra.factory;

import static com.valdetra.factory.PageFactoryTest.enter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valdetra.core.Config;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import module.canbus.DataCanbus;
import standin.ShareProvider;
import standin.Toolkit;

/** The rules the Factory page rests on, per customer and variant. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageFactoryRulesTest {
    /**
     * NAMES and ROWS are parallel, 14 entries each: NAMES[i] is the word shown() writes when
     * ROWS[i] is visible, and the expected strings list rows in this order.
     */
    private static final String[] NAMES = {"dvd", "dvdUpdate", "flash", "bt", "ipod", "easy", "airline",
            "door", "air", "tv", "dvr", "panel", "launcher", "ampUpdate"};
    private static final int[] ROWS = {R.id.view_factory_dvd_switch, R.id.view_factory_dvd_update,
            R.id.view_factory_flash_switch, R.id.view_factory_switch_bt, R.id.view_factory_ipod_switch,
            R.id.view_factory_easyconnected_switch, R.id.view_factory_airline, R.id.view_factory_switch_door,
            R.id.view_factory_switch_air, R.id.view_factory_tv_style, R.id.view_factory_dvr_type,
            R.id.view_factory_panel_btn_type, R.id.layout_launcher_choose, R.id.view_factory_amp_update};

    @Before
    public void noTapGate() {
        // Off so that quick successive taps are not dropped; it is static, so the After method
        // turns it back on for other tests.
        TheApp.mIsDelay = false;
    }

    @After
    public void tapGate() {
        TheApp.mIsDelay = true;
    }

    // the page as the unit with these ids builds it
    private static View page(MainActivity activity, int user, int platform, int ui) {
        // The ids are static fields read by Config.init, so they are set first; they stay set
        // until the next call, and the page built here reflects them.
        Config.USER_ID = user;
        Config.PLATFORMAT_ID = platform;
        Config.UIID = ui;
        Config.init();
        return new PageFactory().getContentView(activity);
    }

    @Test
    public void passwordsPerCustomer() {
        HeadUnit.start(2, 4, 1);
        MainActivity activity = PageFactoryTest.factoryTab();
        // ZX (11) takes 3 digits, so the 7 is not typed
        String[][] factory = {{"2", "3368"}, {"16", "5588"}, {"25", "333111"}, {"11", "1267"}, {"21", "126"},
                {"6", "8888"}};
        // Each row: user id and its factory password on platform 4, UI 1; the settings list must
        // be visible once it is typed.
        for (String[] row : factory) {
            View view = page(activity, Integer.parseInt(row[0]), 4, 1);
            enter(view, row[1]);
            assertEquals("user " + row[0], View.VISIBLE, view.findViewById(R.id.scrollview_setting).getVisibility());
        }
        // the launcher password, here opening the serial number screen; user 2's is the factory
        // password, as a new process has it (users 8 and 18 change this static field)
        ReflectionHelpers.setStaticField(PageFactory.class, "PASSWORD_LAUNCHER", "3368");
        // Each row: user, platform, UI and launcher password. User 2 comes first, while the static
        // field still holds the value just set, before users 8 and 18 change it.
        String[][] launcher = {{"2", "8", "1", "3368"}, {"8", "8", "1", "0808"}, {"8", "4", "3", "0606"}, {"18", "4", "1", "9999"}};
        for (String[] row : launcher) {
            View view = page(activity, Integer.parseInt(row[0]), Integer.parseInt(row[1]), Integer.parseInt(row[2]));
            // The serial number button asks for the launcher password; the started intent is taken
            // off Robolectric's queue, so each row reads only its own start.
            view.findViewById(R.id.btn_factory_serial_number_set).performClick();
            enter(view, row[3]);
            assertEquals(SerialNumberSetting.class.getName(),
                    shadowOf(TheApp.mInit).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rowVisibilityPerVariant() {
        HeadUnit.start(2, 4, 1);
        MainActivity activity = PageFactoryTest.factoryTab();
        // Each row: user, platform, UI and the visible rows in NAMES order. Example: 2/4/1 shows
        // the DVD switch, door, air, TV, DVR and AMP update rows and hides the other eight.
        Object[][] variants = {{2, 4, 1, "dvd door air tv dvr ampUpdate"}, {2, 8, 1, "dvd flash bt door air tv"},
                {2, 10, 1, "dvd dvdUpdate door air tv dvr ampUpdate"},
                {8, 4, 3, "dvd airline door air dvr launcher"}, {26, 6, 1, "ipod tv dvr"},
                {34, 6, 1, "dvd ipod easy door air tv dvr ampUpdate"}, {34, 4, 1, "ipod door air tv dvr ampUpdate"},
                {7, 6, 1, "dvdUpdate door air tv dvr ampUpdate"}, {11, 4, 1, "dvd door air tv dvr panel ampUpdate"},
                {39, 4, 1, "door air tv dvr ampUpdate"}, {53, 4, 1, "dvd door air dvr ampUpdate"},
                {51, 4, 1, "dvd door air tv dvr launcher ampUpdate"}};
        for (Object[] row : variants) {
            assertEquals(row[0] + "/" + row[1] + "/" + row[2], row[3], shown(page(activity, (int) row[0], (int) row[1], (int) row[2])));
        }
        // the DVD loader fitted (share key 4 = 1): its update row instead of the switch
        ShadowContentResolver.registerProviderInternal(ShareProvider.AUTHORITY, new ShareProvider().put(4, 1));
        // With the loader fitted, the same 2/4/1 page swaps dvd for dvdUpdate and keeps the other
        // five rows.
        assertEquals("dvdUpdate door air tv dvr ampUpdate", shown(page(activity, 2, 4, 1)));
    }

    /**
     * Joins the names of rows whose own visibility is VISIBLE, with a space before all but the
     * first; getVisibility ignores parents, so a visible row in a hidden parent still counts.
     * Example: only door and air visible gives "door air".
     */
    private static String shown(View page) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ROWS.length; i++) {
            if (page.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) {
                names.append(names.length() > 0 ? " " : "").append(NAMES[i]);
            }
        }
        return names.toString();
    }

    @Test
    public void idZeroWhenNoModelMatchesAndUnknownIdsAreIgnored() throws Exception {
        // ZX's file lists Corolla from box maker B with the id of Camry from box maker A: the first wins
        Toolkit toolkit = HeadUnit.start(11, 4, 1);
        // Cleared so the manager parses this customer's file again instead of reusing a list built
        // for another customer.
        CanbusManager.instance = null;
        MainActivity activity = PageFactoryTest.factoryTab();
        // Customer 11 unlocks with the three-digit 126.
        enter(activity.findViewById(android.R.id.content), "126");
        // Waits up to 3 s for the parsed list to hold any entry.
        PageFactoryTest.waitFor(() -> CanbusManager.getInstance(activity).getCanbus().size() > 0, 3);
        activity.findViewById(R.id.btn_factory_select_models).performClick();
        TextView label = activity.findViewById(R.id.tv_curr_models);
        PageFactoryTest.pickModel("Toyota", "Camry", "Box maker A");
        assertEquals("Current: Box maker A-Camry", label.getText().toString());
        activity.findViewById(R.id.btn_factory_select_models).performClick();
        PageFactoryTest.pickModel("Toyota", "Corolla", "Box maker B");
        List<String> log = toolkit.module(Toolkit.CANBUS).log();
        // The second pick sent id 0 on code 1000.
        assertEquals("1000:[0]:null", log.get(log.size() - 1));
        assertEquals("Current: None", label.getText().toString()); // id 0 shows the model only
        // An id the file does not list leaves the label as it was and DataCanbus.mCanbusLast at 0.
        toolkit.module(Toolkit.CANBUS).set(1000, 999); // not in the file
        assertEquals("Current: None", label.getText().toString());
        assertEquals(0, DataCanbus.mCanbusLast);
    }
}
