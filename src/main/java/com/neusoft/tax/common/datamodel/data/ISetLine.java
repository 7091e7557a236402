package com.neusoft.tax.common.datamodel.data;

/**
 * One row of a set, read by item name.
 */
public interface ISetLine {
    Object getItemValue(final String itemName);
}
