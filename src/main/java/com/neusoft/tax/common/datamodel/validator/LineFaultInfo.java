/*
 * Serializable fault message tied to one row number. toString renders it as the row number
 * followed by the message.
 */
package com.neusoft.tax.common.datamodel.validator;

import java.io.Serializable;

/**
 * 数据项验证过程中出错信息实现类。
 */
public class LineFaultInfo implements Serializable {
	private static final long serialVersionUID = -1433998402964185152L;

	private String infos = null;

	private int lineNum = 0;

	/**
	 * 生成错误信息类实例。
	 * @param infos 错误信息字符串
	 */
	public LineFaultInfo(int lineNum, String infos) {
		// Row numbers start at 1. Both checks run only when assertions are enabled.
		assert lineNum > 0 : "行号必须大于0！";
		assert infos != null : "错误信息不能为空！";
		this.lineNum = lineNum;
		this.infos = infos;
	}

	public int getLineNum() {
		return lineNum;
	}

	public String getInfos() {
		return infos;
	}

	/**
	 * 将错误信息转换成字符串。
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("第 " + lineNum + " 行中：");
		sb.append(infos);

		return sb.toString();
	}
}
