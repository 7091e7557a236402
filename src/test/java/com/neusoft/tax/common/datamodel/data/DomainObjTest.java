/*
 * Runs DomainObj end to end over DataSet stubs, with a fresh copy of the test configs before each
 * test. invoice builds one main row and detail rows of {LSH, JE, kind}. The tests cover attribute
 * and row access, name checks, attribute and row validation, inner and outer rules with set
 * filters, calculation write-back, and the business handler. The nested Handler, Spy and KindA
 * classes are the ones domainobj.xml names, so their class names and behaviour must match what the
 * config and these assertions expect.
 */
package com.neusoft.tax.common.datamodel.data;

import static org.junit.Assert.*;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.tax.common.datamodel.business.IBusinessHandler;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfigMgr;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfigMgr;
import com.neusoft.tax.common.datamodel.exception.AttributeNameInvalidationException;
import com.neusoft.tax.common.datamodel.exception.ItemNameInvalidationException;
import com.neusoft.tax.common.datamodel.exception.SetNameInvalidationException;
import com.neusoft.tax.common.datamodel.spy.SpyAdapter;
import com.neusoft.tax.common.datamodel.spy.SpyInfo;
import com.neusoft.tax.common.datamodel.validator.DomainObjFaultInfo;
import com.neusoft.tax.common.datamodel.validator.ISetFilter;
import com.neusoft.tax.common.datamodel.validator.SetFaultInfo;
import com.neusoft.tax.common.datamodel.validator.ValidatorMgr;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class DomainObjTest {

    /** The configured business handler. */
    public static class Handler implements IBusinessHandler {
        /**
         * The bound domain object. It is null until setDomainObj is called.
         */
        private IDomainObj obj;

        public void setDomainObj(IDomainObj obj) {
            this.obj = obj;
        }

        public IDomainObj getDomainObj() {
            return obj;
        }

        public String getDescription() {
            // Throws NullPointerException once the bound object is set to null, which the spy test
            // relies on.
            return "handler of " + obj.getName();
        }
    }

    /** The configured spy: records what it sees. */
    public static class Spy extends SpyAdapter {
        /**
         * Static, so every Spy instance writes to one shared list. The test that reads it clears
         * it first.
         */
        static List seen = new ArrayList();

        public void interceptBefore(SpyInfo info) {
            seen.add("before " + info.getMethod().getName());
        }

        public void interceptAfter(SpyInfo info) {
            seen.add("after " + info.getResult());
        }

        /**
         * The method name is spelled as it stands. The expected list below shows that this method
         * receives the thrown exception.
         */
        public void intercpetException(SpyInfo info) {
            seen.add("exception " + info.getException().getClass().getSimpleName());
        }
    }

    /** The configured set filter: only rows of kind A count. */
    public static class KindA implements ISetFilter {
        /**
         * Reads the kind item of the current row. A row whose kind is not "A" makes the filter
         * treat the row as invalid.
         */
        public boolean isValid(ISetLine line) {
            return "A".equals(line.getItemValue("kind"));
        }
    }

    /** A domain object over stub data sets: one main row and the detail rows {LSH, JE, kind}. */
    public static DomainObj invoice(Object total, String code, Object[][] rows) {
        // Only HJJE, DM and KPRQ get values. SE stays empty, which leaves the tax column for the
        // calculation rule to write.
        DataSet main = new DataSet("FP", new String[] {"HJJE", "SE", "DM", "KPRQ"},
            new int[] {Types.DOUBLE, Types.DOUBLE, Types.VARCHAR, Types.DATE});
        main.insertRow();
        main.setObject("HJJE", total);
        main.setObject("DM", code);
        main.setObject("KPRQ", java.sql.Date.valueOf("2026-12-01"));
        // JE is typed INTEGER, so amounts come back as Integer, and the "abc" row fails the
        // integer check.
        DataSet detail = new DataSet("FPMX", new String[] {"LSH", "JE", "kind"},
            new int[] {Types.VARCHAR, Types.INTEGER, Types.VARCHAR});
        for (int i = 0; i < rows.length; i++) {
            detail.insertRow();
            detail.setObject("LSH", rows[i][0]);
            detail.setObject("JE", rows[i][1]);
            detail.setObject("kind", rows[i][2]);
        }
        HashMap sets = new HashMap();
        sets.put("detail", detail);
        return new DomainObj("invoice", main, sets);
    }

    /**
     * Amounts are 100 (A), 200 (B) and 300 (A), so kind A rows sum to 400 and all rows sum to 600.
     */
    public static final Object[][] ROWS = {{"1", new Integer(100), "A"}, {"2", new Integer(200), "B"},
        {"3", new Integer(300), "A"}};

    @Before
    public void load() throws Exception {
        // The order matters: both config sets are loaded first, and then ValidatorMgr is cleared
        // and reloaded, so its instances come from the fresh validator configs.
        DomainObjConfigMgr.getInstance().clear();
        ValidatorConfigMgr.getInstance().clear();
        DomainObjConfigMgr.loadConfigs(getClass().getResourceAsStream("/domainobj.xml"));
        ValidatorConfigMgr.loadConfigs(getClass().getResourceAsStream("/validators.xml"));
        ValidatorMgr.getInstance().clear();
        ValidatorMgr.getInstance().reload();
    }

    @Test
    public void attributesAndSetRows() {
        DomainObj obj = invoice(new Double(450), "X1", ROWS);
        assertEquals("发票", obj.getName());
        assertEquals("增值税发票", obj.getDescription());
        assertEquals(new Double(450), obj.getAttrValue("total"));
        obj.setAttrValue("code", "Y2");
        // setAttrValue writes straight through to the DM column of the main DataSet.
        assertEquals("Y2", obj.getMainData().getObject("DM"));
        assertEquals(Types.DATE, obj.getAttrType("day"));
        assertEquals("DATE", obj.getAttrTypeName("day"));
        assertEquals("HJJE", obj.getAttributeRelating("total"));
        assertEquals("JE", obj.getItemRelating("detail", "amount"));
        assertEquals(4, obj.getAttributeNames().length);
        assertEquals(Arrays.asList(new String[] {"detail"}), Arrays.asList(obj.getSetNames()));
        assertEquals(3, obj.getItemNames("detail").length);

        // Rows and columns are 1-based. moveFirst leaves the cursor before row 1, so next() lands
        // on row 1, while moveLast lands on the last row itself.
        assertEquals(3, obj.getRowCount("detail"));
        obj.moveFirst("detail");
        assertTrue(obj.next("detail"));
        assertEquals("1", obj.getItemValue("detail", "LSH"));
        obj.moveLast("detail");
        assertEquals(3, obj.getCurrentRow("detail"));
        assertTrue(obj.previous("detail"));
        assertEquals(new Integer(200), obj.getItemValue("detail", "amount"));
        assertEquals(2, obj.getItemIndex("detail", "amount"));
        assertEquals(new Integer(200), obj.getItemValue("detail", 2));
        assertEquals(Types.INTEGER, obj.getItemType("detail", "amount"));
        assertEquals("INTEGER", obj.getItemTypeName("detail", 2));
        obj.setItemValue("detail", "amount", new Integer(250));
        assertEquals(new Integer(250), obj.getItemValue("detail", "amount"));
        // With three rows, row 4 does not exist. insertRow returns the number of the new row.
        assertFalse(obj.moveTo("detail", 4));
        assertEquals(4, obj.insertRow("detail"));
        obj.setItemValue("detail", "LSH", "4");
        assertTrue(obj.moveTo("detail", 1));
        // Deleting row 1 shifts the inserted row from 4 down to 3.
        obj.deleteRow("detail");
        assertEquals(3, obj.getRowCount("detail"));
        assertTrue(obj.moveTo("detail", 3));
        assertEquals("4", obj.getItemValue("detail", "LSH"));
    }

    @Test
    public void unknownNamesAreRefused() {
        DomainObj obj = invoice(new Double(450), "X1", ROWS);
        try {
            obj.getAttrValue("nope");
            fail();
        } catch (AttributeNameInvalidationException expected) {
        }
        try {
            obj.setAttrValue("nope", "1");
            fail();
        } catch (AttributeNameInvalidationException expected) {
        }
        try {
            // The set name is checked first, so an unknown set throws SetNameInvalidationException
            // even though amount is a valid item.
            obj.setItemValue("nope", "amount", "1");
            fail();
        } catch (SetNameInvalidationException expected) {
        }
        try {
            obj.getRowCount("nope");
            fail();
        } catch (SetNameInvalidationException expected) {
        }
        try {
            obj.getItemValue("detail", "nope");
            fail();
        } catch (ItemNameInvalidationException expected) {
        }
        try {
            obj.setItemValue("detail", "nope", "1");
            fail();
        } catch (ItemNameInvalidationException expected) {
        }
    }

    @Test
    public void validateReportsAttributeAndLineFaults() throws Exception {
        // Clean data returns null, not an empty fault info.
        assertNull(invoice(new Double(450), "X1", ROWS).validate());

        // The empty total fails required, "TOOLONG" exceeds four characters, row 1's "abc" fails
        // integer, and row 2's 600 exceeds 500.
        DomainObj obj = invoice("", "TOOLONG", new Object[][] {{"1", "abc", "A"}, {"2", new Integer(600), "A"}});
        DomainObjFaultInfo info = obj.validate();
        // Attribute faults are looked up by the configured description where the attribute has one
        // (合计金额), and otherwise by name (code). Set faults likewise use the set's description.
        assertEquals("[合计金额]不能为空;", info.getAttrFaultInfo("合计金额").toString());
        assertEquals("[code]不能超过4个字;", info.getAttrFaultInfo("code").toString());
        SetFaultInfo set = info.getSetFaultInfo("明细");
        // the validator's own depends (integer) runs first
        assertEquals("[金额]必须是整数;", set.getLineInfo(1).getInfos());
        assertEquals("[金额]须在0到500之间;", set.getLineInfo(2).getInfos());
        // The report header uses the object's description, and each row line names its 1-based
        // row.
        assertTrue(info.toString().startsWith("[增值税发票]中错误信息如下：\n"));
        assertTrue(info.toString().contains("第 2 行中：[金额]须在0到500之间;"));
    }

    @Test
    public void innerRulesSumFilteredRowsAndReadIndexedRows() throws Exception {
        // rows of kind A sum to 400; row 2 is 200
        assertEquals(Collections.EMPTY_LIST, invoice(new Double(400), "X1", ROWS).validateInnerRules());
        // The first rule is if(${total}>=${detail.amount},1,0), with the filter keeping kind A
        // rows: 400>=400 passes, and 399>=400 gives 0 and the rule's message.
        assertEquals(Arrays.asList(new String[] {"明细合计超过合计金额"}),
            invoice(new Double(399), "X1", ROWS).validateInnerRules());
        // The kind A sum is 100, which passes the first rule, but row 2's 50 fails the rule on the
        // indexed row, so only its message returns.
        Object[][] rows = {{"1", new Integer(100), "A"}, {"2", new Integer(50), "B"}};
        assertEquals(Arrays.asList(new String[] {"第二行金额须大于100"}),
            invoice(new Double(400), "X1", rows).validateInnerRules());
    }

    @Test
    public void outerRulesApplyTheirFiltersToSumsAndRows() throws Exception {
        DomainObj obj = invoice(new Double(450), "X1", ROWS);
        // outer row 1 is of kind B, so the filter counts it as 0; kind A rows sum to 300
        Object[][] rows = {{"1", new Integer(100), "B"}, {"2", new Integer(200), "B"}, {"3", new Integer(300), "A"}};
        Map others = new HashMap();
        others.put("other", invoice(new Double(300), "X2", rows));
        // Outer rules read the object stored under the key "other", matching the "#other" prefix
        // in the rule.
        assertEquals(Collections.EMPTY_LIST, obj.validateOuterRules(others));
        others.put("other", invoice(new Double(400), "X2", rows));
        assertEquals(Arrays.asList(new String[] {"外部行不符"}), obj.validateOuterRules(others));
        try {
            // A null map throws ValidateException, while a map that lacks the referenced id throws
            // IllegalStateException.
            obj.validateOuterRules(null);
            fail("a null map is refused");
        } catch (com.neusoft.tax.common.datamodel.exception.ValidateException expected) {
        }
        try {
            obj.validateOuterRules(new HashMap());
            fail("a missing outer object is refused");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void calculationRulesWriteBackInOrder() throws Exception {
        DomainObj obj = invoice(new Double(450), "X1", ROWS);
        // The result map is keyed by each calculation's left side as written: "${tax}" for an
        // attribute target, and "gross" for a plain variable.
        Map result = obj.caculateInnerRules();
        assertEquals(new Double(45), obj.getAttrValue("tax"));
        assertEquals(new Double(45), result.get("${tax}"));
        // 495 is the total 450 plus the 45 that the earlier rule wrote, so rules run in order and
        // each sees the values written before it.
        assertEquals(new Double(495), result.get("gross"));
    }

    @Test
    public void businessHandlerIsBoundAndSpied() throws Exception {
        Spy.seen.clear();
        DomainObj obj = invoice(new Double(450), "X1", ROWS);
        IBusinessHandler handler = obj.getBusinessHandler();
        // getBusinessHandler returns a wrapper around the configured Handler, not the Handler
        // itself. The wrapper reports every call to the spy.
        assertFalse(handler instanceof Handler);
        assertEquals("handler of 发票", handler.getDescription());
        assertSame(obj, handler.getDomainObj());
        // This call is spied too, and its void result is recorded as "after null".
        handler.setDomainObj(null);
        try {
            handler.getDescription();
            fail();
        } catch (NullPointerException expected) {
        }
        // Each call gives a before entry followed by either an after entry with the result or,
        // when it throws, an exception entry. The NullPointerException still reaches the caller.
        assertEquals(Arrays.asList(new String[] {"before getDescription", "after handler of 发票",
            "before getDomainObj", "after " + obj, "before setDomainObj", "after null",
            "before getDescription", "exception NullPointerException"}), Spy.seen);
    }

    @Test
    public void toStringReportsConfigAndData() {
        String report = invoice(new Double(450), "X1", ROWS).toString();
        assertTrue(report.contains("\n        id=invoice"));
        // Doubles print as 450.0 and Integers as 300, following each value's own toString.
        assertTrue(report.contains("\n     total:450.0"));
        assertTrue(report.contains("\n     detail:"));
        assertTrue(report.contains("amount:300"));
    }
}
