/*
 * Represents one validation or calculation rule of a domain object, written as an expression with
 * ${...} placeholders. setExpression parses the text into Node objects keyed by placeholder text,
 * and the node map stays null until it runs. The current type decides how the text is parsed, so
 * setType must come first. A caller fills each node's value, calls generateRule to substitute the
 * values, and resets them with clearNodeValue between runs. For calculation rules the text before
 * '=' names the target variable, and only the part after it is scanned. Set filters are kept under
 * "set.item" keys.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Rule {
    /**
     * 内部校验规则，只在指定的域对象发生更改后才会执行
     */
    public static final int INNER_VALIDATE = 0;
    /**
     * 外部校验规则，可以在任何域对象发生更改后都执行
     */
    public static final int OUTER_VALIDATE = 1;
    /**
     * 内部计算规则，只在指定的域对象发生更改后才计算
     */
    public static final int INNER_CALCULATE = 2;

    /**
     * 参与计算的变量是域对象上的Attribute
     */
    public static final int CALCULATE_VAR_ATTRIBUTE = 0;

    /**
     * 参与计算的变量是普通的变量
     */
    public static final int CALCULATE_VAR_NORMAL = 2;

    /**
     * 规则表达式
     */
    private String expression = "";
    /**
     * 规则的出错信息
     */
    private String errorMsg = "";
    /**
     * 该规则包含的参与校验的节点,这些节点主要是用于替换
     */
    private Map nodes = null;

    /**
     * 规则的类型
     * 0 内部校验规则，只在指定的域对象发生更改后才会执行
     * 1 外部校验规则，可以在任何域对象发生更改后都执行
     * 2 计算内部规则，只在指定的域对象发生更改后才计算
     */
    private int type = INNER_VALIDATE;

    /**
     * 该规则使用的Set的限制条件，key为Set名称和Item名称的合并串，中间以.隔开
     */
    private Map setFilters = new HashMap();

    /**
     * 计算规则中的计算变量名称
     */
    private String calVarName = null;
    /**
     * 计算规则中的计算变量的属性名称
     */
    private String calVarAttrName = null;
    /**
     * 计算规则中的计算表达式
     */
    private String calExpression = null;
    /**
     * 计算规则中的变量的类别
     * 0，表示计算变量是一个属性名称，例如${attrName}
     * 2，表示计算变量是一个非属性名称，例如field
     */
    private int calVarType = CALCULATE_VAR_NORMAL;

    /**
     * 获取构造验证失败的错误信息
     */
    public final String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 设置验证失败后的错误提示信息
     */
    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 获得规则表达式
     */
    public final String getExpression() {
        return expression;
    }

    /**
     * 设置规则的表达式
     */
    public final void setExpression(String expression) {
        this.expression = expression;
        // parseRule reads the current type, so for a calculation rule setType must run before
        // this. Otherwise the whole "x=..." text is scanned as a validation expression and
        // calVarName stays null.
        nodes = parseRule(expression);
    }

    /**
     * 获得规则的类型
     * @return int:
     * 0 内部校验规则，只在指定的域对象发生更改后才会执行
     * 1 外部校验规则，可以在任何域对象发生更改后都执行
     * 2 计算内部规则，只在指定的域对象发生更改后才计算
     */
    public final int getTypeValue() {
        return type;
    }

    /**
     * 设置规则的类型,为以下的值
     * 0 内部校验规则，只在指定的域对象发生更改后才会执行
     * 1 外部校验规则，可以在任何域对象发生更改后都执行
     * 2 计算内部规则，只在指定的域对象发生更改后才计算
     * @param type String
     */
    public final void setType(String type) {
        // Accepts either a constant name in any letter case or its number, e.g. "outer_validate"
        // and "1" both give OUTER_VALIDATE.
        if (type.equalsIgnoreCase("INNER_VALIDATE")) {
            this.type = INNER_VALIDATE;
        } else if (type.equalsIgnoreCase("OUTER_VALIDATE")) {
            this.type = OUTER_VALIDATE;
        } else if (type.equalsIgnoreCase("INNER_CALCULATE")) {
            this.type = INNER_CALCULATE;
        } else {
            // Text that is neither a known name nor an integer, such as "CALC", becomes
            // IllegalStateException.
            try {
                this.type = Integer.parseInt(type);
            } catch (Exception e) {
                throw new IllegalStateException("无效的规则类别：" + type);
            }
        }
        // A number that parses but is not 0, 1 or 2, such as "5", is rejected here, after
        // this.type has already been overwritten.
        switch (this.type) {
            case INNER_VALIDATE:
            case OUTER_VALIDATE:
            case INNER_CALCULATE:
                break;
            default:
                throw new IllegalStateException("无效的规则类别：" + type);
        }
    }

    /**
     * 获得计算变量的属性名称，当计算变量的类别是属性名称时，有效。
     * @return String
     */
    public final String getCalVarAttrName(){
        return calVarAttrName;
    }

    /**
     * 获得该规则的计算变量名称
     * @return String
     */
    public final String getCalVarName(){
        return calVarName;
    }

    /**
     * 获得计算值的类型
     * CALCULATE_VAR_ATTRIBUTE表示计算变量是一个属性名称
     * CALCULATE_VAR_NORMAL表示为一个普通的类型，即非属性名称
     * @return int
     */
    public final int getCalVarType(){
        return calVarType;
    }

    /**
     * 获取规则使用的节点
     */
    public final Iterator getNodes() {
        // Iterates the map values, so each distinct placeholder appears once, in HashMap order.
        return nodes.values().iterator();
    }

    /**
     * 获得被替换后的最终规则表达式
     *
     * @throws IllegalStateException 如果缺少某个必要的节点的变量了，抛出异常
     * @return String
     */
    public final String generateRule() {
        // Calculation rules substitute into calExpression, the right-hand side only; other types
        // substitute into the full expression.
        String tmp = getTypeValue() == INNER_CALCULATE ? calExpression : getExpression();
        Node node = null;
        String nodeValue = null;
        for (Iterator it = getNodes(); it.hasNext(); ) {
            node = (Node) it.next();
            nodeValue = node.getValue();
            // Every node must have a non-blank value; one missing value stops the whole
            // substitution.
            if (nodeValue == null || nodeValue.trim().length() <= 0)
                throw new IllegalStateException("Node:" + node.getContent() + "没有设置值！");
            // With ${a} set to 3 and ${b} set to 4, replacing each placeholder text turns
            // "${a}+${b}>5" into "3+4>5".
            tmp = StringUtil.replaceAll(tmp, node.getContent(), nodeValue);
        }
        return tmp;
    }

    /**
     *
     * 获得该规则用到的Set的限制条件,key为Set名称和Item名称的合并串，中间以.隔开
     * @return Map
     */
    public final Map getSetFilters() {
        return setFilters;
    }

    /**
     * 连接一个数据集筛选器
     * @param setFilter SetFilter
     */
    public final void addSetFilter(SetFilter setFilter) {
        // One filter can constrain several items, and each gets its own key. For example, set S
        // with items a and b gives "S.a" and "S.b".
        String[] items = setFilter.getConstrainedItemsArray();
        for (int i = 0; i < items.length; i++) {
            String key = setFilter.getSetName() + "." + items[i];
            // A key already taken by an earlier filter raises IllegalStateException, and keys
            // added from this filter before the clash stay in the map.
            if (setFilters.containsKey(key))
                throw new IllegalStateException("Item名称为" + items[i] + "已经存在了限制条件（" + setFilter.getClassName() + "）！");
            else
                setFilters.put(key, setFilter.getFilterInst());
        }
    }

    public String toString() {
        return new StringBuffer("[Rule:expression=\"")
            .append(expression)
            .append("\",Rule:errorMsg=\"")
            .append(errorMsg)
            .append("\"]")
            .toString();
    }

    /**
     * 重置节点的内容，主要用于规则验证前
     */
    public void clearNodeValue() {
        // Values are set to null, so generateRule fails unless every node is filled again for the
        // next check.
        Node node = null;
        for (Iterator it = getNodes(); it.hasNext(); ) {
            node = (Node) it.next();
            node.setValue(null);
        }
    }


    /**
     * 规则中包含的节点，如果存在多个内容相同的节点，认为是同一个节点，即同一个节点对象，其上设置的值相同
     */
    public static class Node {
        /**
         * 节点的类别
         */
        public static final int INNER_ATTRIBUTE = 0;
        /**
         * Type codes are chosen by parseContent from the number of dot-separated parts, a leading
         * '#', and whether the item carries a bracketed index.
         */
        public static final int INNER_ITEM = 1;
        public static final int INNER_ITEM_INDEX = 2;
        public static final int OUTER_ATTRIBUTE = 3;
        public static final int OUTER_ITEM = 4;
        public static final int OUTER_ITEM_INDEX = 5;

        private String content = null;
        private String domainObjId = null;
        private String attribute = null;
        private String set = null;
        private String item = null;
        private String value = null;
        /**
         * Stays -1 unless the item has a bracketed index such as [2].
         */
        private int itemIndex = -1;
        private int type = INNER_ATTRIBUTE;

        public Node(String content) {
            // The assertion runs only with assertions enabled. parseContent also assumes the
            // content starts with a two-character opener such as "${" and ends with one closing
            // character.
            assert content != null : "节点的内容不能为null！";
            this.content = content;
            parseContent();
        }

        /**
         * 解析Content内容
         */
        private void parseContent() {
            // Strips the leading "${" and trailing "}" and splits on dots, e.g.
            // "${#other.rows.amt[3]}" gives ["#other","rows","amt[3]"].
            String realContent = content.substring(2, content.length() - 1);
            String[] values = realContent.split("\\.");
            int size = values.length;
            switch (size) {
                // One part means an attribute of this domain object, e.g. ${tax}.
                case 1: //这是一个普通的域对象属性
                    type = INNER_ATTRIBUTE;
                    attribute = values[0];
                    break;
                case 2: //这是一个域对象，set的内部数据项，还有可能是其他域对象的属性
                    // Two parts: a leading '#' marks another domain object's attribute, e.g.
                    // ${#obj.attr}; otherwise the text is set.item, optionally indexed, e.g.
                    // ${rows.amt[2]}.
                    if (values[0].charAt(0) == '#') {
                        //这是一个非该域对象的属性
                        type = OUTER_ATTRIBUTE;
                        domainObjId = values[0].substring(1);
                        attribute = values[1];
                    } else {
                        set = values[0];
                        if (values[1].indexOf("[") >= 0) {
                            //说明是固定项次的序列利项目
                            if (values[1].indexOf("]") > 0) {
                                //说明[]配对的
                                String tmp = values[1].substring(values[1].indexOf("[") + 1, values[1].indexOf("]"));
                                // The text between the first '[' and the first ']' must not
                                // contain another '[', so "amt[[2]" is rejected. A non-numeric
                                // index such as "amt[x]" fails in parseInt with
                                // NumberFormatException.
                                if (tmp.indexOf("[") >= 0)
                                    //说明[]是重叠的
                                    throw new IllegalArgumentException("无法对申报校验规则的节点：" + content + " 进行解析,其中的[和]不匹配！");
                                else {
                                    type = INNER_ITEM_INDEX;
                                    itemIndex = Integer.parseInt(tmp);
                                    // The item name is the text before '[', e.g. "amt[2]" gives
                                    // item "amt" and itemIndex 2.
                                    item = values[1].substring(0, values[1].indexOf("["));
                                }
                            } else
                                //说明[]不是配对的
                                throw new IllegalArgumentException("无法对申报校验规则的节点：" + content + " 进行解析,其中的[和]不匹配！");
                        } else {
                            type = INNER_ITEM;
                            item = values[1];
                        }
                    }
                    break;
                case 3://这是另外一个域对象Set的内部数据
                    // Three parts always mean another object's set item. The first character of
                    // the first part is dropped as the marker without being checked, so
                    // ${#obj.rows.amt} gives domainObjId "obj".
                    domainObjId = values[0].substring(1);
                    set = values[1];
                    if (values[2].indexOf("[") >= 0) {
                        //说明是固定项次的序列利项目
                        if (values[2].indexOf("]") > 0) {
                            //说明[]配对的
                            String tmp = values[2].substring(values[2].indexOf("[") + 1, values[2].indexOf("]"));
                            if (tmp.indexOf("[") >= 0)
                                //说明[]是重叠的
                                throw new IllegalArgumentException("无法对申报校验规则的节点：" + content + " 进行解析,其中的[和]不匹配！");
                            else {
                                type = OUTER_ITEM_INDEX;
                                itemIndex = Integer.parseInt(tmp);
                                item = values[2].substring(0, values[2].indexOf("["));
                            }
                        } else
                            //说明[]不是配对的
                            throw new IllegalArgumentException("无法对申报校验规则的节点：" + content + " 进行解析,其中的[和]不匹配！");
                    } else {
                        type = OUTER_ITEM;
                        item = values[2];
                    }
                    break;
                // Four or more parts, such as ${a.b.c.d}, cannot be parsed.
                default:
                    throw new IllegalArgumentException("无法对申报校验规则的节点：" + content + " 进行解析！");
            }
        }

        public final String getAttribute() {
            return attribute;
        }

        public final void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public final String getContent() {
            return content;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final String getDomainObjId() {
            return domainObjId;
        }

        public final void setDomainObjId(String domainObjId) {
            this.domainObjId = domainObjId;
        }

        public final String getItem() {
            return item;
        }

        public final void setItem(String item) {
            this.item = item;
        }

        public final int getItemIndex() {
            return itemIndex;
        }

        public final int getType() {
            return type;
        }

        public final String getSet() {
            return set;
        }

        public final void setSet(String set) {
            this.set = set;
        }

        public final String getValue() {
            return value;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        public String toString() {
            return new StringBuffer()
                .append("[Node:content=\"").append(getContent())
                .append("\",Node:type=").append(type)
                .append(",Node:value=\"").append(getValue() == null ? "" : getValue())
                .append("\"]")
                .toString();
        }

    }

    /**
     * 该方法的主要功能是对表达式expression进行解析，得到与之相关的节点集合
     * @return Map
     */
    private Map parseRule(String expression) {
        Map nodes = new HashMap();
        // A null or blank expression gives an empty map, so getNodes works and a validation rule's
        // generateRule returns the expression unchanged.
        if (expression == null || expression.trim().length() <= 0)
            return nodes;
        String theExpression = expression;
        if (getTypeValue() == INNER_CALCULATE) {
            //处理计算规则
            int index = expression.indexOf("=");
            if (index <= 0 || index == expression.length() - 1)
                throw new IllegalArgumentException("计算规则：" + expression + "中\"=\"不匹配！");
            calExpression = expression.substring(index + 1).trim();
            if (calExpression.length() <= 0)
                throw new IllegalArgumentException("计算规则：" + expression + "中没有计算式！");
            calVarName = expression.substring(0, index).trim();
            if (calVarName.length() <= 0)
                throw new IllegalArgumentException("计算规则：" + expression + "中计算变量名称为空！");
            // A target written as ${name} is an attribute, and calVarAttrName holds the inner
            // name, e.g. "total"; any other target is a plain variable.
            if (calVarName.startsWith("${") && calVarName.endsWith("}")) {
                calVarType = CALCULATE_VAR_ATTRIBUTE;
                calVarAttrName = calVarName.substring(2, calVarName.length() - 1);
            } else {
                calVarType = CALCULATE_VAR_NORMAL;
            }
            theExpression = calExpression;
        }

        int tagstart = 0;
        int tagend = 0;
        String content = "";
        tagstart = theExpression.indexOf("${");
        // Scans from each "${" to the next '}' and resumes just past it, collecting placeholders
        // left to right.
        for (; tagstart >= 0; tagstart = theExpression.indexOf("${", tagend)) {
            tagend = theExpression.indexOf('}', tagstart);
            // indexOf gives -1 when no '}' follows, so an unclosed "${a" is rejected.
            if (tagend <= 0)
                throw new IllegalArgumentException("校验规则：" + expression + "中{和}不匹配！");
            content = theExpression.substring(tagstart, tagend + 1);
            // A second "${" before the closing '}', as in "${a+${b}", means the braces are
            // unbalanced.
            if (content.indexOf("${", 2) > 0)
                throw new IllegalArgumentException("校验规则：" + expression + "中{和}不匹配！");
            // Repeated placeholders share one Node, so one value fills every occurrence.
            if (!nodes.containsKey(content))
                nodes.put(content, new Node(content));
            tagend = tagend + 1;
        }
        return nodes;
    }
}
