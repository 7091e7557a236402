package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 正则表达式验证类。
 * 该类可以验证输入的属性值或数据项值是否与指定的正则表达式所匹配。
 *
 * 该类的可用参数：<br/>
 * <table border=1>
 * <tr><td>regex</td><td>验证的正则表达式</td></tr>
 * <tr><td>[msg]</td><td>正则表达式验证失败时的提示信息。</td><tr>
 * </table>
 */
public class MaskValidator implements IValidator {

    /**
     * 验证方法实现。
     * @param fieldValue 被验证的属性值
     * @param fieldName 被验证的属性名
     * @param vars 验证规则键值对Map
     * @param msgFormat 验证失败时的<b>消息格式化串</b>
     */
    public String validate(Object fieldValue, String fieldName, Map vars,
            String msgFormat) {
        // Values that StringUtil.isNull rejects pass.
        if (StringUtil.isNull((fieldValue != null) ? fieldValue.toString() : null)) {
            return null;
        }
        String regex = vars.get("regex") != null ? vars.get("regex").toString() : null;
        // With no regex configured, every value passes.
        if (regex != null && regex.length() > 0) {
            // The failure text comes from "msg", not msgFormat. If "msg" is missing, failure
            // returns "", which still counts as a failure because it is not null.
            String regexMsg = vars.get("msg") != null ? vars.get("msg").toString() : "";
            // The whole value must match the pattern, not just part of it. A bad regex throws
            // PatternSyntaxException.
            if (!Pattern.matches(regex, (fieldValue != null) ? fieldValue.toString() : "")) {
                return StringUtil.replace(regexMsg, "[0]", "[" + fieldName + "]");
            }
        }
        return null;
    }

}
