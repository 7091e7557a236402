/*
 * Does decimal arithmetic on doubles by going through BigDecimal, so sums and roundings come out
 * as the decimal digits suggest.
 */
package com.neusoft.tax.common.datamodel.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算工具类，用BigDecimal计算，避免double的二进制误差。
 */
public final class MathUtil {

    private MathUtil() { }

    /**
     * 两数相加，例如 0.1 + 0.2 得 0.3。
     */
    public static final double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly "0.1", and 0.1 +
        // 0.2 sums to 0.3.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2)))
            .doubleValue();
    }

    /**
     * 按scale位小数四舍五入（half up），例如 round(2.345, 2) 得 2.35。
     */
    public static final double round(double value, int scale) {
        // Through the string, 2.345 is exactly "2.345", and HALF_UP gives 2.35.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP)
            .doubleValue();
    }
}
