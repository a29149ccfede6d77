/*
 * Drives the options menu, the Settings screen, About, the exit prompt, the search key, OFF and
 * the reminder dialog, and checks what each one opens or changes. Menu items are reached by
 * numeric id, and the dialog or activity they bring up is read back through Robolectric's shadows.
 * The reminder counter is static, so a @Before step zeroes it for each test. The helpers open the
 * menu with the OPTIONS-MENU key, collect the visible item titles, walk the view tree down to the
 * display's text view, and send key down/up pairs through the decor view.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import talvaria.android.calculator.ui.ConstantGroupListDialog;
import talvaria.android.calculator.ui.FinanceDialog;
import talvaria.android.calculator.ui.UnitGroupListDialog;
import talvaria.android.calculator.ui.StackListDialog;
import talvaria.android.calculator.ui.RpnDisplayView;
import talvaria.android.calculator.ui.StatisticsDialog;
import talvaria.android.calculator.ui.RegisterListDialog;

/**
 * Job 19: the options menu and its items, the Settings screen and the effect of its settings, About,
 * the exit prompt, the search key and OFF. Job 22: the reminder every fifth persistent function.
 */
public class MenuScreensTest extends CalculatorTestBase {

    /**
     * Without this reset, persistent functions pressed in earlier tests would change which press
     * reaches the fifth.
     */
    @Before
    public void resetReminderCount() throws Exception {
        // A static counter, kept across activities like the singletons the base resets.
        setStatic(RpnCalculatorActivityBase.class, "tapCount", 0);
    }

    @Test
    public void optionsMenuOpensFromTheDisplayTheOptionsKeyAndTheMenuKey() {
        // Opening the menu commits the number being typed, so the display shows it committed.
        press("5");
        // The first of three ways to open the menu is a click on the display's text.
        displayText().performClick();
        idle();
        assertEquals("5.0000", display());
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        // Only visible items are listed, so the hidden stop-recording item is left out.
        assertEquals("[Record macro, Play macro, Registers, Stack, Statistics, Finance, Constants, "
                + "Conversions, Settings, About]", visibleTitles(menu).toString());

        activity.closeOptionsMenu();
        // The second way is the OPTIONS-MENU key, which likewise commits the 6.
        press("6", "OPTIONS-MENU");
        assertEquals("6.0000", display());

        activity.closeOptionsMenu();
        press("7");
        // A touched phone is in touch mode, where the display's scroller holds no key focus.
        activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        idle();
        // The third way is the hardware MENU key.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals("7.0000", display());
    }

    @Test
    public void menuItemsOpenTheirDialogs() {
        // The ids pair with the dialog classes by index, for example 9 with FinanceDialog and 8
        // with UnitGroupListDialog.
        int[] ids = { 4, 5, 6, 9, 7, 8 };
        Class[] dialogs = { RegisterListDialog.class, StackListDialog.class, StatisticsDialog.class, FinanceDialog.class,
                ConstantGroupListDialog.class, UnitGroupListDialog.class };
        Menu menu = openMenu();
        for (int i = 0; i < ids.length; i++) {
            menu.performIdentifierAction(ids[i], 0);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(dialogs[i], dialog.getClass());
            assertTrue(dialog.isShowing());
            // Each dialog is dismissed before the next item is tried, so only one is open at a
            // time.
            dialog.dismiss();
        }
    }

    @Test
    public void settingsItemStartsTheSettingsScreen() {
        // Item 3 starts the UserPreferences activity by intent instead of opening a dialog.
        openMenu().performIdentifierAction(3, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPreferences.class.getName(), started.getComponent().getClassName());

        // The screen is built from the captured intent, so its preferences can be read back in
        // order.
        PreferenceActivity screen = Robolectric.buildActivity(UserPreferences.class, started).setup().get();
        PreferenceScreen preferences = screen.getPreferenceScreen();
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < preferences.getPreferenceCount(); i++)
            keys.add(preferences.getPreference(i).getKey());
        assertEquals("[LSelnMode, OutputFormatMode, VibrateOnKeypress, ShowConstantsOnPI, "
                + "ShowConversionOnToH10, IsEnterDuplicating, UseGesture]", keys.toString());
    }

    @Test
    public void numberFormatAndVibrationSettingsTakeEffectOnReturn() {
        // The preferences are written while the activity is paused and must be applied when it
        // resumes.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("OutputFormatMode", "1")
                .putBoolean("VibrateOnKeypress", false).commit();
        controller.resume();
        idle();

        // Format 1: decimal comma, groups of three separated by points.
        press("1234567.5", "ENTER");
        // Format 1 with FIX 4 turns 1234567.5 into points between groups and a comma before four
        // decimals.
        assertEquals("1.234.567,5000", display());
        Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
        // A reading of zero milliseconds means the key presses did not vibrate at all.
        assertEquals(0, Shadows.shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aboutShowsTheChangeLogAndItsButtonClosesIt() {
        // Item 1 is About.
        openMenu().performIdentifierAction(1, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangelogButtonDialog);
        String text = ((TextView) dialog.findViewById(ResourceIds.changelog_text)).getText().toString();
        assertTrue(text, text.startsWith("[1.4.0] 2026-08-01\n"
                + "RPN entry with a four-level stack, LAST X and ten registers.\n"));
        assertTrue(text, text.contains("\nSettings: layout, number format, vibration, ENTER and key options.\n"));

        dialog.findViewById(ResourceIds.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // The first prompt is answered No: it closes and the task stays in front.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the calculator?", Shadows.shadowOf(prompt).getMessage().toString());
        assertEquals("No", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertFalse(Shadows.shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Yes moves the task to the back without finishing the activity, unlike OFF.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Shadows.shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchKeyOpensTheRegisters() {
        press("7", "STO", "3");
        // The search key opens the ten-row register list, and row 3 holds the 7 stored there.
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RegisterListDialog);
        ListView list = (ListView) dialog.findViewById(ResourceIds.list);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("7.0000", ((TextView) row.findViewById(ResourceIds.value)).getText().toString());
    }

    @Test
    public void offFinishesTheActivity() {
        assertFalse(activity.isFinishing());
        press("OFF");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFifthPersistentFunctionShowsTheReminder() {
        // COS is persistent, SQRT is not.
        press("COS", "COS", "SQRT", "COS", "SQRT", "COS");
        assertNull(ShadowDialog.getLatestDialog());
        press("COS");
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof ChangelogButtonDialog);
        assertTrue(reminder.isShowing());
        reminder.findViewById(ResourceIds.dialog_button).performClick();
        assertFalse(reminder.isShowing());

        // Four more COS bring the count to nine without a new dialog, and the tenth shows a fresh
        // one.
        press("COS", "COS", "COS", "COS");
        assertEquals(reminder, ShadowDialog.getLatestDialog());
        press("COS");
        assertNotSame(reminder, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private Menu openMenu() {
        press("OPTIONS-MENU");
        return Shadows.shadowOf(activity).getOptionsMenu();
    }

    private static List<String> visibleTitles(Menu menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private TextView displayText() {
        // Relies on the nesting inside RpnDisplayView: its first child, then that child's first
        // child as the row, then the row's first child as the text view.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) find(activity.getWindow().getDecorView(),
                RpnDisplayView.class)).getChildAt(0)).getChildAt(0);
        return (TextView) row.getChildAt(0);
    }

    /**
     * Sends a down/up pair and then idles, so any work posted by the key handling runs before the
     * test checks anything.
     */
    private void key(int code) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }
}
