package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.data.ISetLine;

/**
 * SetBvr过滤接口。该接口主要供SetValidator类进行选择性过滤时调用。<br/>
 *
 * 对于需要进行过滤的验证类，需要实现该接口编写过滤类。
 */
public interface ISetFilter {

    /**
     * 判断一行数据是否是该过滤器所关注的数据，若是，则返回true，否则返回false。
     * @param setLine 待判断的数据行
     * @return 该行数据是否被过滤，true为被过滤
     */
    boolean isValid(ISetLine setLine);
}
