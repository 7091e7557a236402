/*
 * Defines the writable side of a domain object: settable attributes, named sets of rows each
 * navigated through its own cursor, and entry points for validation and calculation. Set-level
 * calls take the set name first. Item accessors take no row argument, so the row they address is
 * chosen by that set's navigation calls.
 */
package com.neusoft.tax.common.datamodel.data;

import com.neusoft.tax.common.datamodel.business.IBusinessHandler;
import com.neusoft.tax.common.datamodel.exception.ValidateException;
import com.neusoft.tax.common.datamodel.validator.DomainObjFaultInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IBaseDomainObj extends Serializable,IMainDomainObj {

    void setAttrValue(String attributeName,Object value);

    boolean containsSet(String setName);

    void moveFirst(String setName);

    void moveLast(String setName);

    boolean moveTo(String setName,int rowIndex);

    boolean previous(String setName);

    boolean next(String setName);

    int insertRow(String setName);

    void deleteRow(String setName);

    int getRowCount(String setName);

     int getCurrentRow(String setName);

     int getItemIndex(String setName, String itemName);

    Object getItemValue(String setName,String itemName);

    void setItemValue(String setName,String fieldName,Object value);

    String getItemTypeName(String setName,String fieldName);

    String getItemTypeName(String setName,int fieldIndex);

     int getItemType(String setName,String fieldName);

     int getItemType(String setName,int fieldIndex);

     Object getItemValue(String setName,int fieldIndex);

     String[] getSetNames();

     String[] getItemNames(String setName);

    /**
     * Declares the reflection exceptions, so an implementation may build the handler from a
     * configured class name.
     */
    IBusinessHandler getBusinessHandler() throws InstantiationException,
            IllegalAccessException, ClassNotFoundException;

    DomainObjFaultInfo validate() throws ValidateException;

    List validateOuterRules(Map params) throws ValidateException;

    List validateInnerRules() throws ValidateException;

    Map caculateInnerRules() throws ValidateException;

}
