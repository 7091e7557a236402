package com.neusoft.tax.common.datamodel.util;

import com.neusoft.tax.common.datamodel.data.IDomainObj;
import com.neusoft.tax.common.datamodel.data.IParameters;
import com.neusoft.tax.common.datamodel.data.JSONParameters;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 将JSON字符串转换成领域对象的工具类。
 * 该类为Final类。
 */
public final class JSONUtil {
	/**
	 * Shared by all callers, and SimpleDateFormat is not thread-safe, so each use below locks on
	 * it. The pattern keeps only the day, so the time of day is dropped on output.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * 将领域对象转换成JSON格式字符串的方法。
	 */
	public static final String toJSONString(IDomainObj domainObj) {
		JSONObject jsonObj = new JSONObject();

		String[] attrNames = domainObj.getAttributeNames();
		for (int i = 0; i < attrNames.length; i++) {
			jsonObj.put(attrNames[i], convertValueToJSON(domainObj
					.getAttrValue(attrNames[i])));
		}

		String[] setNames = domainObj.getSetNames();
		for (int i = 0; i < setNames.length; i++) {
			int rowCount = domainObj.getRowCount(setNames[i]);
			JSONArray setObj = new JSONArray();
			for (int j = 0; j < rowCount; j++) {
				// Rows are numbered from 1, so loop index j maps to row j + 1. The cursor must be
				// moved before item values are read.
				domainObj.moveTo(setNames[i], j + 1);
				JSONObject lineObj = new JSONObject();
				String[] itemNames = domainObj.getItemNames(setNames[i]);
				for (int k = 0; k < itemNames.length; k++) {
					lineObj.put(itemNames[k], convertValueToJSON(domainObj
							.getItemValue(setNames[i], itemNames[k])));
				}
				lineObj.put("$state", "");
				setObj.add(lineObj);
			}
			jsonObj.put("$" + setNames[i], setObj);
		}

		return jsonObj.toString();
	}

	/**
	 * 将JSON对象转换实际的领域对象。
	 */
	public static final void toDomainObj(String jsonStr, IDomainObj domainObj) {
		assert domainObj != null : "将JSON字符串转换成领域对象时，领域对象不能为空！";
		// A null or blank string leaves the domain object unchanged.
		if (jsonStr == null || jsonStr.trim().length() <= 0) {
			return;
		}
		JSONObject jsonObj = (JSONObject) JSONValue.parse(jsonStr);

		if (jsonObj != null) {
			String[] attrNames = domainObj.getAttributeNames();
			for (int i = 0; i < attrNames.length; i++) {
				// Every declared attribute is written, so an attribute whose key is absent from
				// the JSON is set to null.
				domainObj.setAttrValue(attrNames[i], convertObjToValue(jsonObj
						.get(attrNames[i]), domainObj
						.getAttrTypeName(attrNames[i])));
			}
		} else {
			return;
		}

		String[] setNames = domainObj.getSetNames();
		for (int i = 0; i < setNames.length; i++) {
			JSONArray setObj = (JSONArray) jsonObj
					.get("$" + setNames[i]);
			for (int j = 0; setObj != null && j < setObj.size(); j++) {
				JSONObject lineObj = (JSONObject) setObj.get(j);
				// A row with no "$state" key counts as an insert. An empty state skips the row,
				// and any other unknown word throws.
				String state = "insert";

				if (lineObj.containsKey("$state")) {
					state = lineObj.get("$state").toString().trim();
				}

				if (state.length() > 0) {
					String[] itemNames = domainObj.getItemNames(setNames[i]);

					if (state.equalsIgnoreCase("update")) {
						// The JSON row must carry an LSH value that matches an existing row, or
						// findLineNum throws.
						domainObj.moveTo(setNames[i], findLineNum(setNames[i],
								lineObj, domainObj));
						for (int k = 0; k < itemNames.length; k++) {
							domainObj.setItemValue(setNames[i], itemNames[k],
									convertObjToValue(lineObj
											.get(itemNames[k]), domainObj
											.getItemTypeName(setNames[i],
													itemNames[k])));
						}
					} else if (state.equalsIgnoreCase("insert")) {
						domainObj.insertRow(setNames[i]);
						for (int k = 0; k < itemNames.length; k++) {
							domainObj.setItemValue(setNames[i], itemNames[k],
									convertObjToValue(lineObj
											.get(itemNames[k]), domainObj
											.getItemTypeName(setNames[i],
													itemNames[k])));
						}
					} else if (state.equalsIgnoreCase("delete")) {
						domainObj.moveTo(setNames[i], findLineNum(setNames[i],
								lineObj, domainObj));
						domainObj.deleteRow(setNames[i]);
					} else {
						throw new IllegalStateException("不正确的行状态类型："
								+ state);
					}
				}
			}
			jsonObj.put("$" + setNames[i], setObj);
		}
	}

	/**
	 * Walks the rows from 1 upward and returns the first row number whose LSH item equals the JSON
	 * text by String.equals, leaving the cursor on that row.
	 */
	private static final int findLineNum(String setName, JSONObject lineObj,
			IDomainObj domainObj) {
		String lshValue = lineObj.get("LSH").toString();

		int rowCount = domainObj.getRowCount(setName);
		for (int j = 0; j < rowCount; j++) {
			domainObj.moveTo(setName, j + 1);
			if (lshValue.equals(domainObj.getItemValue(setName,
					"LSH"))) {
				return j + 1;
			}
		}

		throw new IllegalStateException("无法在Set:" + setName + "中找到LSH为："
				+ lshValue + "的行！");
	}

	/**
	 * 转换时间日期的工具类。
	 */
	private static final Object convertValueToJSON(Object value) {
		if (value instanceof Date) {
			synchronized (sdf) { return sdf.format((Date) value); }
		} else if (value instanceof Timestamp) {
			Timestamp t = (Timestamp) value;
			synchronized (sdf) { return sdf.format(new Date(t.getTime())); }
		} else {
			return value;
		}
	}

	/**
	 * 转换日期时间帮助类。
	 */
	private static final Object convertObjToValue(Object value, String type) {
		// Null stays null whatever the type. Only the type names date and Timestamp (in any case)
		// are parsed, and a parse failure returns the original value unchanged.
		if (value == null) {
			return null;
		}
		try {
			if (type.equalsIgnoreCase("date")) {
				synchronized (sdf) { return sdf.parse(value.toString()); }
			} else if (type.equalsIgnoreCase("Timestamp")) {
				synchronized (sdf) { return new Timestamp(sdf.parse(value.toString()).getTime()); }
			} else {
				return value;
			}
		} catch (ParseException e) {
			return value;
		}
	}

	/**
	 * The string must hold a JSON object at its top level for the cast to succeed.
	 */
	public static final IParameters getParameters(String jsonStr) {
		return new JSONParameters((JSONObject) JSONValue.parse(jsonStr));
	}
}
