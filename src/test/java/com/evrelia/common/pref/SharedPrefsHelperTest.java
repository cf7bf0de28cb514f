/*
 * Checks the SharedPrefsHelper singleton before and after init: earlier writes through it and
 * through FirstLaunchPrefs are dropped, so reads give the defaults, while after init with a file
 * name the same writes read back.
 */
package com.evrelia.common.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsHelperTest {

    @Test
    public void settingsAreIgnoredUntilInitThenKeptInTheNamedFile() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
        prefs.putInt("count", 3);
        FirstLaunchPrefs.setFirstLaunch(false);
        assertEquals(7, prefs.getInt("count", 7));
        assertTrue(FirstLaunchPrefs.isFirstLaunch());

        Context context = RuntimeEnvironment.getApplication();
        prefs.init(context, "sp_common");
        prefs.putInt("count", 3);
        FirstLaunchPrefs.setFirstLaunch(false);
        assertEquals(3, prefs.getInt("count", 7));
        assertFalse(FirstLaunchPrefs.isFirstLaunch());
        // Reads the named preferences file directly, proving the value landed in sp_common and not
        // only in memory.
        assertEquals(3, context.getSharedPreferences("sp_common", Context.MODE_PRIVATE).getInt("count", 0));
    }
}
