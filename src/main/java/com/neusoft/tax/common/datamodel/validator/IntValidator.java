/*
 * Validator that passes values StringUtil.isNull flags and otherwise requires an optionally signed
 * run of digits. On failure it returns msgFormat with "[0]" replaced by the bracketed field name.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 整形数字类型检查校验器。
 * 该类可以检查输入字符串是否是整形数字。
 */
public class IntValidator implements IValidator {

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
        // There is no length limit, so numbers beyond the int range still pass. "+7" and "-7"
        // pass, while "7.0" fails.
        if (!Pattern.matches("^(-|\\+)?\\d+$",
                              (fieldValue != null) ? fieldValue.toString() : "")) {
            return StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
        }
        return null;
    }

}
