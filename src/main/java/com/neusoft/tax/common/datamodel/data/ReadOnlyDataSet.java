/*
 * Wraps a DataSet behind IReadOnlyDataSet, forwarding each navigation call and column read to the
 * DataSet method of the same name, so this type gives callers no way to write. The wrapper holds a
 * reference rather than a copy, so its cursor is the DataSet's cursor. Moving here moves the row
 * seen by every other holder of that DataSet, and changes made through other references show up in
 * later reads.
 */
package com.neusoft.tax.common.datamodel.data;

import com.neusoft.drm.dataexpress.DataSet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public final class ReadOnlyDataSet implements IReadOnlyDataSet {

    /**
     * Assigned once in the constructor; a null argument is accepted here and only fails, with
     * NullPointerException, on the first forwarded call.
     */
    private DataSet dataSet = null;

    public ReadOnlyDataSet(final DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public String getDataSetName() {
        return this.dataSet.getDataSetName();
    }

    /**
     * Return values and out-of-range behaviour are whatever DataSet reports; nothing is checked or
     * clamped here.
     */
    public boolean next() {
        return this.dataSet.next();
    }

    public boolean previous() {
        return this.dataSet.previous();
    }

    public int getRowCount() {
        return this.dataSet.getRowCount();
    }

    public boolean moveTo(final int rowIndex) {
        return this.dataSet.moveTo(rowIndex);
    }

    public void moveFirst() {
        this.dataSet.moveFirst();
    }

    public void moveLast() {
        this.dataSet.moveLast();
    }

    public int getCurrentRow() {
        return this.dataSet.getCurrentRow();
    }

    public int getColumnIndex(final String columnName) {
        return this.dataSet.getColumnIndex(columnName);
    }

    /**
     * Index-based reads use the DataSet's own column numbering; getColumnIndex gives the index
     * that matches a name.
     */
    public Object getObject(final int columnIndex) {
        return this.dataSet.getObject(columnIndex);
    }

    public Object getObject(final String columnName) {
        return this.dataSet.getObject(columnName);
    }

    /**
     * Typed getters add no conversion of their own; DataSet decides how a cell of another type, or
     * a null cell, maps to the requested type.
     */
    public String getString(final int columnIndex) {
        return this.dataSet.getString(columnIndex);
    }

    public int getInt(final int columnIndex) {
        return this.dataSet.getInt(columnIndex);
    }

    public boolean getBoolean(final int columnIndex) {
        return this.dataSet.getBoolean(columnIndex);
    }

    public float getFloat(final int columnIndex) {
        return this.dataSet.getFloat(columnIndex);
    }

    public byte getByte(final int columnIndex) {
        return this.dataSet.getByte(columnIndex);
    }

    public long getLong(final int columnIndex) {
        return this.dataSet.getLong(columnIndex);
    }

    public double getDouble(final int columnIndex) {
        return this.dataSet.getDouble(columnIndex);
    }

    public short getShort(final int columnIndex) {
        return this.dataSet.getShort(columnIndex);
    }

    public byte[] getBytes(final int columnIndex) {
        return this.dataSet.getBytes(columnIndex);
    }

    public BigDecimal getBigDecimal(final int columnIndex) {
        return this.dataSet.getBigDecimal(columnIndex);
    }

    public Timestamp getTimestamp(final int columnIndex) {
        return this.dataSet.getTimestamp(columnIndex);
    }

    public Date getDate(final int columnIndex) {
        return this.dataSet.getDate(columnIndex);
    }

    public int getColumnCount() {
        return this.dataSet.getColumnCount();
    }

    /**
     * Forwards to DataSet.getValue, which is a different method from the one getObject(String)
     * calls; the two are kept apart exactly as DataSet defines them.
     */
    public Object getValue(final String columnName) {
        return this.dataSet.getValue(columnName);
    }

    public String getString(final String columnName) {
        return this.dataSet.getString(columnName);
    }

    public int getInt(final String columnName) {
        return this.dataSet.getInt(columnName);
    }

    public boolean getBoolean(final String columnName) {
        return this.dataSet.getBoolean(columnName);
    }

    public float getFloat(final String columnName) {
        return this.dataSet.getFloat(columnName);
    }

    public byte getByte(final String columnName) {
        return this.dataSet.getByte(columnName);
    }

    public byte[] getBytes(final String columnName) {
        return this.dataSet.getBytes(columnName);
    }

    public long getLong(final String columnName) {
        return this.dataSet.getLong(columnName);
    }

    public double getDouble(final String columnName) {
        return this.dataSet.getDouble(columnName);
    }

    public short getShort(final String columnName) {
        return this.dataSet.getShort(columnName);
    }

    public Date getDate(final String columnName) {
        return this.dataSet.getDate(columnName);
    }

    public Timestamp getTimestamp(final String columnName) {
        return this.dataSet.getTimestamp(columnName);
    }
}
