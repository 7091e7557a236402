/*
 * Validator that passes values StringUtil.isNull flags and otherwise requires email-address
 * syntax. On failure it returns msgFormat with "[0]" replaced by the bracketed field name.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Email地址验证类。
 *
 * 该类可以验证输入的字符串是否是合法的Email地址的字符串。
 */
public class EmailValidator implements IValidator {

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
        // Must match the whole string: dot-separated parts of word characters or hyphens, one @,
        // then a domain with at least one dot.
        if (!Pattern.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$",
                              (fieldValue != null) ? fieldValue.toString() : "")) {
            return StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
        }
        return null;
    }

}
