/*
 * Stores parameters in a JSON object under keys prefixed with "#", so the name "a" maps to the key
 * "#a". Dates are written as yyyy-MM-dd strings and read back by parsing, and numbers are accepted
 * either as Number values or as numeric text.
 */
package com.neusoft.tax.common.datamodel.data;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

public final class JSONParameters implements IParameters {

    /**
     * SimpleDateFormat is not thread-safe and this one is shared by every instance, so each use
     * below locks it.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private final JSONObject jsonObject;

    public JSONParameters(final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Only Timestamp and String values convert. Any other type or a missing key gives null, and so
     * does unparsable text, after its stack trace is printed.
     */
    public Date getDate(final String name) {
        Object obj = this.getParameter(name);
        Date d = null;
        if (obj instanceof Timestamp) {
            Timestamp st = (Timestamp) obj;
            d = new Date(st.getTime());
        } else if (obj instanceof String) {
            try {
                synchronized (sdf) { d = sdf.parse(obj.toString()); }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * Missing, non-numeric and unparsable values all give 0, so "12.5" yields 12.5 but "abc" or
     * null yields 0; callers cannot tell a stored zero from an absent value.
     */
    public double getDouble(final String name) {
        Object obj = this.getParameter(name);
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.parseDouble(obj.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public Object getParameter(final String name) {
        return this.jsonObject.get("#" + name);
    }

    public String getString(final String name) {
        Object obj = this.getParameter(name);
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    public void setParameter(final String name, final Object value) {
        Object obj = value;
        if (obj instanceof Date) {
            synchronized (sdf) { obj = sdf.format((Date) value); }
        } else if (obj instanceof Timestamp) {
            Timestamp t = (Timestamp) value;
            synchronized (sdf) { obj = sdf.format(new Date(t.getTime())); }
        }
        this.jsonObject.put("#" + name, obj);

    }

}
