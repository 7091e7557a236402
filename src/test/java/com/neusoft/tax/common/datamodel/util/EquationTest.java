/*
 * Tests the expression evaluator. evalResult returns the formatted value with a success flag of
 * "1", or a flag of "0" on any error. The tests cover operators, functions, comparisons inside if,
 * half-up rounding that ignores the default locale, and the demo printed by main.
 */
package com.neusoft.tax.common.datamodel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

public class EquationTest {

    /**
     * Checks the flag here, so each caller compares only the formatted value, which carries the
     * requested number of decimal places.
     */
    private static String eval(String expression, int digits) {
        String[] result = new Equation().evalResult(expression, digits);
        assertEquals(expression, "1", result[1]);
        return result[0];
    }

    @Test
    public void arithmeticFunctionsAndX() {
        // With x = 100: 2*0.8/0.2 is 8, and 8-123+100 is -15.
        assertEquals("-15.0", String.valueOf(new Equation("2*0.8/0.2-123+x").evaluate(100)));
        assertEquals("14.00", eval("2+3*4", 2));
        // -2^2 gives 4, so the unary minus binds tighter than ^. 2^3^2 gives 64, which is (2^3)^2,
        // so ^ groups from the left.
        assertEquals("4", eval("-2^2", 0));
        assertEquals("64", eval("2^3^2", 0));
        assertEquals("1500", eval("1.5E3", 0));
        assertEquals("7", eval("sqrt(9)+abs(-4)", 0));
        assertEquals("120", eval("5!", 0));
        assertEquals("0.50", eval("50%", 2));
        // No grouping separators are inserted into large values.
        assertEquals("1234567.00", eval("1234567", 2));
    }

    @Test
    public void ifChoosesABranchAndNests() {
        assertEquals("7.50", eval("2.5*if(3>2,3,5)", 2));
        assertEquals("12.50", eval("2.5*if(3<2,3,5)", 2));
        assertEquals("12.50", eval("2.5*if(3>2,if(3<0,10,5),5)", 2));
        assertEquals("1", eval("if(2>=2,1,0)", 0));
        assertEquals("0", eval("if(2<>2,1,0)", 0));
        assertEquals("1", eval("if(1=1,1,0)", 0));
        assertEquals("0", eval("if(3<=2,1,0)", 0));
        // An if with two arguments is refused rather than given a default branch.
        assertEquals("0", new Equation().evalResult("if(1,123)", 0)[1]);
    }

    @Test
    public void errorsClearTheFlag() {
        Equation equation = new Equation();
        assertEquals("0", equation.evalResult("2 3")[1]);
        assertEquals("0", equation.evalResult("(1+2")[1]);
        assertEquals("0", equation.evalResult("sqrt(-1)")[1]);
        assertEquals("0", equation.evalResult("foo+1")[1]);
        assertEquals("0", equation.evalResult("2.5!")[1]);
        assertEquals("0", equation.evalResult("1/0")[1]);
        // The double form also reports failure with 0 in slot 1.
        assertEquals(0, equation.evalResultDouble("1/0")[1], 0);
    }

    @Test
    public void roundIsHalfUp() {
        Equation equation = new Equation();
        assertEquals("3", equation.round(2.5, 0));
        // Halves round away from zero on both signs: 0.125 gives 0.13, and -0.125 gives -0.13.
        assertEquals("0.13", equation.round(0.125, 2));
        assertEquals("-0.13", equation.round(-0.125, 2));
        assertEquals("1200.00", equation.round(1234.5, 2, 2));
        // A negative scale returns the value unrounded, as "1.25".
        assertEquals("1.25", equation.round(1.25, -1));
        Locale locale = Locale.getDefault();
        // Under a German default locale the decimal separator is still a dot, so the output does
        // not depend on the locale. The finally block restores the old default for the other
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1234.50", equation.round(1234.5, 2));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(2.35, MathUtil.round(2.345, 2), 0);
        assertEquals(0.3, MathUtil.add(0.1, 0.2), 0);
    }

    @Test
    public void mainPrintsItsDemo() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in finally, so a failure here cannot
        // silence later output.
        System.setOut(new PrintStream(buffer));
        try {
            Equation.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed.startsWith("2*0.8/0.2-123+x=-15.0"));
        // main's own demo uses 3>0, so the inner if picks 10, and 2.5*10 gives 25.00.
        assertTrue(printed.contains("2.5*if(3>2,if(3>0,10,5),5)=25.00"));
        assertTrue(printed.contains("if(1=2,1,0)=0.0"));
    }
}
