/*
 * Joins the base domain-object contract and the DataSet-level extension into one type.
 */
package com.neusoft.tax.common.datamodel.data;

public interface IDomainObj extends IBaseDomainObj,IExtDomainObj {

}
