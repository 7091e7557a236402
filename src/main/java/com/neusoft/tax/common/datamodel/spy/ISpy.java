/*
 * Hooks called before a proxied method call, after it, or when the call throws.
 */
package com.neusoft.tax.common.datamodel.spy;

/**
 *
 * 功能说明：方法监视器接口
 */
public interface ISpy {
	
	abstract void interceptBefore(SpyInfo spyInfo);
	
	abstract void interceptAfter(SpyInfo spyInfo);
	
	abstract void intercpetException(SpyInfo spyInfo);

}
