/*
 * Validator that checks a decimal value against optional min and max bounds taken from vars, using
 * BigDecimal so the comparisons are exact. Values StringUtil.isNull flags pass. In the message,
 * [0], [1] and [2] become the bracketed field name, min and max, and an open bound shows as [*].
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 浮点型数字取值范围验证类。
 * 该类可以验证输入的数字值是否在指定的取值范围之间，其中，参数设置中的min和max是可选项，如果设为空，则不对方向进行比较。<br/>
 *
 * 该类的可用参数：<br/>
 * <table border=1>
 * <tr><td>min</td><td>取值范围的下限浮点数值</td></tr>
 * <tr><td>max</td><td>取值范围的上限浮点数值</td></tr>
 * </table>
 */
public class FloatRangeValidator implements IValidator {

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
            // compareTo ignores scale, so 2.0 and 2 count as equal.
            BigDecimal valueDecimal = new BigDecimal(fieldValue.toString());
            // At most one of the three branches below applies. With both bounds blank, none
            // applies and the value passes.
            if (minStr.length() <= 0 && maxStr.length() > 0) {
                BigDecimal maxDecimal = new BigDecimal(maxStr);
                if (valueDecimal.compareTo(maxDecimal) > 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", "[*]");
                    msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
                    return msgFormat;
                }
            }

            // Example: min 1.5, no max, value 1.2. Since 1.2 is below 1.5, the message gets [1] =
            // 1.5 and [2] = [*].
            if (minStr.length() > 0 && maxStr.length() <= 0) {
                BigDecimal minDecimal = new BigDecimal(minStr);
                if (valueDecimal.compareTo(minDecimal) < 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
                    msgFormat = StringUtil.replace(msgFormat, "[2]", "[*]");
                    return msgFormat;
                }
            }

            if (minStr.length() > 0 && maxStr.length() > 0) {
                BigDecimal minDecimal = new BigDecimal(minStr);
                BigDecimal maxDecimal = new BigDecimal(maxStr);
                // Both bounds are inclusive, so a value equal to min or max passes.
                if (valueDecimal.compareTo(maxDecimal) > 0 || valueDecimal.compareTo(minDecimal) < 0) {
                    msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
                    msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
                    msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
                    return msgFormat;
                }
            }
            return null;
        } catch (NumberFormatException e) {
            // A value or bound that BigDecimal cannot parse, such as "abc", fails the field. The
            // message then carries the raw bound strings, with blank ones left empty.
            msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
            msgFormat = StringUtil.replace(msgFormat, "[1]", minStr);
            msgFormat = StringUtil.replace(msgFormat, "[2]", maxStr);
            return msgFormat;
        }

    }

}
