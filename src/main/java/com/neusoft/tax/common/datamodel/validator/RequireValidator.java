package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;

/**
 * 属性和数据项是否为必填项校验器。该类可以验证是否输入了必填项目。
 *
 * 该类的处理逻辑如下：<br/>
 * <table border=1>
 * <tr><td>对非日期类型，在Trim后，长度为0，则校验失败。</td></tr>
 * <tr><td>对日期类型，本身为空，则校验失败。</td></tr>
 * </table>
 */
public class RequireValidator implements IValidator {

    /**
     * 验证方法实现。
     * @param fieldValue 被验证的属性值
     * @param fieldName 被验证的属性名
     * @param vars 验证规则键值对Map
     * @param msgFormat 验证失败时的<b>消息格式化串</b>
     */
    public String validate(Object fieldValue, String fieldName, Map vars,
            String msgFormat) {
        // Trims before the StringUtil.isNull check, so a whitespace-only value is judged as its
        // empty form. Non-String values are judged by their toString.
        if (StringUtil.isNull((fieldValue != null) ? fieldValue.toString().trim() : null)) {
            return StringUtil.replace(msgFormat, "[0]", "[" + fieldName + "]");
        }
        return null;
    }

}
