/*
 * Static checks on a string that return false instead of throwing. Each tells whether the string
 * parses as an int, an integer of any size, a decimal number or a strict yyyy-MM-dd date.
 */
package com.neusoft.tax.common.datamodel.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 数据合法性验证工具类。
 *
 * 该类为final类，在调用验证方法时不需要进行新类的生成。
 */
public final  class ValidateUtil {

    private ValidateUtil() { }

    /**
     * String是否可以转换成 int
     */
    public static final boolean isInteger(String value) {
        // Limited to the int range: "2147483647" passes and "2147483648" fails.
        if (StringUtil.isNull(value)) {
            return false;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static final boolean isBigInteger(String value) {
        // Unlike isInteger, this has no size limit. Null or empty input gives false.
        if (value != null && value.length() > 0) {
            try {
                new BigInteger(value);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }
    
    
    public static final boolean isNumber(String value){
        if (StringUtil.isNull(value)) {
            return false;
        }
        try {
            // BigDecimal syntax also accepts exponent forms such as "1E3".
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 判断String 字符串 是否是日期
     */
    public static final boolean isDate(String value) {
        if (StringUtil.isNull(value)) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects impossible months and days instead of rolling them over.
        df.setLenient(false);
        try {
            df.parse(format(value));
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    /**
     * 将日期字符串转化成yyyy-MM-dd的字符串形式
     * @return date String yyyy-MM-dd
     */
    private static String format(String d) {
        if (d == null || d == "") {
            return "";
        }
        // Only a 10-character string, or an 11-character one ending in 日, is accepted. Characters
        // 0-3, 5-6 and 8-9 are kept, and the separators at positions 4 and 7 may be any character.
        // Any other length gives an empty string, which the parser rejects.
        if (d.length() != 10 && !(d.length() == 11 && d.endsWith("日"))) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        result.append(d.substring(0,4));
        result.append("-");
        result.append(d.substring(5,7));
        result.append("-");
        result.append(d.substring(8,10));
        return result.toString();
    }
}
