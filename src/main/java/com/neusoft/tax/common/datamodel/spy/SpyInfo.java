/*
 * Carries one intercepted method call to the spies: the target, the reflected Method and its
 * arguments, plus the result or the thrown exception. The result and the exception can be reset
 * after construction. In the domain object tests, the spy reads the method name before the call,
 * the result after it, and the exception when the call throws.
 */
package com.neusoft.tax.common.datamodel.spy;

import java.lang.reflect.Method;

/**
 * 功能说明：一次被监视的方法调用的信息，交给每个ISpy
 */
public class SpyInfo {

	private Object target = null;

	private Method method = null;

	private Object[] args = null;

	private Object result = null;

	private Throwable exception = null;

	public SpyInfo(Object target, Method method, Object[] args, Object result, Throwable exception) {
		this.target = target;
		this.method = method;
		this.args = args;
		this.result = result;
		this.exception = exception;
	}

	public Object getTarget() {
		return target;
	}

	public Method getMethod() {
		return method;
	}

	public Object[] getArgs() {
		return args;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}
}
