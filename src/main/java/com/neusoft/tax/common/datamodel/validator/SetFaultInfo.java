/*
 * Holds the faulty lines of one named set. getLineInfo finds an entry by line number, and toString
 * renders the set name followed by each entry.
 */
package com.neusoft.tax.common.datamodel.validator;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SetFaultInfo implements Serializable {

	/**
	 * 序列化标识
	 */
	private static final long serialVersionUID = 1550335283603712091L;

	/**
	 * 该set的名称
	 */
	private String setName = null;
	/**
	 * set中的错误行列表
	 */
	private List lineInfos = null;

	/**
	 * 构造函数
	 */
	public SetFaultInfo(String setName, List lineInfos) {
        
		// These checks run only when assertions are enabled; otherwise a null or empty name or
		// list is stored as given.
		assert setName != null && setName.length() >0 : "set的名称不能为空！";
		
		assert lineInfos != null && lineInfos.size() >0 : "set的错误信息不能为空！";
		
		this.setName = setName ;
		this.lineInfos = lineInfos ;
	}

	public String getSetName() {
		return setName;
	}

	public List getLineInfos() {
		return lineInfos;
	}
	
	/**
	 * 根据行号获取该行上的错误信息
	 * @param lineNum 行号
	 * @return 该行上的错误信息，若不存在错误信息，则返回null
	 */
	public LineFaultInfo getLineInfo(int lineNum)
	{
		// Line numbers start at 1, so zero or negative input returns null without scanning.
		if(lineNum < 1)
			return null ;
			
		LineFaultInfo result = null ;
		Iterator iter = lineInfos.iterator();
		while(iter.hasNext())
		{
			LineFaultInfo info = (LineFaultInfo)iter.next();
			// The first entry with a matching number wins, so a later entry with the same number
			// is never returned.
			if(info.getLineNum() == lineNum)
			{
				result = info ;
				break ;
			}
		}
		
		return result ;	
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(new StringBuffer("在 [").append(this.setName).append("] 中出现如下错误：\n").toString());
		
		Iterator iter = this.lineInfos.iterator();
		while(iter.hasNext())
		{
			sb.append("\t").append(iter.next().toString());
		}
		
		return sb.toString() ;
	}
}
