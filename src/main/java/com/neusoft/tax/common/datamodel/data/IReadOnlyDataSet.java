/*
 * Read-only cursor over a tabular data set: navigation moves a current row, and every getter reads
 * one column of that row by column index or by column name. No method changes the contents of a
 * row.
 */
package com.neusoft.tax.common.datamodel.data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public interface IReadOnlyDataSet {
    String getDataSetName();

    boolean next();

    boolean previous();

    int getRowCount();

    boolean moveTo(final int rowIndex);

    void moveFirst();

    void moveLast();

    int getCurrentRow();

    /**
     * Lets a caller resolve a name once and then use the index-based getters inside a row loop.
     */
    int getColumnIndex(final String columnName);

    Object getObject(final int columnIndex);

    Object getObject(final String columnName);

    String getString(final int columnIndex);

    int getInt(final int columnIndex);

    boolean getBoolean(final int columnIndex);

    float getFloat(final int columnIndex);

    byte getByte(final int columnIndex);

    long getLong(final int columnIndex);

    double getDouble(final int columnIndex);

    short getShort(final int columnIndex);

    byte[] getBytes(final int columnIndex);

    BigDecimal getBigDecimal(final int columnIndex);

    Timestamp getTimestamp(final int columnIndex);

    Date getDate(final int columnIndex);

    int getColumnCount();

    /**
     * A second name-based read alongside getObject; ReadOnlyDataSet forwards the two to different
     * DataSet methods.
     */
    Object getValue(final String columnName);

    String getString(final String columnName);

    int getInt(final String columnName);

    boolean getBoolean(final String columnName);

    float getFloat(final String columnName);

    byte getByte(final String columnName);

    byte[] getBytes(final String columnName);

    long getLong(final String columnName);

    double getDouble(final String columnName);

    short getShort(final String columnName);

    Date getDate(final String columnName);

    Timestamp getTimestamp(final String columnName);

}
