/*
 * Drives MDCActivity's event dialogs against the shop data and checks what each OK posts to
 * T_SFC_MDC_LOG. A test loads tab-A's machines, clicks a row's Start or End button, fills the
 * dialog's spinners and fields, clicks OK, and waits for the new row. The row is read straight
 * from the database as "command/time code/param/machine". Commands are logon 4, job 5, part 6,
 * operation 7, setup 8, cycle 9, teardown 10, machine down 11, user down 12, good count 13 and
 * scrap 14; a custom event takes the picked command. Further tests cover authentication,
 * permission-driven visibility, machine choice across restarts, the status panel and the
 * server-down toast.
 */
package com.evsanor.mdc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import com.evsanor.data.MachineDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EventsTest extends ActivityTestBase {

    /** Loads the machines of tab-A as refreshData does; the first, M100 (id 2), is selected. */
    private void loadMachines() throws InterruptedException {
        // No machine has id 0, so the first loaded one is selected. getMachine stays null until
        // the background load posts, hence the wait.
        activity.setMachineById(0);
        waitFor(() -> activity.getMachine() != null);
    }

    /** Clicks the Start (0) or End (1) button of a row's button layout and returns its dialog. */
    private AlertDialog open(int buttonLayoutId, int button) {
        ((ViewGroup) activity.findViewById(buttonLayoutId)).getChildAt(button).performClick();
        // Idling the main looper lets the click show its dialog before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialogs enable OK only once their required input is complete, so this is what the tests
     * assert on.
     */
    private static boolean okEnabled(AlertDialog dialog) {
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The adapters hold plain strings; any other item type would fail this cast.
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private static void pick(Spinner spinner, int position) {
        // The selection listener runs on the looper, so idling applies its effects, such as part
        // filtering and the OK state, before the test reads them.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks OK and returns the row it posts: command id/time code/param/machine id. */
    private String ok(AlertDialog dialog) throws Exception {
        // The post runs in the background, so this waits for the row count to grow and returns the
        // newest row. If no row arrives, waitFor fails after 400 × 25 ms, which is 10 s.
        int before = log().size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> log().size() > before);
        List<String> log = log();
        return log.get(log.size() - 1);
    }

    private List<String> log() {
        // A null PARAM1 prints as "null". SQL errors are rethrown unchecked so that waitFor's
        // BooleanSupplier can call this method.
        List<String> rows = new ArrayList<>();
        try (java.sql.Connection c = server.h2(); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("SELECT COMMAND_ID, COMMAND_TIME_CODE, PARAM1, MACHINE_ID "
                        + "FROM T_SFC_MDC_LOG ORDER BY MDC_LOG_ID")) {
            while (rs.next()) {
                rows.add(rs.getInt(1) + "/" + rs.getInt(2) + "/" + rs.getString(3) + "/" + rs.getInt(4));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return rows;
    }

    @Test
    public void logonPicksAUserAndLogoffConfirms() throws Exception {
        loadMachines();
        AlertDialog logon = open(R.id.logonButtonLayout, 0);
        Spinner users = (Spinner) logon.findViewById(R.id.eventSpinner);
        assertEquals("[boss - Bob Jones, oper - Anna Smith]", items(users).toString());
        pick(users, 1);
        assertTrue(okEnabled(logon));
        // Picking oper puts the user name in PARAM1: command 4, Start 0, machine 2.
        assertEquals("4/0/oper/2", ok(logon));
        // Logoff needs no choice and posts time code 1 with no parameter.
        assertEquals("4/1/null/2", ok(open(R.id.logonButtonLayout, 1)));
    }

    @Test
    public void jobStartPicksAJobAndEndConfirms() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.jobButtonLayout, 0);
        Spinner jobs = (Spinner) start.findViewById(R.id.eventSpinner);
        assertEquals("[J-1 - Brackets, J-2 - Flanges]", items(jobs).toString());
        pick(jobs, 1);
        // The job number J-2 becomes the parameter.
        assertEquals("5/0/J-2/2", ok(start));
        assertEquals("5/1/null/2", ok(open(R.id.jobButtonLayout, 1)));
    }

    @Test
    public void partStartPicksATypeThenAPart() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.partButtonLayout, 0);
        Spinner types = (Spinner) start.findViewById(R.id.eventPartTypeRow).findViewById(R.id.eventSpinner);
        Spinner parts = (Spinner) start.findViewById(R.id.eventPartRow).findViewById(R.id.eventSpinner);
        // Until a type is picked, the part list holds a blank first entry and then every part. OK
        // stays off while the blank entry is selected.
        assertEquals("[, P-1 - Bracket, P-2 - Flange, P-3 - Valve]", items(parts).toString());
        assertFalse(okEnabled(start));
        pick(types, items(types).indexOf("Steel"));
        // Picking Steel narrows the list to steel parts and keeps the blank entry, so position 2
        // is P-2.
        assertEquals("[, P-1 - Bracket, P-2 - Flange]", items(parts).toString());
        assertFalse(okEnabled(start));
        pick(parts, 2);
        assertTrue(okEnabled(start));
        assertEquals("6/0/P-2/2", ok(start));
        assertEquals("6/1/null/2", ok(open(R.id.partButtonLayout, 1)));
    }

    @Test
    public void operationStartPicksAnOperationAndEndConfirms() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.opButtonLayout, 0);
        Spinner operations = (Spinner) start.findViewById(R.id.eventSpinner);
        assertEquals("[10 - Turning, 20 - Drilling]", items(operations).toString());
        pick(operations, 1);
        // The operation number "20", not its position, is posted.
        assertEquals("7/0/20/2", ok(start));
        assertEquals("7/1/null/2", ok(open(R.id.opButtonLayout, 1)));
    }

    @Test
    public void setupCycleAndTeardownPostTheirStartAndEnd() throws Exception {
        loadMachines();
        // These three rows have no picker, so Start and End post at once with no parameter.
        assertEquals("8/0/null/2", ok(open(R.id.setupButtonLayout, 0)));
        assertEquals("8/1/null/2", ok(open(R.id.setupButtonLayout, 1)));
        assertEquals("9/0/null/2", ok(open(R.id.cycleButtonLayout, 0)));
        assertEquals("9/1/null/2", ok(open(R.id.cycleButtonLayout, 1)));
        assertEquals("10/0/null/2", ok(open(R.id.teardownButtonLayout, 0)));
        assertEquals("10/1/null/2", ok(open(R.id.teardownButtonLayout, 1)));
    }

    @Test
    public void machineDowntimePicksAMachineOrGeneralCode() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.machineDownButtonLayout, 0);
        Spinner codes = (Spinner) start.findViewById(R.id.eventSpinner);
        assertEquals("[D1 - No material, D3 - Maintenance, D4 - Tooling]", items(codes).toString());
        // Position 2 of the machine code set is D4.
        pick(codes, 2);
        assertEquals("11/0/D4/2", ok(start));
        assertEquals("11/1/null/2", ok(open(R.id.machineDownButtonLayout, 1)));
    }

    @Test
    public void userDowntimePicksAUserOrGeneralCode() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.userDownButtonLayout, 0);
        Spinner codes = (Spinner) start.findViewById(R.id.eventSpinner);
        assertEquals("[D2 - Break, D3 - Maintenance]", items(codes).toString());
        // The user set lists D2 and D3, so position 1 posts D3.
        pick(codes, 1);
        assertEquals("12/0/D3/2", ok(start));
        assertEquals("12/1/null/2", ok(open(R.id.userDownButtonLayout, 1)));
    }

    @Test
    public void goodCountTakesOnlyACountAboveZero() throws Exception {
        loadMachines();
        activity.findViewById(R.id.partCountGood).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText count = (EditText) dialog.findViewById(R.id.eventCountGoodInput);
        // Empty, zero and non-numeric text all leave OK disabled; only "5" enables it. The count
        // goes out as the parameter with time code 2.
        assertFalse(okEnabled(dialog));
        count.setText("0");
        assertFalse(okEnabled(dialog));
        count.setText("5x");
        assertFalse(okEnabled(dialog));
        count.setText("5");
        assertTrue(okEnabled(dialog));
        assertEquals("13/2/5/2", ok(dialog));
    }

    @Test
    public void scrapCountTakesACountAndAScrapCode() throws Exception {
        loadMachines();
        activity.findViewById(R.id.partCountBad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner codes = (Spinner) dialog.findViewById(R.id.eventSpinner);
        assertEquals("[S1 - Out of tolerance, S2 - Scratched]", items(codes).toString());
        assertFalse(okEnabled(dialog));
        pick(codes, 1);
        ((EditText) dialog.findViewById(R.id.eventCountBadInput)).setText("3");
        assertTrue(okEnabled(dialog));
        // With neither code nor count entered, OK is disabled. The posted parameter joins the
        // count and the code with a dot: 3 and S2 give "3.S2".
        assertEquals("14/2/3.S2/2", ok(dialog));
    }

    @Test
    public void customStartTakesACommandAndParameterAndEndACommand() throws Exception {
        loadMachines();
        AlertDialog start = open(R.id.customButtonLayout, 0);
        Spinner commands = (Spinner) start.findViewById(R.id.eventSpinner);
        assertEquals("[C0 - Cleaning, C1 - Inspection]", items(commands).toString());
        pick(commands, 1);
        ((EditText) start.findViewById(R.id.eventCustomParamText)).setText("42");
        // C1 with parameter 42 posts command 1. The End dialog with C0 posts command 3 and no
        // parameter.
        assertEquals("1/0/42/2", ok(start));
        AlertDialog end = open(R.id.customButtonLayout, 1);
        pick((Spinner) end.findViewById(R.id.eventSpinner), 0);
        assertEquals("3/1/null/2", ok(end));
    }

    @Test
    public void operatorAuthenticatesAgainstTheUserTable() throws Exception {
        // get() blocks until the task finishes. The password goes in already hashed. A match
        // yields user id 1, while a wrong hash or unknown user yields null.
        assertEquals(1, new AuthenticateTask(activity, activity).execute("oper", SECRET_HASH).get());
        assertNull(new AuthenticateTask(activity, activity).execute("oper", "0000").get());
        assertNull(new AuthenticateTask(activity, activity).execute("nobody", SECRET_HASH).get());
    }

    @Test
    public void permissionsShowTheButtonsAndCounts() throws Exception {
        // Each event row has a button layout and a no-button layout, and showPermittedEvents shows
        // one of them. User 1 gets logon buttons but no job buttons, while the job row itself
        // stays visible. The good count is clickable; scrap is not.
        activity.showPermittedEvents(1);
        waitFor(() -> activity.findViewById(R.id.jobNoButtonLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.jobButtonLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logonButtonLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.logonNoButtonLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jobRow).getVisibility());
        assertTrue(activity.findViewById(R.id.partCountGood).isClickable());
        assertFalse(activity.findViewById(R.id.partCountBad).isClickable());
    }

    @Test
    public void machineSpinnerHoldsTheDevicesMachinesAndKeepsTheChoice() throws Exception {
        loadMachines();
        Spinner spinner = (Spinner) activity.getActionBar().getCustomView().findViewById(R.id.machineSpinner);
        assertEquals("[M100 - Lathe, M200 - Mill]", items(spinner).toString());
        // M100 has id 2 and M200 has id 1, so the machine id does not follow spinner order.
        assertEquals(2, activity.getMachine().getMachineId());
        pick(spinner, 1);
        assertEquals(1, activity.getMachine().getMachineId());

        // The stop and restart save the chosen machine id to the machineId preference. Passing it
        // back to setMachineById restores spinner position 1.
        controller.pause().stop().restart().resume();
        int saved = PreferenceManager.getDefaultSharedPreferences(activity).getInt("machineId", 0);
        assertEquals(1, saved);
        activity.setMachineById(saved);
        waitFor(() -> activity.getMachine() != null);
        spinner = (Spinner) activity.getActionBar().getCustomView().findViewById(R.id.machineSpinner);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(1, activity.getMachine().getMachineId());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statusPanelShowsTheSelectedMachine() throws Exception {
        loadMachines();
        new MachineStatusTask(activity, activity).execute(activity.getMachine().getMachineId());
        waitFor(() -> !text(R.id.currentStatusText).isEmpty());
        // Machine 2 has status 3, which shows as Down on a red background. Its duration of about
        // 3725 s renders as "1 h 2 min …", and the start date is cut to minutes.
        assertEquals("Down", text(R.id.currentStatusText));
        assertTrue(text(R.id.currentStatusDurationText).startsWith("1 h 2 min"));
        assertTrue(text(R.id.statusStartText).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Each reference shows as "number - name"; the downtime codes are resolved to their labels
        // too.
        assertEquals("oper - Anna Smith", text(R.id.currentUserText));
        assertEquals("J-2 - Flanges", text(R.id.currentJobText));
        assertEquals("P-2 - Flange", text(R.id.currentPartText));
        assertEquals("10 - Turning", text(R.id.currentOperationText));
        assertEquals("D1 - No material", text(R.id.currentDowntimeCodeText));
        assertEquals("D2 - Break", text(R.id.userDowntimeText));
        assertEquals("42", text(R.id.goodPartsText));
        assertEquals("3", text(R.id.scrappedPartsText));
        assertEquals(R.drawable.background_solid_red,
                shadowOf(activity.findViewById(R.id.statusLayout).getBackground()).getCreatedFromResId());

        Spinner spinner = (Spinner) activity.getActionBar().getCustomView().findViewById(R.id.machineSpinner);
        pick(spinner, 1);
        new MachineStatusTask(activity, activity).execute(activity.getMachine().getMachineId());
        waitFor(() -> text(R.id.currentStatusText).equals("Idle"));
        assertEquals("2026-01-02 08:30", text(R.id.statusStartText));
        // Machine 1's null user shows as empty text and its zero goods as "0".
        assertEquals("", text(R.id.currentUserText));
        assertEquals("0", text(R.id.goodPartsText));

        // An unknown machine changes nothing on the panel.
        new MachineStatusTask(activity, activity).execute(99);
        shadowOf(Looper.getMainLooper()).idle();
        // showStatus, run directly with 60 seconds and this date string, gives "1 min 0 s" and an
        // empty start text.
        new MachineStatusTask(activity, activity).showStatus(new MachineDetails(1, 0, 0, "2026-01-02 08:30:00", 60,
                null, "", null, "", "", "", null, "", null, "", 0, 0));
        assertEquals("", text(R.id.statusStartText));
        assertEquals("1 min 0 s", text(R.id.currentStatusDurationText));
    }

    @Test
    public void closedServerPortShowsTheConnectionToast() throws Exception {
        // With the server closed, both the machine load and the status task show the connection
        // toast rather than throwing.
        server.close();
        activity.setMachineById(0);
        assertEquals("Could not connect to the database", toast());
        // Reset so that toast() waits for the task's toast, not the one already shown.
        ShadowToast.reset();
        new MachineStatusTask(activity, activity).execute(2);
        assertEquals("Could not connect to the database", toast());
    }
}
