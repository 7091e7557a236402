/*
 * Serializable holder for the validation faults of one domain object: an id, a description, a list
 * of attribute faults and a list of set faults. The lookups by name walk these lists, and toString
 * renders the whole report.
 */
package com.neusoft.tax.common.datamodel.validator;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 数据验证过程中出错信息实现类。
 */
public class DomainObjFaultInfo implements Serializable {

	private static final long serialVersionUID = -8185534957625941705L;

	private String id = null;

	private List attributeInfos = null;

	private List setInfos = null;

	private String description = null;

	/**
	 * 生成错误信息类实例。
	 * @param description 错误信息字符串
	 */
	public DomainObjFaultInfo(String id, List attributeInfos, List setInfos,
			String description) {
		// At least one of the two lists must be non-empty. This is checked only when assertions
		// are enabled.
		assert (attributeInfos != null && attributeInfos.size() > 0)
				|| (setInfos != null && setInfos.size() > 0) : "错误信息不能为空";
		this.description = description;
		this.id = id;
		this.attributeInfos = attributeInfos;
		this.setInfos = setInfos;
	}

	/**
	 * @return 错误信息字符串
	 */
	public final String getDescription() {
		return description;
	}

	public final String getId() {
		return id;
	}

	public List getAttrFaultInfos() {
		return attributeInfos;
	}

	public List getSetFaultInfos() {
		return setInfos;
	}

	/**
	 * Returns the first entry whose set name equals the argument. Returns null when nothing
	 * matches or there is no set list.
	 */
	public SetFaultInfo getSetFaultInfo(String setName) {
		if (setInfos == null) {
			return null;
		}
		for (Iterator it = setInfos.iterator(); it.hasNext();) {
			SetFaultInfo info = (SetFaultInfo) it.next();
			if (info.getSetName().equals(setName)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Same linear, first-match search as getSetFaultInfo, but over the attribute list by name.
	 */
	public AttributeFaultInfo getAttrFaultInfo(String name) {
		if (attributeInfos == null) {
			return null;
		}
		for (Iterator it = attributeInfos.iterator(); it.hasNext();) {
			AttributeFaultInfo info = (AttributeFaultInfo) it.next();
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 将错误信息转换成字符串。
	 */
	public String toString() {
		// Attribute entries are appended back to back, while each set entry starts on a new line.
		StringBuffer sb = new StringBuffer();
		sb.append("[" + getDescription() + "]" + "中");
		sb.append("错误信息如下：\n");
		if (attributeInfos != null)
		for (Iterator it = attributeInfos.iterator(); it.hasNext();) {
			sb.append(it.next().toString());
		}

		if (setInfos != null)
		for (Iterator it = setInfos.iterator(); it.hasNext();) {
			sb.append("\n");
			sb.append(it.next().toString());
		}
		return sb.toString();
	}
}
