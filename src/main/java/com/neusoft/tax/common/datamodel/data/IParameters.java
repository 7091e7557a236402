/*
 * Named parameter bag with raw get and set and typed reads as string, double and date.
 */
package com.neusoft.tax.common.datamodel.data;

import java.util.Date;

public interface IParameters {
    Object getParameter(final String name);

    void setParameter(final String name, final Object value);

    String getString(final String name);

    double getDouble(final String name);

    Date getDate(final String name);

}
