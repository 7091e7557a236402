/*
 * Keeps one shared registry mapping validator names to IValidator instances built from
 * ValidatorConfigMgr's configurations. The lazily created singleton loads every configured class
 * when it is built. getValidator, reload and clear all lock the same map, so a lookup waits for a
 * running reload to finish.
 */
package com.neusoft.tax.common.datamodel.validator;

import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfig;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfigMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ValidatorMgr {

	/**
	 * ValidatorMgr本身的实例
	 */
	private static ValidatorMgr instance = null;

	/**
	 * 实际实例化的validator
	 */
	private Map validators = null;

	private ValidatorMgr() throws InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		validators = new HashMap();

		//初始化验证器管理类
		init();
	}

	/**
	 * 得到ValidatorMgr的实例
	 */
	public final static synchronized ValidatorMgr getInstance() {
		// A failed construction is only printed, and null is returned; since instance stays null,
		// the next call tries to load again.
		if (instance == null) {
			try {
				instance = new ValidatorMgr();
			} catch (Exception e) {
				e.printStackTrace();
				instance = null;
			}
		}
		return instance;
	}

	/**
	 * 根据名称返回validator对象
	 */
	public final IValidator getValidator(String validatorName) {
		synchronized (validators) {
			if (validators.containsKey(validatorName)) {
				return (IValidator) validators
						.get(validatorName);
			} else {
				return null;
			}
		}
	}

	/**
	 * 重新加载配置文件
	 */
	public final void reload() throws InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		synchronized (validators) {
			// init only adds or replaces entries, so a name dropped from the configuration keeps
			// its old validator unless clear is called first. An exception partway through leaves
			// the entries already put.
			init();
		}
	}

	/**
	 * 清空内存数据
	 */
	public final void clear() {
		synchronized (validators) {
			validators.clear();
		}
	}

	/**
	 * 初始化val验证器
	 */
	private void init() throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		ValidatorConfigMgr mgr = ValidatorConfigMgr
				.getInstance();

		Iterator iter = mgr.getAllConfigs();
		while (iter.hasNext()) {
			ValidatorConfig config = (ValidatorConfig) iter.next();
			// The configured class needs an accessible no-argument constructor, and a missing
			// class or failed construction propagates to the caller.
			Object validator = Class.forName(
					config.getClassName()).newInstance();
			
			if(validator instanceof IValidator)
			{
				validators.put(config.getName(), validator);
			}else{
				StringBuffer sb = new StringBuffer() ;
				sb.append("名称为：").append(config.getName()).append("的validator没有实现").append(IValidator.class.getName()).append("接口！");
				throw new InstantiationException(sb.toString());
			}
		}
	}
}
