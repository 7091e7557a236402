/*
 * Placeholder tokens [0] to [4] mark where arguments go in validator error messages, and the
 * private constructor keeps the class from being instantiated.
 */
package com.neusoft.tax.common.datamodel.validator;

public final class ValidatorConstants {

	/**
	 * 错误信息参数标志0,消息中的占位符如 message [0]
	 */
	public static final String ARG0 = "[0]";
	/**
	 * 错误信息参数标志1,消息中的占位符如 message [1]
	 */
	public static final String ARG1 = "[1]";
	/**
	 * 错误信息参数标志2,消息中的占位符如 message [2]
	 */
	public static final String ARG2 = "[2]";	
	/**
	 * 错误信息参数标志3,消息中的占位符如 message [3]
	 */
	public static final String ARG3 = "[3]";
	/**
	 * 错误信息参数标志4,消息中的占位符如 message [4]
	 */
	public static final String ARG4 = "[4]";

	private ValidatorConstants() {
	}
}
