/*
 * Stand-in, not the real library: com.neusoft.drm.dataexpress is the maker's outside data library
 * and can't be had. This is a small in-memory data set holding only the members this project
 * calls. Rows are numbered from 1; the cursor stands before row 1 after moveFirst().
 */
package com.neusoft.drm.dataexpress;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSet {

    private String dataSetName = null;

    private List columnNames = null;

    private DataSetMetaData metaData = null;

    /** Each row is an Object[] of the column values. */
    private List rows = new ArrayList();

    /** 0 is before the first row, getRowCount() + 1 after the last. */
    private int currentRow = 0;

    /**
     * @param dataSetName the data set's name
     * @param columnNames the column names, column 1 first
     * @param columnTypes each column's java.sql.Types code
     */
    public DataSet(String dataSetName, String[] columnNames, int[] columnTypes) {
        this.dataSetName = dataSetName;
        this.columnNames = Arrays.asList(columnNames);
        this.metaData = new DataSetMetaData(this, columnTypes);
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public DataSetMetaData getDataSetMetaData() {
        return metaData;
    }

    // ---------------- cursor ----------------

    public void moveFirst() {
        currentRow = 0;
    }

    public void moveLast() {
        currentRow = rows.size();
    }

    public boolean moveTo(int row) {
        if (row < 1 || row > rows.size())
            return false;
        currentRow = row;
        return true;
    }

    public boolean next() {
        if (currentRow <= rows.size())
            currentRow++;
        return onRow();
    }

    public boolean previous() {
        if (currentRow > 0)
            currentRow--;
        return onRow();
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Adds an empty row at the end and makes it the current row. */
    public int insertRow() {
        rows.add(new Object[columnNames.size()]);
        currentRow = rows.size();
        return currentRow;
    }

    /** Removes the current row; the cursor then stands before the row that followed it. */
    public void deleteRow() {
        currentValues();
        rows.remove(currentRow - 1);
        currentRow--;
    }

    // ---------------- columns ----------------

    public int getColumnCount() {
        return columnNames.size();
    }

    /** Columns are numbered from 1. An unknown name is refused. */
    public int getColumnIndex(String columnName) {
        int index = columnNames.indexOf(columnName);
        if (index < 0)
            throw new IllegalArgumentException("Data set " + dataSetName + " has no column " + columnName);
        return index + 1;
    }

    /** Refuses a column index outside 1..getColumnCount(). */
    void checkColumn(int columnIndex) {
        if (columnIndex < 1 || columnIndex > columnNames.size())
            throw new IllegalArgumentException("Data set " + dataSetName + " has no column " + columnIndex);
    }

    // ---------------- values of the current row ----------------

    public Object getObject(int columnIndex) {
        checkColumn(columnIndex);
        return currentValues()[columnIndex - 1];
    }

    public Object getObject(String columnName) {
        return getObject(getColumnIndex(columnName));
    }

    public Object getValue(String columnName) {
        return getObject(columnName);
    }

    public void setObject(String columnName, Object value) {
        int index = getColumnIndex(columnName);
        currentValues()[index - 1] = value;
    }

    public String getString(int columnIndex) {
        Object value = getObject(columnIndex);
        return value == null ? null : value.toString();
    }

    public int getInt(int columnIndex) {
        return number(columnIndex).intValue();
    }

    public boolean getBoolean(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null || value instanceof Boolean)
            return Boolean.TRUE.equals(value);
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        return Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    public float getFloat(int columnIndex) {
        return number(columnIndex).floatValue();
    }

    public byte getByte(int columnIndex) {
        return number(columnIndex).byteValue();
    }

    public long getLong(int columnIndex) {
        return number(columnIndex).longValue();
    }

    public double getDouble(int columnIndex) {
        return number(columnIndex).doubleValue();
    }

    public short getShort(int columnIndex) {
        return number(columnIndex).shortValue();
    }

    public byte[] getBytes(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null || value instanceof byte[])
            return (byte[]) value;
        return value.toString().getBytes();
    }

    public BigDecimal getBigDecimal(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null || value instanceof BigDecimal)
            return (BigDecimal) value;
        return new BigDecimal(value.toString().trim());
    }

    public Timestamp getTimestamp(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null || value instanceof Timestamp)
            return (Timestamp) value;
        if (value instanceof Date)
            return new Timestamp(((Date) value).getTime());
        String text = value.toString().trim();
        return Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
    }

    public Date getDate(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null || value instanceof Date)
            return (Date) value;
        return new Date(getTimestamp(columnIndex).getTime());
    }

    public String getString(String columnName) {
        return getString(getColumnIndex(columnName));
    }

    public int getInt(String columnName) {
        return getInt(getColumnIndex(columnName));
    }

    public boolean getBoolean(String columnName) {
        return getBoolean(getColumnIndex(columnName));
    }

    public float getFloat(String columnName) {
        return getFloat(getColumnIndex(columnName));
    }

    public byte getByte(String columnName) {
        return getByte(getColumnIndex(columnName));
    }

    public byte[] getBytes(String columnName) {
        return getBytes(getColumnIndex(columnName));
    }

    public long getLong(String columnName) {
        return getLong(getColumnIndex(columnName));
    }

    public double getDouble(String columnName) {
        return getDouble(getColumnIndex(columnName));
    }

    public short getShort(String columnName) {
        return getShort(getColumnIndex(columnName));
    }

    public Date getDate(String columnName) {
        return getDate(getColumnIndex(columnName));
    }

    public Timestamp getTimestamp(String columnName) {
        return getTimestamp(getColumnIndex(columnName));
    }

    private boolean onRow() {
        return currentRow >= 1 && currentRow <= rows.size();
    }

    private Object[] currentValues() {
        if (!onRow())
            throw new IllegalStateException("Data set " + dataSetName + " is not on a row");
        return (Object[]) rows.get(currentRow - 1);
    }

    /** A null value reads as 0, as a database null does through a typed getter. */
    private Number number(int columnIndex) {
        Object value = getObject(columnIndex);
        if (value == null)
            return Integer.valueOf(0);
        if (value instanceof Number)
            return (Number) value;
        return new BigDecimal(value.toString().trim());
    }
}
