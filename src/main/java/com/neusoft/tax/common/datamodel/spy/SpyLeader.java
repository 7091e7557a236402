/*
 * Proxy handler that runs every registered spy around each interface call on one target. monitor
 * stores the target and returns a proxy. Each call then goes to invoke, which runs all before
 * hooks, then the target, then either all after hooks or all exception hooks. One SpyInfo is
 * shared across these steps.
 */
package com.neusoft.tax.common.datamodel.spy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SpyLeader implements InvocationHandler {
	
	private ISpy[] spys=new ISpy[0];

	private Object target = null;
	
	public SpyLeader(ISpy[] spys){
		// A null array leaves the empty default, so each hook loop simply does nothing.
		if (spys!=null)
			this.spys = spys;
	}

	/**
	 * 监视一个类的方法执行
	 * @param target 监视目标
	 * @return 代理对象
	 */
	public Object monitor(Object target) {
		// The target is held in a shared field, so proxies from earlier monitor calls also forward
		// to the latest target.
		this.target = target;
		// The proxy implements only the interfaces the target's own class declares, not those
		// inherited from superclasses.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				target.getClass().getInterfaces(), this);
	}


	/**
	 * 增加Spy拦截技术
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result=null;
		// The result is still null here, so before hooks never see a return value.
		SpyInfo spyInfo=new SpyInfo(target,method,args,result,null);
		
		//调用执行前的拦截处理
		invokeInterceptBefore(spyInfo);
		
		try {
			result = method.invoke(target, args);
			
			//调用执行后的拦截处理
			spyInfo.setResult(result);
			invokeInterceptAfter(spyInfo);

		} catch(InvocationTargetException ite){
			spyInfo.setException(ite.getCause());
			invokeInterceptException(spyInfo);
			// Throws the target's own exception rather than the reflection wrapper, so callers see
			// what the target threw.
			throw ite.getCause();
		}
		return result;

	}
	
	/**
	 * 调用拦截点In Exception Execute
	 * @param spyInfo
	 */
	private void invokeInterceptException(SpyInfo spyInfo) {
		for(int i=0;i<spys.length;i++){
			spys[i].intercpetException(spyInfo);
		}
	}

	/**
	 * 调用拦截点After Execute
	 * @param spyInfo
	 */
	private void invokeInterceptAfter(SpyInfo spyInfo) {
		for(int i=0;i<spys.length;i++){
			spys[i].interceptAfter(spyInfo);
		}
	}

	/**
	 * 执行拦截点Before Execute
	 * @param spyInfo
	 */
	private void invokeInterceptBefore(SpyInfo spyInfo) {
		for(int i=0;i<spys.length;i++){
			spys[i].interceptBefore(spyInfo);
		}
	}
}
