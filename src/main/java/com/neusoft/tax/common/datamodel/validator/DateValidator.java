/*
 * Validator that passes values StringUtil.isNull flags and Date objects, and otherwise requires
 * the text to read as a strict yyyy-MM-dd date. On failure it returns msgFormat with "[0]"
 * replaced by the bracketed field name.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;
import com.neusoft.tax.common.datamodel.util.ValidateUtil;

import java.util.Date;
import java.util.Map;

/**
 * 日期验证类。
 * 验证输入数据的类型是否为“yyyy-MM-dd”类型
 */
public class DateValidator implements IValidator {

    /**
     * 验证方法实现。
     * @param fieldValue 被验证的属性值
     * @param fieldName 被验证的属性名
     * @param vars 验证规则键值对Map
     * @param msgFormat 验证失败时的<b>消息格式化串</b>
     */
    public String validate(Object fieldValue, String fieldName, Map vars, String msgFormat) {
        if (StringUtil.isNull((fieldValue != null) ? fieldValue.toString() : null)) {
            return null;
        }
        // A Date instance is already a date, so its text form is not checked.
        if (fieldValue instanceof Date) {
            return null;
        }
        if (!ValidateUtil.isDate((fieldValue != null) ? fieldValue.toString() : "")) {
            return StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
        }
        return null;
    }

}
