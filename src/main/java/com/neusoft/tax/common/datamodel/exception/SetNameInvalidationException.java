/*
 * Unchecked exception for a failed lookup by set name. The raw name is kept, and the message puts
 * a fixed label before it.
 */
package com.neusoft.tax.common.datamodel.exception;

public class SetNameInvalidationException extends RuntimeException{

	private static final long serialVersionUID = 1L;
	
	private String message=null;
	
	public SetNameInvalidationException(String message){
		super(new StringBuffer("不存在该名称的Set:").append(message).toString());
		this.message=message;
	}
    
	/**
	 * Returns only the labelled message, without the class name that Throwable.toString would put
	 * first.
	 */
	public String toString(){
		return new StringBuffer("不存在该名称的Set:").append(message).toString();
	}
}
