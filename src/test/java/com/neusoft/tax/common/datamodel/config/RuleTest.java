/*
 * Tests how Rule parses its type and expression. The type can be given by name in any case or by
 * number, and the expression's ${...} placeholders become nodes, one per distinct text. A
 * calculation rule is split at its first "=" into a target and a formula, and generateRule
 * substitutes node values, refusing unset ones. Set filters register under one key per constrained
 * item.
 */
package com.neusoft.tax.common.datamodel.config;

import static org.junit.Assert.*;

import com.neusoft.tax.common.datamodel.config.domainObj.Rule;
import com.neusoft.tax.common.datamodel.config.domainObj.SetFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class RuleTest {

    /**
     * The type is set before the expression, because how the expression is parsed depends on it.
     * For example, only a calculation needs an "=".
     */
    private static Rule rule(String type, String expression) {
        Rule rule = new Rule();
        rule.setType(type);
        rule.setExpression(expression);
        return rule;
    }

    /**
     * Keyed by node text, so the map also shows how many distinct placeholders the rule holds.
     */
    private static Map nodes(Rule rule) {
        Map nodes = new HashMap();
        for (Iterator it = rule.getNodes(); it.hasNext();) {
            Rule.Node node = (Rule.Node) it.next();
            nodes.put(node.getContent(), node);
        }
        return nodes;
    }

    /**
     * Catches any RuntimeException from either setter.
     */
    private static void refused(String type, String expression) {
        try {
            rule(type, expression);
            fail(type + ": " + expression + " is refused");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void typesByNameOrNumber() {
        // Names match regardless of case, and "2" selects INNER_CALCULATE by number. "3" and
        // "CALCULATE" match neither a number nor a name.
        assertEquals(Rule.OUTER_VALIDATE, rule("outer_validate", "1").getTypeValue());
        assertEquals(Rule.INNER_CALCULATE, rule("2", "a=1").getTypeValue());
        refused("3", "1");
        refused("CALCULATE", "1");
    }

    @Test
    public void nodeKinds() {
        Map nodes = nodes(rule("OUTER_VALIDATE",
            "${a}+${s.i}+${s.i[2]}+${#o.a}+${#o.s.i}+${#o.s.i[3]}+${a}"));
        // Seven placeholders, but ${a} appears twice, so there are six nodes. Dots split a
        // placeholder into set and item, [n] adds a row index, and a leading # names another
        // domain object.
        assertEquals(6, nodes.size());
        Rule.Node node = (Rule.Node) nodes.get("${s.i[2]}");
        assertEquals(Rule.Node.INNER_ITEM_INDEX, node.getType());
        assertEquals("s", node.getSet());
        assertEquals("i", node.getItem());
        assertEquals(2, node.getItemIndex());
        assertEquals(Rule.Node.INNER_ATTRIBUTE, ((Rule.Node) nodes.get("${a}")).getType());
        assertEquals(Rule.Node.INNER_ITEM, ((Rule.Node) nodes.get("${s.i}")).getType());
        node = (Rule.Node) nodes.get("${#o.a}");
        assertEquals(Rule.Node.OUTER_ATTRIBUTE, node.getType());
        assertEquals("o", node.getDomainObjId());
        assertEquals(Rule.Node.OUTER_ITEM, ((Rule.Node) nodes.get("${#o.s.i}")).getType());
        node = (Rule.Node) nodes.get("${#o.s.i[3]}");
        assertEquals(Rule.Node.OUTER_ITEM_INDEX, node.getType());
        assertEquals(3, node.getItemIndex());
    }

    @Test
    public void malformedExpressionsAreRefused() {
        // In order, the refused forms are: an unclosed brace, a nested opening, an unclosed
        // bracket, four dotted parts, a calculation without "=", an empty left side, and an empty
        // right side.
        refused("INNER_VALIDATE", "${a");
        refused("INNER_VALIDATE", "${a${b}");
        refused("INNER_VALIDATE", "${s.i[2}");
        refused("INNER_VALIDATE", "${a.b.c.d}");
        refused("INNER_CALCULATE", "${a}+1");
        refused("INNER_CALCULATE", "=1");
        refused("INNER_CALCULATE", "${a}=");
    }

    @Test
    public void calculationSplitsOnTheFirstEquals() {
        // The left side ${t} makes the target attribute t. The right side ${a}*${a} holds one node
        // used twice, so giving it the value 3 yields "3*3".
        Rule rule = rule("INNER_CALCULATE", "${t} = ${a}*${a}");
        assertEquals(Rule.CALCULATE_VAR_ATTRIBUTE, rule.getCalVarType());
        assertEquals("t", rule.getCalVarAttrName());
        assertEquals(1, nodes(rule).size());
        ((Rule.Node) rule.getNodes().next()).setValue("3");
        assertEquals("3*3", rule.generateRule());
        // A left side without ${} is a plain variable.
        assertEquals(Rule.CALCULATE_VAR_NORMAL, rule("2", "v=1").getCalVarType());

        // After the values are cleared, generateRule refuses to build a rule with an empty slot.
        rule.clearNodeValue();
        try {
            rule.generateRule();
            fail("a node without a value is refused");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void setFilterKeysAreUnique() {
        SetFilter filter = new SetFilter();
        filter.setSetName("s");
        // "a,b" registers the same filter instance under both "s.a" and "s.b".
        filter.setConstrainedItems("a,b");
        filter.setClassName("com.neusoft.tax.common.datamodel.data.DomainObjTest$KindA");
        Rule rule = rule("INNER_VALIDATE", "${s.a}");
        rule.addSetFilter(filter);
        assertSame(filter.getFilterInst(), rule.getSetFilters().get("s.b"));
        try {
            // Registering again hits "s.a", which is already taken.
            rule.addSetFilter(filter);
            fail("a repeated key is refused");
        } catch (IllegalStateException expected) {
        }
        try {
            // setClassName loads and instantiates the class at once, so a missing class fails here
            // rather than later.
            filter.setClassName("no.such.Filter");
            fail("a missing filter class is refused");
        } catch (IllegalStateException expected) {
        }
    }
}
