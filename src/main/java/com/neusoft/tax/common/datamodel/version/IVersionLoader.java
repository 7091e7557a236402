package com.neusoft.tax.common.datamodel.version;

public interface IVersionLoader {
	
	/**
	 * 加载所有的版本信息。
	 * 在版本管理器初始化的时候会调用这个方法
	 * @return 返回所有的版本信息
	 */
	public VersionInfo[] loadAllVersionInfos();
}
