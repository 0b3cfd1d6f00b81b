/*
 * Robolectric tests of StringArrays helpers (version parsing and filtering, attribute joining,
 * byte sizes, key=value parsing, truth words) and of a TableFragment that DataActivity builds from
 * query extras. No router is involved: buildQuery and rotateRange are called directly on the
 * created fragment.
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the main screen's jobs rest on: versions, filters, joins, sizes; a table's query and row moves. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void versionsAreParsedAndFilterSections() {
        // The asserted values encode major and minor with pre-release: 6.41rc3 is 6410300 and
        // 6.42beta5 is 6420005, so rc counts in hundreds and beta in ones, while a patch level or
        // a "-x" suffix adds nothing.
        assertEquals(6400000, StringArrays.parseVersion("6.40.1"));
        assertEquals(6410300, StringArrays.parseVersion("6.41rc3"));
        assertEquals(6420005, StringArrays.parseVersion("6.42beta5"));
        assertEquals(6410000, StringArrays.parseVersion("6.41-x"));
        assertEquals(0, StringArrays.parseVersion("unknown"));
        // rosVersion is static and read by filterByVersion, so it is set for this check and
        // restored in finally.
        int saved = MainActivity.rosVersion;
        MainActivity.rosVersion = 6400000;
        // At 6400000: A has no bounds, B's minimum equals the version, C and X need more, D's
        // maximum equals it so D is dropped, and E's maximum 6400001 still lies above.
        try {
            // minimum inclusive, maximum exclusive; adjacent removals are all seen
            assertEquals(Arrays.asList("A", "B", "E"), Arrays.asList(StringArrays.filterByVersion(new String[] {
                    "A", "B|6400000", "C|6400001", "X|6500000", "D|6000000|6400000", "E|6000000|6400001" })));
        } finally {
            MainActivity.rosVersion = saved;
        }
    }

    @Test
    public void attributesJoinForSetAndUnset() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", "a\"b");
        m.put("comment", "");
        m.put("mtu", null);
        m.put("arp", "");
        String[] skip = { "comment=edit", "arp=add", "mtu" };
        // The quote inside the name is escaped. The empty comment and the null mtu are not set but
        // come back from joinUnmatchedKeys as keys to unset. arp's empty value is kept because its
        // entry names add only.
        assertEquals("name=\"a\\\"b\" arp=\"\"", StringArrays.joinAttributes(m, skip, "edit"));
        assertEquals("comment mtu", StringArrays.joinUnmatchedKeys(m, skip, "edit"));
    }

    @Test
    public void sizesFlagsAndKeyValues() {
        String[] units = { "B", "KiB", "MiB", "GiB", "TiB" };
        assertNull(StringArrays.formatBytes(null, units));
        assertNull(StringArrays.formatBytes("0", units));
        // Below 1024 the unit stays B with a grouping separator; 1536 is 1.5 KiB, and 1610612736
        // is 1.5 × 1024³, shown as 1.5 GiB; null and "0" give null.
        assertEquals("1,023 B", StringArrays.formatBytes("1023", units));
        assertEquals("1.5 KiB", StringArrays.formatBytes("1536", units));
        assertEquals("1 MiB", StringArrays.formatBytes("1048576", units));
        assertEquals("1.5 GiB", StringArrays.formatBytes("1610612736", units));
        // Splits at the first "=", so "a=b=c" keeps "b=c" and "d=" gives an empty value.
        assertEquals(Map.of("a", "b=c", "d", ""), StringArrays.parseKeyValues(new String[] { "a=b=c", "d=" }));
        assertTrue(StringArrays.isTrue("true") && StringArrays.isTrue("yes"));
        assertFalse(StringArrays.isTrue("True") || StringArrays.isTrue("no") || StringArrays.isTrue("false"));
    }

    /** A table as the Addresses section makes it, created (not resumed: no router here). */
    static TableFragment addresses(boolean showId) {
        // commit writes synchronously, so the value is in place before the new fragment reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("show_id", showId).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class).putExtra("q", "/ip/address/print")
                .putExtra("dp", R.array.address_default_proplist).putExtra("sp", R.array.address_system_proplist);
        DataActivity a = Robolectric.buildActivity(DataActivity.class, i).create().get();
        // Runs the fragment transaction now, so the content frame already holds the table.
        a.getFragmentManager().executePendingTransactions();
        return (TableFragment) a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void queryAsksIdsFlagsThenColumns() {
        // Ids, next ids and the three flag fields always lead; with show_id, .id is asked once
        // more as a shown column.
        String q = "/ip/address/print return .id,.nextid,disabled,invalid,dynamic,";
        assertEquals(q + "address,network,interface", addresses(false).buildQuery());
        assertEquals(q + ".id,address,network,interface", addresses(true).buildQuery());
    }

    static String move(TableFragment f, String start, String end) {
        List<Map<String, String>> rows = new ArrayList<>();
        // "ABCD".split("") gives A, B, C, D, so the rows hold ids *A to *D in that order.
        for (String id : "ABCD".split("")) rows.add(new HashMap<>(Map.of(".id", "*" + id)));
        f.setRows(rows);
        f.rotateRange(start, end);
        StringBuilder out = new StringBuilder();
        for (Map<String, String> r : f.getRows()) out.append(r.get(".id").substring(1));
        return out.toString();
    }

    @Test
    public void rowMovesBeforeTheirDestination() {
        TableFragment f = addresses(false);
        // Traces: A taken out leaves BCD, and A goes before C; D before B gives ADBC; *FFFFFFFF
        // matches no row, so B goes to the end; A before B is where A already is.
        assertEquals("BACD", move(f, "*A", "*C")); // down
        assertEquals("ADBC", move(f, "*D", "*B")); // up
        assertEquals("ACDB", move(f, "*B", "*FFFFFFFF")); // to the end
        assertEquals("ABCD", move(f, "*A", "*B")); // already before it
    }
}
