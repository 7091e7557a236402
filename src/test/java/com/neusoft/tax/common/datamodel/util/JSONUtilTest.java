package com.neusoft.tax.common.datamodel.util;

import static org.junit.Assert.*;

import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfigMgr;
import com.neusoft.tax.common.datamodel.data.DomainObj;
import com.neusoft.tax.common.datamodel.data.DomainObjTest;
import com.neusoft.tax.common.datamodel.data.IParameters;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;

public class JSONUtilTest {

    private DomainObj obj;

    @Before
    public void load() throws Exception {
        DomainObjConfigMgr.getInstance().clear();
        DomainObjConfigMgr.loadConfigs(getClass().getResourceAsStream("/domainobj.xml"));
        // The assertions below rely on ROWS giving three detail rows, numbered 1 to 3, whose
        // second has LSH "2" and amount 200 and whose third has amount 300.
        obj = DomainObjTest.invoice(new Double(450), "X1", DomainObjTest.ROWS);
    }

    @Test
    public void toJSONStringWritesAttributesRowsAndDates() {
        // Parsing the text back checks its content without depending on key order or spacing.
        JSONObject json = (JSONObject) JSONValue.parse(JSONUtil.toJSONString(obj));
        assertEquals(new Double(450), json.get("total"));
        assertEquals("2026-12-01", json.get("day"));
        JSONArray rows = (JSONArray) json.get("$detail");
        assertEquals(3, rows.size());
        JSONObject row = (JSONObject) rows.get(1);
        assertEquals("2", row.get("LSH"));
        assertEquals(new Long(200), row.get("amount"));
        assertEquals("", row.get("$state"));
    }

    @Test
    public void toDomainObjInsertsUpdatesAndDeletesRows() throws Exception {
        // Trace: row 1 is deleted, row 2 is updated, row 3 has an empty state, and LSH 9 has no
        // state and is added, so the three rows become 2, 3, 9.
        JSONUtil.toDomainObj("{\"total\":500,\"code\":\"Z\",\"day\":\"2027-01-02\",\"$detail\":["
            + "{\"LSH\":\"1\",\"$state\":\"delete\"},"
            + "{\"LSH\":\"2\",\"amount\":222,\"kind\":\"A\",\"$state\":\"update\"},"
            + "{\"LSH\":\"3\",\"amount\":999,\"$state\":\"\"},"
            + "{\"LSH\":\"9\",\"amount\":9,\"kind\":\"B\"}]}", obj);
        assertEquals(new Long(500), obj.getAttrValue("total"));
        // "tax" is absent from the JSON, and the test expects null for it afterwards.
        assertNull(obj.getAttrValue("tax"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-02"), obj.getAttrValue("day"));
        assertEquals(3, obj.getRowCount("detail"));
        // After the delete the rows are renumbered from 1, so row 1 is now LSH "2".
        obj.moveTo("detail", 1);
        assertEquals("2", obj.getItemValue("detail", "LSH"));
        assertEquals(new Long(222), obj.getItemValue("detail", "amount"));
        obj.moveTo("detail", 2);
        // The row with an empty "$state" keeps its Integer 300; the 999 sent with it is ignored.
        assertEquals(new Integer(300), obj.getItemValue("detail", "amount"));
        obj.moveTo("detail", 3);
        assertEquals("9", obj.getItemValue("detail", "LSH"));
    }

    @Test
    public void unknownLshOrStateIsRefused() {
        // An update or delete of LSH 7, which no row has, is refused, and so is the unknown state
        // "merge".
        String[] lines = {"{\"LSH\":\"7\",\"$state\":\"update\"}", "{\"LSH\":\"7\",\"$state\":\"delete\"}",
            "{\"LSH\":\"1\",\"$state\":\"merge\"}"};
        for (int i = 0; i < lines.length; i++) {
            try {
                JSONUtil.toDomainObj("{\"$detail\":[" + lines[i] + "]}", obj);
                fail(lines[i]);
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void parametersReadAndWriteTyped() throws Exception {
        // Only "#" keys become parameters, stored under the name without "#"; values may be text
        // or numbers.
        IParameters params = JSONUtil.getParameters("{\"#rate\":\"12.5\",\"#day\":\"2026-12-01\",\"#n\":3,\"x\":1}");
        assertEquals(12.5, params.getDouble("rate"), 0);
        assertEquals(3, params.getDouble("n"), 0);
        // Text that is not a number reads as 0 through getDouble instead of throwing.
        assertEquals(0, params.getDouble("day"), 0);
        assertEquals("2026-12-01", new SimpleDateFormat("yyyy-MM-dd").format(params.getDate("day")));
        assertNull(params.getParameter("x"));
        assertNull(params.getString("missing"));
        Date day = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-01 18:30");
        params.setParameter("when", new Timestamp(day.getTime()));
        // A Timestamp at 18:30 comes back from getString as the date alone.
        assertEquals("2026-12-01", params.getString("when"));
        params.setParameter("n", "4");
        assertEquals(4, params.getDouble("n"), 0);
    }

    @Test
    public void datesConvertRightFromTwoThreadsAtOnce() throws Exception {
        final List faults = Collections.synchronizedList(new ArrayList());
        String[] days = {"2026-01-15", "1999-12-31"};
        Thread[] threads = new Thread[days.length];
        for (int t = 0; t < threads.length; t++) {
            final String day = days[t];
            // Each thread has its own IParameters and DomainObj, so the two dates can only mix
            // through state shared inside JSONUtil.
            threads[t] = new Thread() {
                public void run() {
                    IParameters params = JSONUtil.getParameters("{\"#day\":\"" + day + "\"}");
                    DomainObj own = DomainObjTest.invoice(new Double(1), "X", new Object[0][]);
                    for (int i = 0; i < 1000; i++) {
                        try {
                            // Each pass goes text, Date, parameter, text, DomainObj, JSON, so a
                            // date converted with the other thread's value shows up in the final
                            // check.
                            params.setParameter("copy", params.getDate("day"));
                            JSONUtil.toDomainObj("{\"day\":\"" + params.getString("copy") + "\",\"$detail\":[]}", own);
                            String json = JSONUtil.toJSONString(own);
                            if (json.indexOf("\"day\":\"" + day + "\"") < 0)
                                faults.add(json);
                        } catch (RuntimeException e) {
                            // Exceptions are collected because one thrown in a worker thread would
                            // not fail the test, which runs in the main thread.
                            faults.add(e);
                        }
                    }
                }
            };
            threads[t].start();
        }
        // Joining first makes sure all 1000 passes of both threads are done before faults is
        // checked.
        for (int t = 0; t < threads.length; t++)
            threads[t].join();
        assertEquals(Collections.EMPTY_LIST, faults);
    }
}
