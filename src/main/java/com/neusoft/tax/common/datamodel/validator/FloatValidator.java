/*
 * Validator that passes values StringUtil.isNull flags and otherwise requires plain decimal
 * notation. On failure it returns msgFormat with "[0]" replaced by the bracketed field name.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 浮点型数字验证类。
 * 该类可以验证String类型的输入是否是合法的浮点型数值。
 */
public class FloatValidator implements IValidator {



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
        // Only a minus sign is allowed, then digits, then an optional fraction. "-3.14" passes,
        // while "+1", ".5", "1." and "1e3" fail.
        if (!Pattern.matches("^(\\-?\\d+)(\\.\\d+)?$",
                              (fieldValue != null) ? fieldValue.toString() : "")) {
            return StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
        }
        return null;
    }

}
