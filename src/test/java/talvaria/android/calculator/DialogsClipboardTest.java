/*
 * Drives the calculator through key presses and menu items, then checks the constants dialogs, the
 * unit conversion dialogs and the system clipboard. Both dialog families are chains: a group list
 * opens an item list, and for units a third dialog of targets follows. Picking the last item
 * closes the whole chain and pushes one value, while cancelling a dialog goes back to the one
 * before it. Two settings send CONST-PI and TO-H10 to these dialogs instead of their usual work.
 * STO pressed twice copies X, and RCL pressed twice pastes.
 */
package talvaria.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import talvaria.android.calculator.ui.ConstantGroupListDialog;
import talvaria.android.calculator.ui.ConversionDialog;
import talvaria.android.calculator.ui.ConstantListDialog;
import talvaria.android.calculator.ui.UnitListDialog;
import talvaria.android.calculator.ui.UnitGroupListDialog;

/**
 * Job 14: the constants dialogs. Job 15: the unit conversion dialogs. Job 16: COPY and PASTE
 * through the system clipboard.
 */
public class DialogsClipboardTest extends CalculatorTestBase {

    // Job 14

    @Test
    public void constantKeyOpensGroupsAndEntersTheChosenConstant() {
        // The 2 typed first sits in X, so the test can see the chosen constant lift it into Y.
        press("2", "OPTION-CONST");
        Dialog groups = shown(ConstantGroupListDialog.class);
        assertEquals(Arrays.asList("Mathematical", "Physical", "Astronomical"),
                rows(groups, ResourceIds.list, ResourceIds.label));

        // Rows are found by the text in the row's label view, not by position.
        pick(groups, ResourceIds.list, ResourceIds.label, "Physical");
        Dialog constants = shown(ConstantListDialog.class);
        assertEquals("Physical", ((TextView) constants.findViewById(ResourceIds.title)).getText().toString());
        pick(constants, ResourceIds.list, ResourceIds.label, "Speed of light in vacuum");

        // Picking a constant closes its own list and the group dialog it came from, then pushes
        // 299,792,458 above the 2.
        assertFalse(constants.isShowing());
        assertFalse(groups.isShowing());
        assertEquals(299792458.0, stack(0), 0);
        assertEquals(2.0, stack(1), 0);
        assertEquals("299,792,458.0000", display());
    }

    @Test
    public void menuAndPiWithTheSettingOpenTheConstantsAndBackingOutKeepsTheGroups() {
        // Item 7 of the options menu opens the same group dialog as the constant key.
        select(menu(), 7);
        Dialog groups = shown(ConstantGroupListDialog.class);
        pick(groups, ResourceIds.list, ResourceIds.label, "Mathematical");
        Dialog constants = shown(ConstantListDialog.class);
        // idle() follows each cancel, so the dialog's closing has run before the checks on what is
        // still showing.
        constants.cancel();
        idle();
        // Backing out of a group returns to the list of groups, and nothing is entered.
        assertTrue(groups.isShowing());
        assertEquals(0.0, stack(0), 0);
        groups.cancel();
        idle();

        // Without the setting CONST-PI enters pi; with it, CONST-PI opens the dialog instead.
        press("CONST-PI");
        assertEquals(Math.PI, stack(0), 0);
        // With the setting on, CONST-PI pushes nothing: X keeps the pi entered before and Y stays
        // 0, until the golden ratio is picked and lifts pi into Y.
        changeSetting("ShowConstantsOnPI", true);
        press("CONST-PI");
        groups = shown(ConstantGroupListDialog.class);
        assertEquals(Math.PI, stack(0), 0);
        assertEquals(0.0, stack(1), 0);
        pick(groups, ResourceIds.list, ResourceIds.label, "Mathematical");
        pick(shown(ConstantListDialog.class), ResourceIds.list, ResourceIds.label, "Golden ratio");
        assertEquals(1.618033988749895, stack(0), 0);
        assertEquals(Math.PI, stack(1), 0);
    }

    // Job 15

    @Test
    public void conversionKeyOpensGroupsUnitsAndEntersTheConvertedValue() {
        // The unit dialogs use other view ids than the constants dialogs: programList and unitList
        // for the lists, and name or description for the row text.
        press("3", "OPTION-CONV");
        Dialog groups = shown(UnitGroupListDialog.class);
        assertEquals(Arrays.asList("Length", "Mass", "Temperature", "Volume", "Speed", "Pressure", "Energy"),
                rows(groups, ResourceIds.programList, ResourceIds.name));

        pick(groups, ResourceIds.programList, ResourceIds.name, "Length");
        Dialog units = shown(UnitListDialog.class);
        pick(units, ResourceIds.unitList, ResourceIds.name, "mile");
        Dialog targets = shown(ConversionDialog.class);
        // The target dialog is picked by its description text, because its name column holds X
        // converted into each unit.
        pick(targets, ResourceIds.unitList, ResourceIds.description, "km");

        assertFalse(targets.isShowing());
        assertFalse(units.isShowing());
        assertFalse(groups.isShowing());
        // 3 mi = 3 * 1.609344 km
        assertEquals(4.828032, stack(0), 1e-12);
        assertEquals("4.8280", display());
        // Y stays 0 because the converted value replaces X instead of lifting it; LSTx then
        // returns the 3 from before the conversion.
        assertEquals(0.0, stack(1), 0);
        press("LSTx");
        assertEquals(3.0, stack(0), 0);
    }

