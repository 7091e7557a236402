/*
 * Exposes a domain object's configuration and its underlying DataSet storage: one DataSet per
 * named set plus a main one, and the relating names of attributes and items.
 */
package com.neusoft.tax.common.datamodel.data;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfig;

import java.io.Serializable;

public interface IExtDomainObj extends Serializable {

    DomainObjConfig getDomainObjConfig();

    DataSet getSetData(final String setName);

    DataSet[] getAllSetDatas();

    DataSet getMainData();

    String getAttributeRelating(final String attributeName);

    String getItemRelating(final String setName, final String itemName);

}
