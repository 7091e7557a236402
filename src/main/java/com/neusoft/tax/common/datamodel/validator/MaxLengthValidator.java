/*
 * Validator that fails a value whose text is longer than the maxlength entry in vars, filling [0]
 * with the bracketed field name and [1] with the limit. Values StringUtil.isNull flags pass.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;

/**
 * 字符串最大长度限定验证类。<br/>
 *
 * 本验证类，不检测字符串是否进行过Trim处理。<br/>
 * 该类的可用参数设置：<br/>
 * <table border=1>
 * <tr><td>maxlength</td><td>要求的字符串最大值</td></tr>
 * </table>
 */
public class MaxLengthValidator implements IValidator {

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
        // The maxlength entry must be present and hold an int string; otherwise an exception
        // propagates instead of a message.
        int maxlength = Integer.parseInt(vars.get("maxlength").toString());
        // Counts the characters of the untrimmed text, so with maxlength 3, "abc" passes and "abc
        // " fails.
        if (fieldValue.toString().length() > maxlength) {
            msgFormat = StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
            msgFormat = StringUtil.replace(msgFormat, "[1]", maxlength + "");
            return msgFormat;
        } else {
            return null;
        }
    }

}
