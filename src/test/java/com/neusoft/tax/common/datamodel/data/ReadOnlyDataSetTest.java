/*
 * Checks that ReadOnlyDataSet reads through to the DataSet it wraps: names and counts, typed
 * getters by column name or 1-based index, and a cursor that is the DataSet's own. The JE column
 * is DECIMAL but holds a String in row 1 and a BigDecimal in row 2, so each getter must convert
 * either form.
 */
package com.neusoft.tax.common.datamodel.data;

import static org.junit.Assert.*;

import com.neusoft.drm.dataexpress.DataSet;

import java.math.BigDecimal;
import java.sql.Types;

import org.junit.Test;

public class ReadOnlyDataSetTest {

    @Test
    public void readsAndMovesOverTheDataSet() {
        DataSet data = new DataSet("FPMX", new String[] {"LSH", "JE"}, new int[] {Types.VARCHAR, Types.DECIMAL});
        data.insertRow();
        data.setObject("LSH", "1");
        // Stored as the String "12.50". getDouble gives 12.5, and getBigDecimal keeps the scale of
        // two, which BigDecimal.equals compares.
        data.setObject("JE", "12.50");
        data.insertRow();
        data.setObject("LSH", "2");
        data.setObject("JE", new BigDecimal("7"));
        IReadOnlyDataSet view = new ReadOnlyDataSet(data);

        assertEquals("FPMX", view.getDataSetName());
        assertEquals(2, view.getRowCount());
        assertEquals(2, view.getColumnCount());
        view.moveFirst();
        assertTrue(view.next());
        assertEquals("1", view.getString("LSH"));
        assertEquals(12.5, view.getDouble("JE"), 0);
        assertEquals(new BigDecimal("12.50"), view.getBigDecimal(view.getColumnIndex("JE")));
        assertTrue(view.next());
        // Column 2 is JE. The BigDecimal 7 comes back as the int 7.
        assertEquals(7, view.getInt(2));
        assertFalse(view.next());
        view.moveLast();
        assertTrue(view.previous());
        assertEquals(1, view.getCurrentRow());
        // Only two rows exist, so moving to row 3 fails.
        assertFalse(view.moveTo(3));
        // the view moves the DataSet's own cursor
        assertTrue(view.moveTo(2));
        assertEquals("2", data.getObject("LSH"));
    }
}
