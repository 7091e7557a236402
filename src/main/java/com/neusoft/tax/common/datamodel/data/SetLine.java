/*
 * Reads items of a DataSet's current row by name, so each result depends on where that DataSet's
 * cursor sits at the moment of the call.
 */
package com.neusoft.tax.common.datamodel.data;

import com.neusoft.drm.dataexpress.DataSet;

final class SetLine implements ISetLine {

    private DataSet dataSet = null;

    SetLine(final DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public Object getItemValue(final String itemName) {
        return this.dataSet.getObject(itemName);
    }

}