    @Test
    public void temperatureConversionsApplyTheOffsetInBothDirections() {
        press("100");
        // 100 * 9/5 + 32 = 212, and back from Fahrenheit, (50 - 32) * 5/9 = 10.
        convert("Temperature", "Celsius", "Fahrenheit");
        assertEquals(212.0, stack(0), 1e-9);

        press("50");
        convert("Temperature", "Fahrenheit", "Celsius");
        assertEquals(10.0, stack(0), 1e-9);

        // Both units with an offset: 32 F = 0 C = 273.15 K
        press("32");
        convert("Temperature", "Fahrenheit", "kelvin");
        assertEquals(273.15, stack(0), 1e-9);
    }

    @Test
    public void pickerShowsXInEveryUnitAndBackingOutKeepsTheUnits() {
        press("100");
        // Item 8 of the options menu opens the unit groups, just as OPTION-CONV does.
        select(menu(), 8);
        pick(shown(UnitGroupListDialog.class), ResourceIds.programList, ResourceIds.name, "Temperature");
        Dialog units = shown(UnitListDialog.class);
        assertEquals(Arrays.asList("Celsius", "Fahrenheit", "kelvin", "Rankine"),
                rows(units, ResourceIds.unitList, ResourceIds.name));
        pick(units, ResourceIds.unitList, ResourceIds.name, "Celsius");
        Dialog targets = shown(ConversionDialog.class);
        // The targets list X = 100 Celsius in each unit, in the unit list's own order: 100, 212,
        // 373.15 kelvin and 373.15 * 1.8 = 671.67 Rankine.
        assertEquals(Arrays.asList("100.0000", "212.0000", "373.1500", "671.6700"),
                rows(targets, ResourceIds.unitList, ResourceIds.name));
        // Cancelling the targets goes back to the unit list and leaves X unconverted.
        targets.cancel();
        idle();
        assertTrue(units.isShowing());
        assertEquals(100.0, stack(0), 0);
    }

    @Test
    public void toH10WithTheSettingOpensTheConversionsInsteadOfConverting() {
        // With the setting on, TO-H10 does not convert 1.3 from hours, minutes and seconds; it
        // opens the unit groups, and 1.3 tonne becomes 1,300 kg.
        changeSetting("ShowConversionOnToH10", true);
        press("1.3", "TO-H10");
        Dialog groups = shown(UnitGroupListDialog.class);
        assertEquals(1.3, stack(0), 0);
        pick(groups, ResourceIds.programList, ResourceIds.name, "Mass");
        pick(shown(UnitListDialog.class), ResourceIds.unitList, ResourceIds.name, "tonne");
        pick(shown(ConversionDialog.class), ResourceIds.unitList, ResourceIds.description, "kg");
        assertEquals(1300.0, stack(0), 1e-9);
    }

    // Job 16

    @Test
    public void copyAndPasteGoThroughTheSystemClipboard() {
        // The first STO arms it and the second copies X as displayed in FIX 4, so the clipboard
        // holds "12.5000" and X is unchanged.
        press("12.5", "STO", "STO");
        assertEquals("12.5000", clipboard().getText().toString());
        assertEquals(12.5, stack(0), 0);

        // The spaces around the pasted text do not stop it parsing; the paste lifts 12.5 into Y.
        clipboard().setPrimaryClip(ClipData.newPlainText("", " 0.25 "));
        press("RCL", "RCL");
        assertEquals(0.25, stack(0), 0);
        assertEquals(12.5, stack(1), 0);
        assertEquals("0.2500", display());
    }

    @Test
    public void pastedTextThatIsNoNumberGivesZeroAndCopiedLargeNumbersComeBack() {
        // Text that does not parse is pushed as 0, which still lifts the 7.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "abc"));
        press("7", "RCL", "RCL");
        assertEquals(0.0, stack(0), 0);
        assertEquals(7.0, stack(1), 0);

        // COPY writes X as displayed, with the group separator; PASTE must read it back.
        press("1234.5", "STO", "STO");
        assertEquals("1,234.5000", clipboard().getText().toString());
        // CLEAR empties the stack first, so the 1,234.5 seen afterwards can only come from the
        // pasted "1,234.5000".
        press("CLEAR", "RCL", "RCL");
        assertEquals(1234.5, stack(0), 0);
    }

    // Helpers

    private ClipboardManager clipboard() {
        // The clipboard manager is fetched from the activity on every call, not kept in a field.
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Converts X through the dialogs from one unit to another in the given group. The target rows
     * show values, not unit names, so the target is picked by position: its index is read from the
     * unit list before the source is picked. This depends on the targets being listed in the same
     * order as the units, as the picker test shows.
     */
    private void convert(String group, String from, String to) {
        press("OPTION-CONV");
        pick(shown(UnitGroupListDialog.class), ResourceIds.programList, ResourceIds.name, group);
        Dialog units = shown(UnitListDialog.class);
        // indexOf gives -1 for a name that is not a unit of the group.
        int target = rows(units, ResourceIds.unitList, ResourceIds.name).indexOf(to);
        pick(units, ResourceIds.unitList, ResourceIds.name, from);
        pick(shown(ConversionDialog.class), ResourceIds.unitList, target);
    }

}
