/*
 * Two small static helpers for messages: an emptiness test that does no trimming, and a literal,
 * non-regex replace. The validators use the replace to fill the [0], [1] and [2] slots in message
 * templates. replaceAll is only another name for replace, so both behave identically.
 */
package com.neusoft.tax.common.datamodel.util;

/**
 * 字符串工具类。
 *
 * 该类为final类，只提供静态方法。
 */
public final class StringUtil {

    private StringUtil() { }

    /**
     * 判断字符串是否为空：null或者长度为0。不进行Trim处理。
     */
    public static final boolean isNull(String value) {
        return value == null || value.length() <= 0;
    }

    /**
     * 将source中所有的oldString按原文（非正则表达式）替换为newString，
     * 用于替换消息格式化串中的[0]、[1]、[2]。source为null时返回null。
     */
    public static final String replace(String source, String oldString, String newString) {
        // Guards against an empty oldString: indexOf("") would match at begin every time, and the
        // loop would never end.
        if (source == null || isNull(oldString)) {
            return source;
        }
        StringBuffer sb = new StringBuffer();
        int begin = 0;
        int index = source.indexOf(oldString);
        // Scans left to right and jumps past each match, so matches never overlap. Example:
        // replace("[0]和[0]", "[0]", "a") appends "a", then "和a", then the empty tail, giving
        // "a和a".
        while (index >= 0) {
            sb.append(source.substring(begin, index)).append(newString);
            begin = index + oldString.length();
            index = source.indexOf(oldString, begin);
        }
        return sb.append(source.substring(begin)).toString();
    }

    /**
     * 将source中每一处oldString都按原文替换为newString，例如把规则中所有的"${a}"换成节点的值。
     */
    public static final String replaceAll(String source, String oldString, String newString) {
        // Unlike String.replaceAll, oldString is not a regex here, so "${a}" needs no escaping.
        return replace(source, oldString, newString);
    }
}
