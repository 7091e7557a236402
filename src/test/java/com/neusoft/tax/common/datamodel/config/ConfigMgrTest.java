/*
 * Tests the two singleton config managers and the validator cache. Before each test, clear empties
 * both managers. The tests then load the test resources domainobj.xml and validators.xml from an
 * InputStream, a URL string or arrays of either, and check the parsed values. Loading an id or
 * validator name already held throws IllegalStateException, so loading twice needs a clear in
 * between. ValidatorMgr builds its instances from whatever ValidatorConfigMgr holds when reload is
 * called.
 */
package com.neusoft.tax.common.datamodel.config;

import static org.junit.Assert.*;

import com.neusoft.tax.common.datamodel.config.domainObj.Attribute;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfig;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfigMgr;
import com.neusoft.tax.common.datamodel.config.domainObj.Item;
import com.neusoft.tax.common.datamodel.config.domainObj.Rule;
import com.neusoft.tax.common.datamodel.config.domainObj.Var;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfig;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfigMgr;
import com.neusoft.tax.common.datamodel.validator.IntRangeValidator;
import com.neusoft.tax.common.datamodel.validator.ValidatorMgr;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class ConfigMgrTest {

    /**
     * The leading "/" resolves the name from the root of the classpath rather than from this
     * class's package.
     */
    private static InputStream stream(String name) {
        return ConfigMgrTest.class.getResourceAsStream("/" + name);
    }

    /**
     * getResource returns null for a missing resource, so a wrong name fails here with a
     * NullPointerException.
     */
    private static String url(String name) {
        return ConfigMgrTest.class.getResource("/" + name).toString();
    }

    /**
     * Both managers are singletons that keep their configs for the whole JVM, so without this step
     * one test's load would clash with the next test's load.
     */
    @Before
    public void clear() {
        DomainObjConfigMgr.getInstance().clear();
        ValidatorConfigMgr.getInstance().clear();
    }

    @Test
    public void domainObjConfigLoadsEveryValue() throws Exception {
        DomainObjConfigMgr.loadConfigs(stream("domainobj.xml"));
        DomainObjConfig config = DomainObjConfigMgr.getInstance().getDomainObjConfig("invoice");
        assertEquals("发票", config.getName());
        assertEquals("增值税发票", config.getDescription());
        assertEquals("com.neusoft.tax.common.datamodel.data.DomainObj", config.getClassName());
        assertTrue(config.getBusinessHandler().endsWith("DomainObjTest$Handler"));
        assertEquals(1, config.getSpys().size());
        assertEquals("FP", config.getMainDataset());

        Attribute total = config.getAttribute("total");
        assertEquals("HJJE", total.getRelating());
        assertEquals("required,floatRange", total.getDepends());
        assertEquals("合计金额", total.getDescription());
        // getVars is an untyped list in file order. The first Var of total is the min bound that
        // belongs to floatRange.
        Var var = (Var) total.getVars().get(0);
        assertEquals("min", var.getName());
        assertEquals("0", var.getValue());
        assertEquals("floatRange", var.getBelong());

        Item amount = config.getSet("detail").getItem("amount");
        assertEquals("FPMX", config.getSet("detail").getDataset());
        assertEquals("FPID", config.getSet("detail").getForeignKey());
        assertEquals("JE", amount.getRelating());
        assertEquals(2, amount.getVars().size());

        // The rules keep file order: index 0 is an inner validation, 2 and 3 are inner
        // calculations, and 4 is an outer validation.
        assertEquals(5, config.getRules().size());
        Rule inner = (Rule) config.getRules().get(0);
        assertEquals(Rule.INNER_VALIDATE, inner.getTypeValue());
        assertEquals("if(${total}>=${detail.amount},1,0)", inner.getExpression());
        assertEquals("明细合计超过合计金额", inner.getErrorMsg());
        // Set filters are keyed by "set.item", and an outer rule prefixes the key with "#" and the
        // other object's id.
        assertNotNull(inner.getSetFilters().get("detail.amount"));
        // getNodes gives only an Iterator, so the nodes are counted by walking it. The two
        // placeholders are ${total} and ${detail.amount}.
        int nodes = 0;
        for (Iterator it = inner.getNodes(); it.hasNext(); it.next())
            nodes++;
        assertEquals(2, nodes);

        Rule calc = (Rule) config.getRules().get(2);
        assertEquals(Rule.INNER_CALCULATE, calc.getTypeValue());
        assertEquals("tax", calc.getCalVarAttrName());
        assertEquals(Rule.INNER_CALCULATE, ((Rule) config.getRules().get(3)).getTypeValue());
        Rule outer = (Rule) config.getRules().get(4);
        assertEquals(Rule.OUTER_VALIDATE, outer.getTypeValue());
        assertNotNull(outer.getSetFilters().get("#other.detail.amount"));
    }

    @Test
    public void everyLoadFormAndDuplicateIdRefused() throws Exception {
        DomainObjConfigMgr.loadConfigs(url("domainobj.xml"));
        assertNotNull(DomainObjConfigMgr.getInstance().getDomainObjConfig("invoice"));
        try {
            // The same invoice id is already loaded from the URL above, so this load must throw.
            DomainObjConfigMgr.loadConfigs(new InputStream[] {stream("domainobj.xml")});
            fail("a repeated id is refused");
        } catch (IllegalStateException expected) {
        }
        DomainObjConfigMgr.getInstance().clear();
        assertNull(DomainObjConfigMgr.getInstance().getDomainObjConfig("invoice"));
        // A relative path that resolves against the working directory, so the test must run from
        // the project root.
        String file = new File("src/test/resources/domainobj.xml").toURI().toString();
        DomainObjConfigMgr.loadConfigs(new String[] {file});
        assertNotNull(DomainObjConfigMgr.getInstance().getDomainObjConfig("invoice"));

        ValidatorConfigMgr.loadConfigs(url("validators.xml"));
        try {
            // Derives the validators.xml file URI from the domainobj.xml one. Each validator name
            // is already loaded, so this load throws.
            ValidatorConfigMgr.loadConfigs(new String[] {file.replace("domainobj", "validators")});
            fail("a repeated name is refused");
        } catch (IllegalStateException expected) {
        }
        ValidatorConfigMgr.getInstance().clear();
        ValidatorConfigMgr.loadConfigs(new InputStream[] {stream("validators.xml")});
        assertNotNull(ValidatorConfigMgr.getInstance().getValidatorConfig("email"));
    }

    @Test
    public void lookupAndClearWaitForALoadInProgress() throws Exception {
        final DomainObjConfigMgr mgr = DomainObjConfigMgr.getInstance();
        Thread lookup = new Thread() {
            public void run() {
                mgr.getDomainObjConfig("invoice");
            }
        };
        Thread clear = new Thread() {
            public void run() {
                mgr.clear();
            }
        };
        // every loadConfigs form holds the instance while it reads and merges
        synchronized (mgr) {
            lookup.start();
            clear.start();
            lookup.join(200);
            clear.join(200);
            // Each join gives up after 200 ms. Both threads still being alive shows that they are
            // blocked on the monitor rather than done.
            assertTrue(lookup.isAlive() && clear.isAlive());
        }
        // The monitor is released on leaving the block, so both threads can now finish. Waiting
        // for them keeps them from running into the next test.
        lookup.join();
        clear.join();
    }

    @Test
    public void validatorConfigsAndValidatorMgr() throws Exception {
        ValidatorConfigMgr.loadConfigs(stream("validators.xml"));
        ValidatorConfig range = ValidatorConfigMgr.getInstance().getValidatorConfig("intRange");
        assertEquals(IntRangeValidator.class.getName(), range.getClassName());
        assertEquals("integer", range.getDepends());
        assertEquals("[0]须在[1]到[2]之间", range.getMsg());
        int count = 0;
        for (Iterator it = ValidatorConfigMgr.getInstance().getAllConfigs(); it.hasNext(); it.next())
            count++;
        // validators.xml defines ten validators.
        assertEquals(10, count);

        ValidatorMgr mgr = ValidatorMgr.getInstance();
        // ValidatorMgr caches instances separately from the configs: clear empties the cache, and
        // reload rebuilds it from the current configs.
        mgr.clear();
        assertNull(mgr.getValidator("intRange"));
        mgr.reload();
        assertTrue(mgr.getValidator("intRange") instanceof IntRangeValidator);

        String notAValidator = "<validators><validator name=\"bad\" className=\"java.lang.Object\"/></validators>";
        // Added on top of the configs already loaded, so the next reload meets the bad class along
        // with the valid ones.
        ValidatorConfigMgr.loadConfigs(new ByteArrayInputStream(notAValidator.getBytes("UTF-8")));
        try {
            mgr.reload();
            fail("a class that is no IValidator is refused");
        } catch (InstantiationException expected) {
        }
    }
}
