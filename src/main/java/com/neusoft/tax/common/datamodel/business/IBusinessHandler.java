/*
 * Declares a handler that is bound to an IDomainObj through a setter, hands that object back, and
 * supplies a text description of its business processing.
 */
package com.neusoft.tax.common.datamodel.business;

import com.neusoft.tax.common.datamodel.data.IDomainObj;

/**
 * 处理与业务相关的功能，主要是与域对象相关的业务处理
 */
public interface IBusinessHandler {
    public void setDomainObj(IDomainObj obj);

    /**
     * 获得相关的领域对象
     *
     * @return IDomainObj
     */
    public IDomainObj getDomainObj();

    /**
     * 获得业务处理的描述消息
     *
     * @return String
     */
    public String getDescription();
}
