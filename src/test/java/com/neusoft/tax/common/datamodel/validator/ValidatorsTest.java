/*
 * Checks the IValidator implementations and ValidateUtil's format tests. Each validate call
 * receives the value, the field name, a map of settings and a message template. It returns null
 * when the value passes; otherwise it returns the template with "[0]" replaced by the bracketed
 * field name and the later slots filled from the settings. The vars helper builds a settings map
 * of up to two entries, and NONE stands for no settings.
 */
package com.neusoft.tax.common.datamodel.validator;

import static org.junit.Assert.*;

import com.neusoft.tax.common.datamodel.util.ValidateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ValidatorsTest {

    /**
     * A pair whose name is null is left out, so one call builds zero, one or two settings.
     */
    private static Map vars(String name1, String value1, String name2, String value2) {
        Map vars = new HashMap();
        if (name1 != null)
            vars.put(name1, value1);
        if (name2 != null)
            vars.put(name2, value2);
        return vars;
    }

    private static final Map NONE = new HashMap();

    @Test
    public void eachValidatorPassesGoodAndEmptyValuesAndNamesTheFieldOfABadOne() {
        // The three arrays line up by index: good[i] and bad[i] are fed to validators[i].
        IValidator[] validators = {new IntValidator(), new FloatValidator(), new NumberValidator(),
            new DateValidator(), new EmailValidator()};
        String[] good = {"+12", "-1.5", "+3.25", "2024-02-29", "a.b@c-d.com"};
        // The date case turns on the leap year: 29 February exists in 2024 but not in 2023.
        String[] bad = {"1.0", "+1", "1e3", "2023-02-29", "a@b"};
        for (int i = 0; i < validators.length; i++) {
            assertNull(good[i], validators[i].validate(good[i], "F", NONE, "[0]错"));
            // Null passes every validator here; reporting a missing value is left to
            // RequireValidator.
            assertNull(validators[i].validate(null, "F", NONE, "[0]错"));
            assertEquals(bad[i], "[F]错", validators[i].validate(bad[i], "F", NONE, "[0]错"));
        }
        // DateValidator also accepts a Date object, not only text.
        assertNull(new DateValidator().validate(new Date(), "F", NONE, "[0]错"));

        IValidator require = new RequireValidator();
        // Text made only of spaces counts as missing, while " x " passes.
        assertEquals("[F]必填", require.validate("  ", "F", NONE, "[0]必填"));
        assertEquals("[F]必填", require.validate(null, "F", NONE, "[0]必填"));
        assertNull(require.validate(" x ", "F", NONE, "[0]必填"));

        IValidator mask = new MaskValidator();
        // MaskValidator takes its pattern from "regex" and its message from "msg"; the template
        // argument does not reach the result.
        assertEquals("[F]须为字母", mask.validate("ab1", "F", vars("regex", "[a-z]+", "msg", "[0]须为字母"), "unused"));
        assertNull(mask.validate("ab", "F", vars("regex", "[a-z]+", null, null), "unused"));
        // With no "msg" a failure yields "", not null, so it is still reported.
        assertEquals("", mask.validate("ab1", "F", vars("regex", "[a-z]+", null, null), "unused"));
        // With no "regex" set, any value passes.
        assertNull(mask.validate("ab1", "F", NONE, "unused"));

        IValidator length = new MaxLengthValidator();
        // The limit is inclusive: 5 characters pass, 6 fail, and "[1]" is filled with the limit,
        // 5.
        assertNull(length.validate("abcde", "F", vars("maxlength", "5", null, null), "[0]最多[1]"));
        assertEquals("[F]最多5", length.validate("abcdef", "F", vars("maxlength", "5", null, null), "[0]最多[1]"));
    }

    @Test
    public void rangeBoundsAreInclusiveAndAnOpenSideShowsAStar() {
        String msg = "[0]:[1]~[2]";
        IValidator ints = new IntRangeValidator();
        assertNull(ints.validate("10", "F", vars("min", "1", "max", "10"), msg));
        assertNull(ints.validate("1", "F", vars("min", "1", "max", "10"), msg));
        assertEquals("[F]:1~10", ints.validate("11", "F", vars("min", "1", "max", "10"), msg));
        // A bound that is not set is shown as "[*]" in its slot.
        assertEquals("[F]:[*]~10", ints.validate("11", "F", vars("max", "10", null, null), msg));
        assertEquals("[F]:1~[*]", ints.validate("0", "F", vars("min", "1", null, null), msg));
        // "1.0" lies within 1..10 but is not an int, so it still gets the range message.
        assertEquals("[F]:1~10", ints.validate("1.0", "F", vars("min", "1", "max", "10"), msg));
        // With neither bound set, even a value too large for a long passes.
        assertNull(ints.validate("99999999999999999999", "F", NONE, msg));

        IValidator floats = new FloatRangeValidator();
        // "3.00" equals the max of 3 and passes, so bounds are compared as numbers; the message
        // shows the bound as written in the settings.
        assertNull(floats.validate("3.00", "F", vars("min", "0.5", "max", "3"), msg));
        assertEquals("[F]:0.5~3", floats.validate("0.49", "F", vars("min", "0.5", "max", "3"), msg));
        assertEquals("[F]:[*]~3", floats.validate("3.01", "F", vars("max", "3", null, null), msg));
        assertEquals("[F]:0.5~[*]", floats.validate("0.4", "F", vars("min", "0.5", null, null), msg));
        // Text that is not a number also gets the range message.
        assertEquals("[F]:0.5~3", floats.validate("x", "F", vars("min", "0.5", "max", "3"), msg));
    }

    @Test
    public void validateUtilChecks() {
        assertTrue(ValidateUtil.isInteger("-12"));
        // 2147483648 is one more than Integer.MAX_VALUE, so it fails isInteger but passes
        // isBigInteger and isNumber.
        assertFalse(ValidateUtil.isInteger("2147483648"));
        assertFalse(ValidateUtil.isInteger(""));
        assertTrue(ValidateUtil.isBigInteger("2147483648"));
        assertFalse(ValidateUtil.isBigInteger("1.5"));
        assertFalse(ValidateUtil.isBigInteger(null));
        assertTrue(ValidateUtil.isNumber("-12.5"));
        assertTrue(ValidateUtil.isNumber("2147483648"));
        assertFalse(ValidateUtil.isNumber("12a"));
        assertFalse(ValidateUtil.isNumber(null));
        assertTrue(ValidateUtil.isDate("2024-02-29"));
        // The date check accepts the 年/月/日 form as well as the dashed one.
        assertTrue(ValidateUtil.isDate("2024年02月29日"));
        assertFalse(ValidateUtil.isDate("2023-02-29"));
        // The month and day must have two digits each.
        assertFalse(ValidateUtil.isDate("2024-2-9"));
    }
}
