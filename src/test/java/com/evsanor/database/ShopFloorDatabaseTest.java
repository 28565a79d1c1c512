/*
 * Runs PredatorRepository over ShopFloorDatabase against a TdsServer loaded with the test schema
 * and shop data. Before each test a server starts on a free port and a repository is opened on it
 * with the right password. After the test the server is closed, so rows written or tables dropped
 * in one test never reach another. The tests cover the order of list rows, grouping, permission
 * precedence, user lookup, machine status, log inserts and connection handling. Failures show up
 * as an empty result, a null or a PredatorException, depending on the call.
 */
package com.evsanor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.PredatorException;
import com.evsanor.PredatorRepository;
import com.evsanor.data.DataException;
import com.evsanor.data.Labeled;
import com.evsanor.data.MachineDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tdsstub.TdsServer;

@RunWith(RobolectricTestRunner.class)
public class ShopFloorDatabaseTest {

    private TdsServer server;
    private PredatorRepository repository;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reports for the address
        // string.
        server = new TdsServer(0, "predator", "predator", "predator", "stubs/schema.sql",
                Arrays.asList("src/test/resources/shop.sql"));
        repository = repositoryOn("127.0.0.1:" + server.getPort(), "predator");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * The address is "host:port", or a bare host that falls back to port 1433. Only the password
     * varies, so a wrong one can be tried against the same server.
     */
    private static PredatorRepository repositoryOn(String address, String password) {
        return new PredatorRepository(new ShopFloorDatabase(address, "predator", "predator", password));
    }

