/*
 * Empty implementations of every hook, so subclasses override only those they need.
 */
package com.neusoft.tax.common.datamodel.spy;

public class SpyAdapter implements ISpy {

	public void interceptBefore(SpyInfo spyInfo) {		
	}

	public void interceptAfter(SpyInfo spyInfo) {		
	}

	public void intercpetException(SpyInfo spyInfo) {		
	}

}
