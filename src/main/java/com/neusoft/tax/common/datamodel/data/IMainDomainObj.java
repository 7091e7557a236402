/*
 * Read-only header of a domain object: its identity and description, typed attribute access by
 * name or position, and the IDs of appended domain objects.
 */
package com.neusoft.tax.common.datamodel.data;

public interface IMainDomainObj {
    String getId();

    String getName();

    String getDescription();

    Object getAttrValue(final String attributeName);

    boolean containsAttribute(final String attributeName);

    int getAttrType(final String attributeName);

    int getAttrType(final int attrIndex);

    String getAttrTypeName(final String attributeName);

    String getAttrTypeName(final int attrIndex);

    String[] getAttributeNames();

    String[] getAppendDomainObjIDs();
}
