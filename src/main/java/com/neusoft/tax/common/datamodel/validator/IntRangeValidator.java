/*
 * Validator that checks an integer value against optional min and max bounds taken from vars,
 * using BigInteger so there is no size limit. Values StringUtil.isNull flags pass. In the message,
 * [0], [1] and [2] become the bracketed field name, min and max, and an open bound shows as [*].
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.math.BigInteger;
import java.util.Map;

/**
 * 整形数字取值范围验证类。
 * 该类可以验证输入的数字值是否在指定的取值范围之间，其中，参数设置中的min和max是可选项，如果设为空，则不对方向进行比较。<br/>
 *
 * 该类的可用参数：<br/>
 * <table border=1>
 * <tr><td>min</td><td>取值范围的下限整数值</td></tr>
 * <tr><td>max</td><td>取值范围的上限整数值</td></tr>
 * </table>
 */
public class IntRangeValidator implements IValidator {

    /**
     * 验证方法实现。
     * @param fieldValue 被验证的属性值
     * @param fieldName 被验证的属性名
     * @param vars 验证规则键值对Map
     * @param msgFormat 验证失败时的<b>消息格式化串</b>
     */
    public String validate(Object fieldValue, String fieldName, Map vars,
            String msgFormat) {
        if (StringUtil.isNull((fieldValue != null) ? fieldValue.toString() : null)) {
            return null;
        }
        // A missing key or a null entry counts as no bound.
        String minStr = vars.get("min") != null ? vars.get("min").toString() : "";
        String maxStr = vars.get("max") != null ? vars.get("max").toString() : "";

        try {
            // Decimal text such as "1.0" does not parse here and ends in the catch below.
            BigInteger valueInteger = new BigInteger(fieldValue.toString());
            // Example: no min, max 10, value 11. Since 11 exceeds 10, the message gets [1] = [*]
            // and [2] = 10.
            if (minStr.length() <= 0 && maxStr.length() > 0) {
                BigInteger maxInteger = new BigInteger(maxStr);
                if (valueInteger.compareTo(maxInteger) > 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", "[*]");
                    msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
                    return msgFormat;
                }
            }

            if (minStr.length() > 0 && maxStr.length() <= 0) {
                BigInteger minInteger = new BigInteger(minStr);
                if (valueInteger.compareTo(minInteger) < 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
                    msgFormat = StringUtil.replace(msgFormat, "[2]", "[*]");
                    return msgFormat;
                }
            }

            // Both bounds are inclusive. With both bounds blank, no branch applies and the value
            // passes.
            if (minStr.length() > 0 && maxStr.length() > 0) {
                BigInteger minInteger = new BigInteger(minStr);
                BigInteger maxInteger = new BigInteger(maxStr);
                if (valueInteger.compareTo(maxInteger) > 0 || valueInteger.compareTo(minInteger) < 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
                    msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
                    return msgFormat;
                }
            }
            return null;
        } catch (NumberFormatException e) {
            // An unparseable value or bound fails the field. The message then carries the raw
            // bound strings, with blank ones left empty.
            msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
            msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
            msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
            return msgFormat;
        }

    }

}
