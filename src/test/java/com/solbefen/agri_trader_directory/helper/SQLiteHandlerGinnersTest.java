/*
 * Checks SQLiteHandlerGinners' ginner table: addUser stores the twelve fields that getUserDetails
 * returns by column name, deleteUsers empties it, and a row sharing an email or mobile with the
 * stored one is not added.
 */
package com.solbefen.agri_trader_directory.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerGinnersTest {

    private final SQLiteHandlerGinners store = new SQLiteHandlerGinners(RuntimeEnvironment.getApplication());

    /**
     * Only name, email, mobile and serial vary; the uid comes from the name, so Ali's is uid-Ali.
     */
    private void add(String name, String email, String mobile, String serial) {
        store.addUser(name, email, mobile, serial, "Zong", "30.19,71.47", "Vehari Road", "Multan",
                "Pakistan", "Ginning", "uid-" + name, "2026-12-18 10:00:00");
    }

    /**
     * Counts rows directly, since getUserDetails gives only one row's fields.
     */
    private long rows() {
        return DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "ginner");
    }

    @Test
    public void addUserStoresEveryFieldAndDeleteUsersEmptiesTheTable() {
        add("Ali", "ali@example.com", "03001234567", "SN-1");

        Map<String, String> expected = new HashMap<>();
        String[][] fields = {{"name", "Ali"}, {"email", "ali@example.com"}, {"mobile", "03001234567"},
                {"mobile_serial_number", "SN-1"}, {"mobile_network", "Zong"},
                {"latitude_longitude", "30.19,71.47"}, {"address", "Vehari Road"}, {"city", "Multan"},
                {"country", "Pakistan"}, {"department", "Ginning"}, {"uid", "uid-Ali"},
                {"created_at", "2026-12-18 10:00:00"}};
        for (String[] field : fields) {
            expected.put(field[0], field[1]);
        }
        // The map's keys are the column names, so an added or renamed column fails this.
        assertEquals(expected, store.getUserDetails());

        store.deleteUsers();
        assertTrue(store.getUserDetails().isEmpty());
    }

    @Test
    public void aSecondUserWithTheSameEmailOrMobileIsRefusedUntilDeleteUsers() {
        add("Ali", "ali@example.com", "03001234567", "SN-1");
        // Bilal repeats Ali's email and Omar his mobile, so neither row goes in and the count
        // stays 1.
        add("Bilal", "ali@example.com", "03007654321", "SN-2");
        add("Omar", "omar@example.com", "03001234567", "SN-3");
        assertEquals(1, rows());
        assertEquals("Ali", store.getUserDetails().get("name"));

        store.deleteUsers();
        // With the table empty, the same email and mobile are accepted again.
        add("Bilal", "ali@example.com", "03001234567", "SN-1");
        assertEquals("Bilal", store.getUserDetails().get("name"));
    }
}
