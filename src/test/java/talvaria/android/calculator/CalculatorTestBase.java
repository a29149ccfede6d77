package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.NumberFormatter;
import talvaria.android.RpnCalculatorDemo.RpnCalculatorDemoActivity;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.ui.CalculatorStatesView;
import talvaria.android.calculator.ui.KeySpec;
import talvaria.android.calculator.ui.KeyboardLayout;
import talvaria.android.calculator.ui.RpnDisplayView;
import talvaria.android.calculator.ui.KeyboardView;

/**
 * Starts RpnCalculatorDemoActivity on a phone screen with fresh singletons, and presses keys
 * the way a user does: by touching the active layout where its KeySpecs are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public abstract class CalculatorTestBase {
    protected ActivityController<RpnCalculatorDemoActivity> controller;
    protected RpnCalculatorDemoActivity activity;

    @Before
    public void startActivity() throws Exception {
        // The app keeps its state in static singletons, which outlive a test.
        setStatic(Settings.class, "instance", null);
        setStatic(Calculator.class, "instance", null);
        NumberFormatter.decimalSeparator = ".";
        NumberFormatter.groupSeparator = ",";
        NumberFormatter.groupSize = 3;
        controller = Robolectric.buildActivity(RpnCalculatorDemoActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopActivity() {
        controller.pause().stop().destroy();
    }

    protected static void setStatic(Class type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Settings settings() {
        return Settings.getInstance();
    }

    protected static RpnCalculator engine() {
        return Settings.getInstance().getEngine();
    }

    /**
     * Presses the keys by name: a key's function, or its f or g function after the f or g key.
     * A digit string such as "12.5" is typed digit by digit.
     */
    protected void press(String... names) {
        for (String name : names) {
            if (name.matches("[0-9.]{2,}")) {
                for (char c : name.toCharArray())
                    press(String.valueOf(c));
                continue;
            }
            KeyboardLayout layout = settings().getActiveLayout();
            KeySpec key = find(layout, name, 0);
            if (key != null) {
                tap(key);
            } else if ((key = find(layout, name, 1)) != null) {
                tap(find(layout, "f", 0));
                tap(key);
            } else if ((key = find(layout, name, 2)) != null) {
                tap(find(layout, "g", 0));
                tap(key);
            } else {
                pressElsewhere(name);
            }
        }
        idle();
    }

    /**
     * For a key of another page of the cycle: handleKeyPress with that layout's KeySpec.
     */
    private void pressElsewhere(String name) {
        for (Iterator i = settings().getLayouts().iterator(); i.hasNext();) {
            KeyboardLayout layout = (KeyboardLayout) i.next();
            for (int shift = 0; shift < 3; shift++) {
                KeySpec key = find(layout, name, shift);
                if (key != null) {
                    if (shift > 0)
                        Calculator.getInstance().handleKeyPress(settings(), 1, find(layout, shift == 1 ? "f" : "g", 0));
                    Calculator.getInstance().handleKeyPress(settings(), 1, key);
                    return;
                }
            }
        }
        throw new AssertionError("no key for " + name);
    }

    protected static KeySpec find(KeyboardLayout layout, String name, int shift) {
        for (Iterator i = layout.getKeys().iterator(); i.hasNext();) {
            KeySpec key = (KeySpec) i.next();
            String function = shift == 0 ? key.function : shift == 1 ? key.functionF : key.functionG;
            if (name.equals(function))
                return key;
        }
        return null;
    }

    /**
     * Touches the middle of the key on the keyboard view.
     */
    protected void tap(KeySpec key) {
        float[] at = center(settings().getActiveLayout(), key);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    protected static float[] center(KeyboardLayout layout, KeySpec key) {
        float scale = layout.getScaleFactor();
        return new float[] { (bound(key, "left") + bound(key, "right")) / 2f * scale,
                (bound(key, "top") + bound(key, "bottom")) / 2f * scale };
    }

    // KeySpec keeps its bounds, in base units of the layout, private.
    private static int bound(KeySpec key, String name) {
        try {
            Field field = KeySpec.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        keyboardView().dispatchTouchEvent(event);
        event.recycle();
    }

    protected KeyboardView keyboardView() {
        return (KeyboardView) find(activity.getWindow().getDecorView(), KeyboardView.class);
    }

    protected static View find(View view, Class type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * The text the display shows: the value, or the prompt shown in its place.
     */
    protected String display() {
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) find(activity.getWindow().getDecorView(),
                RpnDisplayView.class)).getChildAt(0)).getChildAt(0);
        TextView value = (TextView) row.getChildAt(0);
        return (value.getVisibility() == View.VISIBLE ? value : (TextView) row.getChildAt(1)).getText().toString();
    }

    /**
     * The visible annunciator texts, in the order CalculatorStatesView adds them.
     */
    protected String annunciators() {
        ViewGroup states = (ViewGroup) find(activity.getWindow().getDecorView(), CalculatorStatesView.class);
        assertNotNull(states);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < states.getChildCount(); i++) {
            TextView label = (TextView) states.getChildAt(i);
            if (label.getVisibility() == View.VISIBLE)
                text.append(label.getText()).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * The number at stack level i (0 is X).
     */
    protected static double stack(int i) {
        return engine().getStack().peekAt(i).doubleValue();
    }

    /**
     * Changes a setting the way the Settings screen does: the calculator is paused (and saves),
     * the preference is written, and resuming loads it.
     */
    protected void changeSetting(String key, Object value) {
        controller.pause();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else
            editor.putString(key, (String) value);
        editor.commit();
        controller.resume();
        idle();
    }

    /** The options menu as it is about to show. */
    protected RoboMenu menu() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    protected void select(RoboMenu menu, int id) {
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
        idle();
    }

    /** The latest shown dialog of the type that is still showing. */
    protected static Dialog shown(Class type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing())
                return dialogs.get(i);
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** The text of the view textId in each row of the dialog's list listId. */
    protected static List<String> rows(Dialog dialog, int listId, int textId) {
        ListView list = (ListView) dialog.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Touches the row whose text view textId shows text. */
    protected static void pick(Dialog dialog, int listId, int textId, String text) {
        int position = rows(dialog, listId, textId).indexOf(text);
        assertTrue("no row " + text, position >= 0);
        pick(dialog, listId, position);
    }

    protected static void pick(Dialog dialog, int listId, int position) {
        ListView list = (ListView) dialog.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
    }

    /** Label, repeat count and value of each row of the finance dialog's list. */
    protected static String financeRows(Dialog dialog) {
        ListView list = (ListView) dialog.findViewById(ResourceIds.financeList);
        ListAdapter adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String repeat = ((TextView) row.findViewById(ResourceIds.repeat)).getText().toString();
            text.append(((TextView) row.findViewById(ResourceIds.label)).getText())
                    .append(repeat.isEmpty() ? "" : " " + repeat).append(' ')
                    .append(((TextView) row.findViewById(ResourceIds.value)).getText()).append('|');
        }
        return text.toString();
    }

    /** Each function shows the operation error in big-integer mode and in complex mode. */
    protected void assertRejectedInIntegerAndComplexModes(String... names) {
        changeSetting("NumberSet", 0);
        for (String name : names) {
            press("1", name);
            assertEquals(name, "Invalid operation", display());
        }
        press("3", "ENTER", "4", "TO-CMPLX");
        assertEquals("3.0000 + 4.0000i", display());
        for (String name : names) {
            press("1", name);
            assertEquals(name, "Invalid operation", display());
        }
    }
}
