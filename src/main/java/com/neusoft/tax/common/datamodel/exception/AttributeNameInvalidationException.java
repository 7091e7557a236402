/*
 * Unchecked exception for a failed lookup by attribute name. The raw name is kept, and the message
 * puts a fixed label before it.
 */
package com.neusoft.tax.common.datamodel.exception;

public class AttributeNameInvalidationException extends RuntimeException{

	private static final long serialVersionUID = 1L;
	
	private String message=null;
	
	public AttributeNameInvalidationException(String message){
		super(new StringBuffer("不存在该名称的Attribute:").append(message).toString());
		this.message=message;
	}
    
	/**
	 * Returns only the labelled message, without the class name that Throwable.toString would put
	 * first.
	 */
	public String toString(){
		return new StringBuffer("不存在该名称的Attribute:").append(message).toString();
	}
}
