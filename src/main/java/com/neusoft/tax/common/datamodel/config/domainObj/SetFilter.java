/*
 * Holds one set-filter setting: a set name, a comma-separated list of constrained items and the
 * class name of an ISetFilter implementation. Setting the class name loads and instantiates that
 * class by reflection at once, so the filter instance is ready as soon as the configuration has
 * been read.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

import com.neusoft.tax.common.datamodel.validator.ISetFilter;

import java.io.Serializable;

public final class SetFilter implements Serializable{

    private static final long serialVersionUID = -3696817818239966687L;

    private String setName = null;

    private String constrainedItems = null;

    private String className = null;

    private ISetFilter filterInst = null;

    public SetFilter() {
        super();
    }

    public final String getClassName() {
        return this.className;
    }

    /**
     * Class loading, instantiation and cast failures, including a null name, all become
     * IllegalStateException; className has already been stored by then.
     */
    public final void setClassName(final String className) {
        this.className = className;
        try {
            this.setFilterInst((ISetFilter) Class.forName(this.className).newInstance());
        } catch (Exception e) {
            throw new IllegalStateException("创建SetFilter的实例：" + this.className + "失败！");
        }
    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b"; setConstrainedItems must
     * have been called first.
     */
    public final String[] getConstrainedItemsArray() {
        return this.constrainedItems.split(",");
    }

    public final void setConstrainedItems(final String constrainedItems) {
        this.constrainedItems = constrainedItems;
    }

    public final ISetFilter getFilterInst() {
        return this.filterInst;
    }

    private final void setFilterInst(final ISetFilter filterInst) {
        this.filterInst = filterInst;
    }

    public final String getSetName() {
        return this.setName;
    }

    public final void setSetName(final String setName) {
        this.setName = setName;
    }

}