    /**
     * The list is raw because the loaders return different item types. Each item must implement
     * Labeled, or the cast throws ClassCastException.
     */
    private static List<String> labels(List items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(((Labeled) item).getLabel());
        }
        return labels;
    }

    @Test
    public void listsHoldTheirRowsInOrder() throws Exception {
        assertEquals(Arrays.asList("M100 - Lathe", "M200 - Mill"), labels(repository.loadMachines("tab-A")));
        // A device name with no machines gives an empty list, not an error.
        assertTrue(repository.loadMachines("nobody").isEmpty());
        assertEquals(Arrays.asList("boss - Bob Jones", "oper - Anna Smith"), labels(repository.loadUsers(1)));
        assertEquals(Arrays.asList("J-1 - Brackets", "J-2 - Flanges"), labels(repository.loadJobs(1)));
        assertEquals(Arrays.asList("10 - Turning", "20 - Drilling"), labels(repository.loadOperations(1)));
        assertEquals(Arrays.asList("S1 - Out of tolerance", "S2 - Scratched"), labels(repository.loadScrapCodes(1)));
        assertEquals(Arrays.asList("C0 - Cleaning", "C1 - Inspection"), labels(repository.loadCommands(1)));
        // The second argument picks the code set: 0 gives D1, D3, D4 and 1 gives D2, D3. These are
        // the lists the machine and user downtime dialogs show in EventsTest, and D3 sits in both.
        assertEquals(Arrays.asList("D1 - No material", "D3 - Maintenance", "D4 - Tooling"),
                labels(repository.loadDowntimeCodes(1, 0)));
        assertEquals(Arrays.asList("D2 - Break", "D3 - Maintenance"), labels(repository.loadDowntimeCodes(1, 1)));
        // With the table gone the query fails, yet loadOperations returns an empty list. When the
        // server itself is closed, the same call throws PredatorException instead.
        server.runScript("DROP TABLE T_SFC_OP");
        assertTrue(repository.loadOperations(1).isEmpty());
    }

    @Test
    public void partsAreGroupedByType() {
        // Keyed by part type name, each value a list of that type's parts in part number order.
        Map parts = repository.loadPartsByType(1);
        assertEquals(2, parts.size());
        assertEquals(Arrays.asList("P-1 - Bracket", "P-2 - Flange"), labels((List) parts.get("Steel")));
        assertEquals(Arrays.asList("P-3 - Valve"), labels((List) parts.get("Brass")));
    }

    @Test
    public void usersOwnPermissionWinsOverTheGroups() {
        // Keyed by event id with values 1 or 0. User 1 has 12 entries, and the user's own 1 for id
        // 12 wins over its groups. An id with no entry gives null, and user 2 has no permissions
        // at all.
        Map permissions = repository.loadPermissions(1);
        assertEquals(12, permissions.size());
        assertEquals(1, permissions.get(12));
        assertEquals(0, permissions.get(10));
        assertEquals(0, permissions.get(24));
        assertNull(permissions.get(99));
        assertTrue(repository.loadPermissions(2).isEmpty());
    }

    @Test
    public void lookupGivesTheUsersIdAndPassword() {
        // The lookup carries the user id in lookupId and the stored password in lookupName. An
        // unknown user gives id 0 rather than null.
        assertEquals(1, repository.getUserLookup("oper").getLookupId());
        assertEquals("secret", repository.getUserLookup("oper").getLookupName());
        assertEquals(0, repository.getUserLookup("nobody").getLookupId());
    }

    @Test
    public void machineStatusHoldsItsDataAndOpenDowntimes() {
        MachineDetails md = repository.getMachineDetails(2);
        assertEquals(3, md.getStatusCode());
        // statusSeconds depends on when the query runs, so it is checked within 5 seconds. 3725 s
        // is 1 h 2 min 5 s, which matches the "1 h 2 min" prefix in EventsTest.
        assertTrue(Math.abs(md.getStatusSeconds() - 3725) < 5);
        assertEquals("oper", md.getUserName());
        assertEquals("J-2", md.getJobNumber());
        assertEquals("P-2", md.getPartNumber());
        assertEquals("10", md.getOpNumber());
        assertEquals(42, md.getGoodCount());
        assertEquals(3, md.getScrappedCount());
        assertEquals("D1", md.getMachineDowntimeCode());
        // The machine downtime is given as its code, the user downtime as its name.
        assertEquals("Break", md.getUserDowntimeName());

        MachineDetails idle = repository.getMachineDetails(1);
        // The date is the timestamp's string form, with the trailing .0 fraction.
        assertEquals("2026-01-02 08:30:00.0", idle.getStatusDate());
        assertNull(idle.getUserId());
        assertNull(idle.getJobNumber());
        assertEquals(0, idle.getGoodCount());
        // With nothing open, ids and numbers are null and counts are 0. The machine downtime code,
        // however, is an empty string.
        assertEquals("", idle.getMachineDowntimeCode());
        // An unknown machine gives null, not an empty MachineDetails.
        assertNull(repository.getMachineDetails(99));
    }

    @Test
    public void saveLogEntryInsertsALogRow() throws Exception {
        // Constructor order is command, dept, location, group, machine, time code, param.
        repository.saveLogEntry(new DataException(4, 1, 1, 1, 2, 0, "oper"));
        repository.saveLogEntry(new DataException(4, 1, 1, 1, 2, 1, null));
        try {
            // A 300-character parameter makes the insert fail with PredatorException. The count
            // below shows it adds no row.
            repository.saveLogEntry(new DataException(1, 1, 1, 1, 2, 0, "x".repeat(300)));
            fail("no exception");
        } catch (Exception e) {
            assertTrue(e instanceof PredatorException);
        }
        // MDC_LOG_ID order is insert order, so the rows come back as the two successful saves in
        // sequence.
        try (ResultSet rs = server.h2().createStatement().executeQuery(
                "SELECT COMMAND_ID, MACHINE_ID, COMMAND_TIME_CODE, PARAM1, TIME_STAMP FROM T_SFC_MDC_LOG ORDER BY MDC_LOG_ID")) {
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
            assertEquals(2, rs.getInt(2));
            assertEquals(0, rs.getInt(3));
            assertEquals("oper", rs.getString(4));
            // TIME_STAMP gets filled in although DataException carries no time.
            assertTrue(rs.getTimestamp(5) != null);
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(3));
            assertNull(rs.getString(4));
            assertFalse(rs.next());
        }
    }

    /**
     * Counts H2 sessions to see whether the repository left a connection open. This query's own
     * session counts in both readings, so it cancels out.
     */
    private int openSessions() throws Exception {
        try (Connection h2 = server.h2();
                ResultSet rs = h2.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void connectionCheckClosesItsConnectionAndAPlainHostTakesPort1433() throws Exception {
        int before = openSessions();
        assertTrue(repository.isConnected());
        // The close may complete after isConnected returns, so this polls up to 100 times at 20 ms
        // (2 s) for the count to fall back.
        for (int i = 0; i < 100 && openSessions() > before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before, openSessions());
        // A second server on port 1433 lets a bare host reach it, proving the default port. The
        // test fails if something else already holds 1433.
        try (TdsServer defaultPort = new TdsServer(1433, "predator", "predator", "predator", "stubs/schema.sql",
                Arrays.asList("src/test/resources/shop.sql"))) {
            assertTrue(repositoryOn("127.0.0.1", "predator").isConnected());
        }
    }

    @Test
    public void wrongPasswordOrClosedPortFailsTheConnection() throws Exception {
        PredatorRepository wrongPassword = repositoryOn("127.0.0.1:" + server.getPort(), "wrong");
        assertTrue(repository.isConnected());
        // A wrong password makes isConnected return false rather than throw.
        assertFalse(wrongPassword.isConnected());
        server.close();
        // After the server closes, both repositories throw PredatorException, including the one
        // that had connected. isConnected then reports false, so it does not rely on an earlier
        // success.
        for (PredatorRepository failing : new PredatorRepository[] {wrongPassword, repository}) {
            try {
                failing.loadOperations(1);
                fail("no exception");
            } catch (Exception e) {
                assertTrue(e instanceof PredatorException);
            }
        }
        assertFalse(repository.isConnected());
    }
}
