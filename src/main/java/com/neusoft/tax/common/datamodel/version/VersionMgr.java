/*
 * Builds, once, a lookup from version ID to VersionInfo using the loader given to
 * setVersionLoader. That loader must be set before the first getInstance call, or the constructor
 * calls a method on a null loader.
 */
package com.neusoft.tax.common.datamodel.version;

import java.util.HashMap;

public final class VersionMgr {

	private static VersionMgr instance = null ;
	
	private static IVersionLoader loader = null ;
	
	private HashMap versionInfos = null ;
	
	private VersionMgr()
	{
		versionInfos = new HashMap();
		VersionInfo[] infos = loader.loadAllVersionInfos() ;
		synchronized(versionInfos)
		{
			for(int i = 0 ; i < infos.length ; i++)
			{
				// A duplicate ID empties the map and throws, so no instance is kept and a later
				// getInstance call loads again.
				if(versionInfos.containsKey(infos[i].getVersionID()))
				{
					versionInfos.clear();
					throw new IllegalStateException(new StringBuffer("加载版本信息时出错：版本号为").append(infos[i].getVersionID()).append("的版本信息已经存在！").toString()) ;
				}
				versionInfos.put(infos[i].getVersionID(),infos[i]);
			}
		}
	}
	
	public static final void setVersionLoader(IVersionLoader _loader)
	{
		// Changing the loader after the instance exists has no effect, since loading happens only
		// in the constructor.
		loader = _loader ;
	}
	
	/**
	 * 获取VersionMgr的实例，首次调用时通过已设置的loader加载版本信息
	 * @return 本类的实例
	 */
	public static final synchronized VersionMgr getInstance()
	{
		if (instance == null) {
			instance = new VersionMgr() ;
		}
		return instance ;
	}
	
	/**
	 * 根据版本号获取该版本的信息
	 * 若不存在，则返回<b>null</b>
	 * @param versionID 版本号
	 * @return 版本号为versionID的版本信息，若不存在，则返回<b>null</b>
	 */
	public final VersionInfo getVersionInfo(String versionID)
	{
		synchronized (versionInfos) {
			if(versionInfos.containsKey(versionID))
			{
				return (VersionInfo)versionInfos.get(versionID);
			}else{
				return null ;
			}
		}
	}
}
