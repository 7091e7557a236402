/*
 * A serializable record of one attribute's validation failure. It holds the attribute name and the
 * ready-made message, and toString returns only the message.
 */
package com.neusoft.tax.common.datamodel.validator;

import java.io.Serializable;

/**
 * 属性验证过程中出错信息实现类。
 */
public class AttributeFaultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = null;

	private String infos = null;

	/**
	 * 生成错误信息类实例。
	 * @param name 属性的名称
	 * @param infos 错误信息字符串
	 */
	public AttributeFaultInfo(String name, String infos) {
		// The assert only runs when the JVM has assertions enabled (-ea). Otherwise a null infos
		// gets through, and toString then returns null.
		assert infos != null : "错误信息不能为空！";
		this.name = name;
		this.infos = infos;
	}

	public String getName() {
		return name;
	}

	public String getInfos() {
		return infos;
	}

	/**
	 * 将错误信息转换成字符串；消息本身已带有属性名称，例如 "[金额]不能为空;"。
	 */
	public String toString() {
		return infos;
	}
}
