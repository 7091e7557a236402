/*
 * Stand-in, not the real library: the column metadata of the in-memory DataSet stand-in for the
 * maker's outside library com.neusoft.drm.dataexpress. Only the members this project calls.
 */
package com.neusoft.drm.dataexpress;

import java.sql.JDBCType;

public class DataSetMetaData {

    private DataSet dataSet = null;

    /** java.sql.Types code of each column, column 1 first. */
    private int[] columnTypes = null;

    DataSetMetaData(DataSet dataSet, int[] columnTypes) {
        this.dataSet = dataSet;
        this.columnTypes = columnTypes;
    }

    /** The java.sql.Types code of a column, numbered from 1. */
    public int getAttrType(int columnIndex) {
        dataSet.checkColumn(columnIndex);
        return columnTypes[columnIndex - 1];
    }

    public int getAttrType(String columnName) {
        return getAttrType(dataSet.getColumnIndex(columnName));
    }

    /** The JDBC type name of a column, for instance "DATE", "TIMESTAMP" or "VARCHAR". */
    public String getAttrTypeName(int columnIndex) {
        return JDBCType.valueOf(getAttrType(columnIndex)).getName();
    }

    public String getAttrTypeName(String columnName) {
        return getAttrTypeName(dataSet.getColumnIndex(columnName));
    }
}
