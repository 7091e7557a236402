/*
 * Checked exception, so callers must catch it or declare it.
 */
package com.neusoft.tax.common.datamodel.exception;

public class ValidateException extends Exception {

	private static final long serialVersionUID = 728974802352229313L;
	
	public ValidateException(String message){
		super(message);
	}

}
