/*
 * A preference screen that inflates its entries from a resource. Values changed here are read back
 * when the calculator activity's onResume loads the default shared preferences.
 */
package talvaria.android.calculator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Activity showing the user preferences.
 */
public class UserPreferences extends PreferenceActivity {

    /** {@inheritDoc} */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(LayoutIds.user_preferences);
    }

}
