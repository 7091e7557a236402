/*
 * Builds a full domain object for a given domain-object identifier.
 */
package com.neusoft.tax.common.datamodel.data;

public interface IDomainObjFactory {
    IDomainObj createDomainObj(final String domainObjId);

}
