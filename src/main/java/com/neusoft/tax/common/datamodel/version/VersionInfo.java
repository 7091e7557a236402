/*
 * Describes one version: its unique ID, its begin and end timestamps, and a map of extra keyed
 * values.
 */
package com.neusoft.tax.common.datamodel.version;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class VersionInfo {
	
	/**
	 * 版本号，唯一
	 */
	private String versionID = null ;
	/**
	 * 版本开始时间
	 */
	private Timestamp beginTime = null ;
	/**
	 * 版本结束时间
	 */
	private Timestamp endTime = null ;
	/**
	 * 额外信息
	 */
	private Map appendInfos = new HashMap();

	/**
	 * Returns the stored map itself, so entries put into it show up in getAppendInfo.
	 */
	public final Map getAppendInfos() {
		return appendInfos;
	}
	public final void setAppendInfos(Map appendInfos) {
		// A null argument is ignored, so getAppendInfos and getAppendInfo never see a null map.
		if (appendInfos != null) {
			this.appendInfos = appendInfos;
		}
	}
	public final Timestamp getBeginTime() {
		return beginTime;
	}
	public final void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
	}
	public final Timestamp getEndTime() {
		return endTime;
	}
	public final void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	public final String getVersionID() {
		return versionID;
	}
	public final void setVersionID(String value) {
		this.versionID = value;
	}
	
	public final Object getAppendInfo(String key){
		return this.getAppendInfos().get(key);
	}
}
