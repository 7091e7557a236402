/*
 * Wraps one configured domain object: a main DataSet holding its attributes and a map of set
 * DataSets holding its repeated rows, with the configuration looked up again on every call from
 * DomainObjConfigMgr by the object's id. Reference names from the configuration are turned into
 * DataSet column names through each attribute's or item's relating value before any read or write.
 * On top of this access layer it builds the configured business handler wrapped by spies, runs
 * field validators over the attributes and every set row, and evaluates expression rules. Each
 * rule's nodes are filled with attribute values, set column totals or single row values, and the
 * generated expression is handed to Equation. Each set DataSet keeps one cursor that validation,
 * rule evaluation and toString all move, so a caller cannot rely on a set's current row surviving
 * those calls.
 */
package com.neusoft.tax.common.datamodel.data;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.tax.common.datamodel.business.IBusinessHandler;
import com.neusoft.tax.common.datamodel.config.domainObj.Attribute;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfig;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfigMgr;
import com.neusoft.tax.common.datamodel.config.domainObj.Item;
import com.neusoft.tax.common.datamodel.config.domainObj.Rule;
import com.neusoft.tax.common.datamodel.config.domainObj.Set;
import com.neusoft.tax.common.datamodel.config.domainObj.Var;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfigMgr;
import com.neusoft.tax.common.datamodel.exception.AttributeNameInvalidationException;
import com.neusoft.tax.common.datamodel.exception.ItemNameInvalidationException;
import com.neusoft.tax.common.datamodel.exception.SetNameInvalidationException;
import com.neusoft.tax.common.datamodel.exception.ValidateException;
import com.neusoft.tax.common.datamodel.spy.ISpy;
import com.neusoft.tax.common.datamodel.spy.SpyLeader;
import com.neusoft.tax.common.datamodel.util.Equation;
import com.neusoft.tax.common.datamodel.util.MathUtil;
import com.neusoft.tax.common.datamodel.util.StringUtil;
import com.neusoft.tax.common.datamodel.validator.AttributeFaultInfo;
import com.neusoft.tax.common.datamodel.validator.DomainObjFaultInfo;
import com.neusoft.tax.common.datamodel.validator.ISetFilter;
import com.neusoft.tax.common.datamodel.validator.IValidator;
import com.neusoft.tax.common.datamodel.validator.LineFaultInfo;
import com.neusoft.tax.common.datamodel.validator.SetFaultInfo;
import com.neusoft.tax.common.datamodel.validator.ValidatorMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only the id and the data; names, descriptions, attributes, sets, rules and spies all come
 * from the DomainObjConfig registered under the id.
 */
public class DomainObj implements IDomainObj {
    private static final long serialVersionUID = 1L;
    /**
     * Key into DomainObjConfigMgr; every config-based method depends on it, so it is required by
     * the constructor.
     */
    private String id = null;
    /**
     * Row that holds the attribute values, addressed by each attribute's relating column name.
     */
    private DataSet mainDataset = null;
    /**
     * Set DataSets keyed by the set reference id used in the configuration; lookups by an unknown
     * id give null from getSetData.
     */
    private HashMap setDataSets = null;
    private String[] appendDomainObjIDs = null;

    /**
     * @param id
     *            领域对象的id
     * @param mainDataSet
     *            领域对象的主数据
     * @param setDataSets
     *            领域对象的所set数据
     */
    public DomainObj(String id, DataSet mainDataSet, HashMap setDataSets) {
        // Both id and main data are required because nearly every method dereferences them; a null
        // set map is instead replaced by an empty one.
        if (id == null) {
            throw new IllegalArgumentException("领域对象的id不能为空！");
        }
        if (mainDataSet == null) {
            throw new IllegalArgumentException("领域对象的主数据不能为空！");
        }
        this.id = id;
        this.mainDataset = mainDataSet;
        // After this line the map is never null, so getSetData can call containsKey without a
        // check.
        this.setDataSets = setDataSets != null ? setDataSets : new HashMap();
    }

    // **************************1、领域对象的基本信息************************//
    public final String getId() {
        return id;
    }

    /**
     * The name and description are read from the configuration, not from the data, so they change
     * if the registered config for this id changes.
     */
    public final String getName() {
        return DomainObjConfigMgr.getInstance().getDomainObjConfig(id)
                .getName();
    }

    public String getDescription() {
        return DomainObjConfigMgr.getInstance().getDomainObjConfig(id)
                .getDescription();
    }

    // **************************2、基本dataset内容维护************************//
    public final Object getAttrValue(String refName) {
        // Only names declared in the configuration are accepted; the reference name is then mapped
        // to the DataSet column through its relating value.
        if (!this.containsAttribute(refName)) {
            throw new AttributeNameInvalidationException(refName);
        }
        // Example: an attribute configured with reference name "a1" and relating "COL_A" reads
        // column "COL_A" of the main DataSet.
        return mainDataset.getObject(getAttrConfig(refName).getRelating());
    }

    public int getAttrType(int i) {
        return mainDataset.getDataSetMetaData().getAttrType(i);
    }

    /**
     * The name goes through getAttributeRelating, so an undeclared name passes null to the
     * metadata lookup instead of raising AttributeNameInvalidationException.
     */
    public int getAttrType(String refName) {
        return mainDataset.getDataSetMetaData().getAttrType(
                getAttributeRelating(refName));
    }

    public String getAttrTypeName(int i) {
        return mainDataset.getDataSetMetaData().getAttrTypeName(i);
    }

    public String getAttrTypeName(String refName) {
        return mainDataset.getDataSetMetaData().getAttrTypeName(
                getAttributeRelating(refName));
    }

    /**
     * Checks the configuration only, not whether the main DataSet actually has the column.
     */
    public final boolean containsAttribute(String refName) {
        return getDomainObjConfig().getAttributes().containsKey(refName);
    }

    public final boolean containsSet(String refId) {
        return getDomainObjConfig().getSets().containsKey(refId);
    }

    /**
     * Same check and relating lookup as getAttrValue, so reads and writes always use the same
     * column for a reference name.
     */
    public final void setAttrValue(String refName, Object value) {
        if (!this.containsAttribute(refName)) {
            throw new AttributeNameInvalidationException(refName);
        }
        mainDataset.setObject(getAttrConfig(refName).getRelating(), value);
    }

    /**
     * Returns null, not an exception, for an id with no DataSet; the navigation methods below rely
     * on this null to decide when to throw.
     */
    public final DataSet getSetData(String refId) {
        if (setDataSets.containsKey(refId))
            return (DataSet) setDataSets.get(refId);
        return null;
    }

    /**
     * The order of the returned array follows the HashMap's iteration order, not the configured
     * set order.
     */
    public final DataSet[] getAllSetDatas() {
        if (setDataSets != null) {
            DataSet[] tmp = new DataSet[setDataSets.size()];
            setDataSets.values().toArray(tmp);
            return tmp;
        } else
            return new DataSet[0];
    }

    public final DataSet getMainData() {
        return this.mainDataset;
    }

    public final String[] getAttributeNames() {
        String[] names = new String[this.getDomainObjConfig().getAttributes()
                .keySet().size()];
        this.getDomainObjConfig().getAttributes().keySet().toArray(names);
        return names;
    }

    /**
     * Resolves a set item's reference name to its DataSet column, throwing a distinct exception
     * for an unknown set and for an unknown item.
     */
    public final String getItemRelating(String setRefId, String itemRefName) {
        Set set = getSetConfig(setRefId);
        if (set == null) {
            throw new SetNameInvalidationException(setRefId);
        }
        Item item = set.getItem(itemRefName);
        if (item == null) {
            throw new ItemNameInvalidationException(itemRefName);
        }
        return item.getRelating();
    }

    /**
     * Unlike getAttrValue, an unknown attribute gives null here rather than an exception.
     */
    public final String getAttributeRelating(String refName) {
        Attribute attribute = getAttrConfig(refName);
        if (attribute == null)
            return null;
        return attribute.getRelating();
    }

    /**
     * Gives null both when no ids were stored and when the stored array is empty.
     */
    public final String[] getAppendDomainObjIDs() {
        if (this.appendDomainObjIDs == null
                || this.appendDomainObjIDs.length == 0) {
            return null;
        }
        String[] tmp = new String[this.appendDomainObjIDs.length];
        Arrays.fill(tmp, 0, this.appendDomainObjIDs.length,
                this.appendDomainObjIDs);
        return tmp;
    }

    /**
     * Unlike the other cursor methods, an unknown set id is silently ignored here instead of
     * raising SetNameInvalidationException.
     */
    public void moveFirst(String setRefId) {
        if (getSetData(setRefId) != null)
            getSetData(setRefId).moveFirst();
    }

    /**
     * This and the following cursor and row methods share one pattern: delegate to the set's
     * DataSet, or throw SetNameInvalidationException when getSetData returns null.
     */
    public void moveLast(String setRefId) {
        if (getSetData(setRefId) != null)
            getSetData(setRefId).moveLast();
        else
            throw new SetNameInvalidationException(setRefId);

    }

    public boolean moveTo(String setRefId, int row) {
        if (getSetData(setRefId) != null)
            return getSetData(setRefId).moveTo(row);
        else
            throw new SetNameInvalidationException(setRefId);
    }

    public boolean previous(String setRefId) {
        if (getSetData(setRefId) != null)
            return getSetData(setRefId).previous();
        else
            throw new SetNameInvalidationException(setRefId);
    }

    public boolean next(String setRefId) {
        if (getSetData(setRefId) != null)
            return getSetData(setRefId).next();
        else
            throw new SetNameInvalidationException(setRefId);
    }

    /**
     * Returns whatever DataSet.insertRow returns; the new row's position depends on the DataSet.
     */
    public int insertRow(String setRefId) {
        if (getSetData(setRefId) != null)
            return this.getSetData(setRefId).insertRow();
        throw new SetNameInvalidationException(setRefId);
    }

    public void deleteRow(String setRefId) {
        if (getSetData(setRefId) != null)
            getSetData(setRefId).deleteRow();
        else
            throw new SetNameInvalidationException(setRefId);
    }

    public int getRowCount(String setRefId) {
        if (getSetData(setRefId) != null)
            return getSetData(setRefId).getRowCount();
        else
            throw new SetNameInvalidationException(setRefId);
    }

    public int getCurrentRow(String setRefId) {
        if (getSetData(setRefId) != null)
            return getSetData(setRefId).getCurrentRow();
        else
            throw new SetNameInvalidationException(setRefId);
    }

    /**
     * The item reference name is resolved to its column first, so an unknown item raises
     * ItemNameInvalidationException before the DataSet is asked.
     */
    public int getItemIndex(String setRefId, String itemRefName) {
        if (getSetData(setRefId) != null) {
            return getSetData(setRefId).getColumnIndex(
                    getItemRelating(setRefId, itemRefName));
        } else {
            throw new SetNameInvalidationException(setRefId);
        }
    }

    /**
     * Reads the item in the set DataSet's current row, so the cursor must be positioned first, for
     * example with moveTo.
     */
    public Object getItemValue(String setRefId, String itemRefName) {
        if (getSetData(setRefId) != null) {
            return getSetData(setRefId).getObject(
                    getItemRelating(setRefId, itemRefName));
        } else
            throw new SetNameInvalidationException(setRefId);
    }

    /**
     * The set is checked against the configuration rather than against the loaded data, so a
     * configured set with no DataSet passes both checks.
     */
    public final void setItemValue(String setRefId, String itemRefName,
            Object value) {
        if (!this.containsSet(setRefId)) {
            throw new SetNameInvalidationException(setRefId);
        }
        // Checked here so an unknown item raises the item exception before getItemRelating is
        // reached.
        if (this.getSetConfig(setRefId).getItem(itemRefName) == null)
            throw new ItemNameInvalidationException(itemRefName);
        this.getSetData(setRefId).setObject(
                getItemRelating(setRefId, itemRefName), value);
    }

    /**
     * The type lookups by set have no set check, so an unknown set id fails on the null DataSet
     * returned by getSetData.
     */
    public int getItemType(String setRefId, int i) {
        return getSetData(setRefId).getDataSetMetaData().getAttrType(i);
    }

    public int getItemType(String setRefId, String itemRefName) {
        return getSetData(setRefId).getDataSetMetaData().getAttrType(
                getItemRelating(setRefId, itemRefName));
    }

    public String getItemTypeName(String setRefId, int i) {
        return getSetData(setRefId).getDataSetMetaData().getAttrTypeName(i);
    }

    public String getItemTypeName(String setRefId, String itemRefName) {
        return getSetData(setRefId).getDataSetMetaData().getAttrTypeName(
                getItemRelating(setRefId, itemRefName));
    }

    /**
     * Reads by column position rather than by item reference name, in the set's current row.
     */
    public Object getItemValue(String setRefId, int number) {
        if (getSetData(setRefId) != null) {
            return getSetData(setRefId).getObject(number);
        } else
            throw new SetNameInvalidationException(setRefId);
    }

    /**
     * Returns the names of the configured sets in the order of getAllSets; validate walks sets in
     * this order.
     */
    public String[] getSetNames() {
        Set[] sets = this.getDomainObjConfig().getAllSets();
        String[] tmp = new String[sets.length];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = sets[i].getName();
        }
        return tmp;
    }

    /**
     * Item names come from the configuration, so they list configured items even if the DataSet
     * has more columns.
     */
    public String[] getItemNames(String setRefId) {
        Set set = this.getSetConfig(setRefId);
        if (set == null)
            throw new SetNameInvalidationException(setRefId);
        Item[] items = set.getAllItems();
        String[] tmp = new String[items.length];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = items[i].getName();
        }
        return tmp;
    }

    // **************************3、得到领域对象的BusinessHandler************************//
    public final IBusinessHandler getBusinessHandler()
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        // An empty or missing handler class name is reported as InstantiationException, the same
        // checked type that newInstance can throw.
        if (StringUtil.isNull(this.getDomainObjConfig().getBusinessHandler())) {
            throw new InstantiationException("id为："
                    + this.getId()
                    + "的领域对象，没有配置业务处理对象！");
        }
        // The class needs a public no-argument constructor because it is created reflectively with
        // newInstance.
        IBusinessHandler handler = (IBusinessHandler) Class.forName(
                this.getDomainObjConfig().getBusinessHandler()).newInstance();
        // The handler is bound to this object before any spy wraps it, so the wrapped handler
        // works on the same data.
        handler.setDomainObj(this);
        // getSpys must not return null because size() is called on it; an empty list leaves the
        // handler unwrapped.
        List spyClassNames = this.getDomainObjConfig().getSpys();
        if (spyClassNames.size() > 0) {
            ISpy[] spys = new ISpy[spyClassNames.size()];
            Object obj = null;
            for (int i = 0; i < spys.length; i++) {
                obj = Class.forName(spyClassNames.get(i).toString())
                        .newInstance();
                // A class that does not implement ISpy aborts the whole build with
                // InstantiationException naming that class, so no partially wrapped handler is
                // returned.
                if (obj instanceof ISpy) {
                    spys[i] = (ISpy) Class.forName(
                            spyClassNames.get(i).toString()).newInstance();
                } else {
                    StringBuffer buffer = new StringBuffer("id为：")
                            .append(this.getId())
                            .append("的领域对象的业务监听类,")
                            .append("className为：")
                            .append(spyClassNames.get(i).toString()).append(
                                    "的类，没有实现");
                    throw new InstantiationException(buffer.append(
                            ISpy.class.getName()).append("接口！").toString());
                }
            }
            // Spies keep the configuration order; monitor returns an object that must still be
            // castable to IBusinessHandler.
            SpyLeader spyLeader = new SpyLeader(spys);
            handler = (IBusinessHandler) spyLeader.monitor(handler);
        }
        return handler;
    }

    // **************************4、对当前领域对象进行校验************************//
    public final DomainObjFaultInfo validate() throws ValidateException {
        // A missing validator manager is turned into ValidateException so callers only handle one
        // failure type.
        ValidatorMgr validatorMgr = ValidatorMgr.getInstance();
        if (validatorMgr == null) {
            throw new ValidateException("无法获取校验器管理类的实例！");
        }
        /** 1、对基本属性域进行校验 * */
        List attrInfos = new ArrayList();
        // Attribute checks run first and set checks second; both results end up in one
        // DomainObjFaultInfo.
        String[] attrNames = this.getAttributeNames();

        for (int i = 0; i < attrNames.length; i++) {
            // Each attribute lists validator names it depends on; each one is run in turn on the
            // attribute's value.
            String[] depends = this.getDomainObjConfig().getAttribute(
                    attrNames[i]).getDependStrs();
            StringBuffer tmp = new StringBuffer();
            for (int j = 0; j < depends.length; j++) {
                // Only the vars whose belong value equals the current validator name are passed to
                // it, so one attribute can carry vars for several validators.
                Map vars = new HashMap();
                Iterator it = getAttrConfig(attrNames[i]).getVars().iterator();
                while (it.hasNext()) {
                    Var var = (Var) it.next();
                    if (var.getBelong().equals(depends[j])) {
                        vars.put(var.getName(), var.getValue());
                    }
                }
                // All validators of an attribute run even after one fails; each failure message is
                // appended followed by ";".
                String info = validateAField(validatorMgr,
                        this.getAttrValue(attrNames[i]),
                        getAttrConfig(attrNames[i]).getDescription(),
                        depends[j], vars, ValidatorConfigMgr.getInstance());
                if (info != null) {
                    tmp.append(info).append(";");
                }
            }
            // An attribute yields an AttributeFaultInfo only when at least one of its validators
            // reported a message.
            if (tmp.length() > 0) {
                attrInfos
                        .add(new AttributeFaultInfo(getAttrConfig(attrNames[i])
                                .getDescription(), tmp.toString()));
            }
        }
        /** 2、对集合域属性域进行校验 * */
        List setInfos = new ArrayList();
        // Sets are checked row by row; each row collects the messages of every item and every
        // validator for that row.
        String[] setNames = this.getSetNames();
        for (int i = 0; i < setNames.length; i++) {
            List lineInfos = new ArrayList();
            // The cursor is reset, and next is called once per counted row, so each pass of the k
            // loop reads the row the cursor has just moved to.
            this.moveFirst(setNames[i]);
            // The row count is read again on each pass, so it must not change while validating.
            for (int k = 0; k < this.getRowCount(setNames[i]); k++) {
                this.next(setNames[i]);
                String[] itemNames = this.getItemNames(setNames[i]);
                StringBuffer tmp = new StringBuffer();
                for (int j = 0; j < itemNames.length; j++) {
                    Item item = this.getSetConfig(setNames[i]).getItem(
                            itemNames[j]);
                    String[] depends = item.getDependStrs();
                    for (int h = 0; h < depends.length; h++) {
                        Map vars = new HashMap();
                        Iterator it = item.getVars().iterator();
                        while (it.hasNext()) {
                            Var var = (Var) it.next();
                            if (var.getBelong().equals(depends[h])) {
                                vars.put(var.getName(), var.getValue());
                            }
                        }
                        String info = validateAField(validatorMgr, this
                                .getItemValue(setNames[i], item.getName()),
                                item.getDescription(), depends[h], vars,
                                ValidatorConfigMgr.getInstance());
                        if (info != null) {
                            tmp.append(info).append(";");
                        }
                    }
                }
                if (tmp.length() > 0) {
                    lineInfos.add(new LineFaultInfo(k + 1, tmp.toString()));
                }
            }
            // A set appears in the result only if at least one of its rows failed.
            if (lineInfos.size() > 0) {
                setInfos.add(new SetFaultInfo(getSetConfig(setNames[i])
                        .getDescription(), lineInfos));
            }
        }

        /** 3、进行结果处理 * */
        if (setInfos.size() > 0 || attrInfos.size() > 0) {
            return new DomainObjFaultInfo(this.getId(), attrInfos, setInfos,
                    this.getDomainObjConfig().getDescription());
        } else {
            return null;
        }
    }

    // **************************5、对当前领域对象的规则进行校验************************//
    public List validateInnerRules() throws ValidateException {
        // Inner rules get no outer map, so an inner rule with an outer node ends in
        // getOuterDomainObj's IllegalStateException.
        return validateRules(null, Rule.INNER_VALIDATE);
    }

    public List validateOuterRules(Map domainObjs)
            throws ValidateException {
        // A null map is rejected before any rule runs.
        if (domainObjs == null)
            throw new ValidateException("进行外部规则的校验时，外部对象的Map不能为空！");
        return validateRules(domainObjs, Rule.OUTER_VALIDATE);
    }

    // **************************6、对当前领域内部规则的运算************************//
    public Map caculateInnerRules() throws ValidateException {
        // Maps each rule's calculated variable name to its result as a Double, for every
        // INNER_CALCULATE rule in configuration order.
        Map resultMap = new HashMap();
        Equation equation = new Equation();
        for (Iterator it = this.getDomainObjConfig().getRules().iterator(); it
                .hasNext();) {
            Rule rule = (Rule) it.next();
            // Only calculation rules are evaluated here, and only inner node types are accepted.
            // Outer references end in a ValidateException.
            if (rule.getTypeValue() != Rule.INNER_CALCULATE)
                continue;
            // Node values are cleared before being filled so nothing left from an earlier
            // evaluation of the same rule object leaks into this one.
            rule.clearNodeValue();
            for (Iterator it2 = rule.getNodes(); it2.hasNext();) {
                Rule.Node node = (Rule.Node) it2.next();
                Map cacheNodes = new HashMap();// 用作节点值的缓存
                Rule.Node tmp = (Rule.Node) cacheNodes.get(node.getContent());
                if (tmp != null) {// 缓存中已经包含此节点的值了
                    node.setValue(tmp.getValue());
                    continue;
                }

                // Each node is turned into a string value: an attribute's own value, the filtered
                // column total of a set, or one row's value of a set.
                switch (node.getType()) {
                case Rule.Node.INNER_ATTRIBUTE:
                    node.setValue(this.getAttrValue(node.getAttribute())
                            .toString());
                    break;
                case Rule.Node.INNER_ITEM:
                    // Filters are looked up by set and item joined with a dot; for set "S1" and
                    // item "amt" the key is "S1.amt", and no entry means every row counts.
                    node.setValue(String.valueOf(getItemTotal(this, node
                            .getSet(), node.getItem(), (ISetFilter) rule
                            .getSetFilters().get(
                                    node.getSet() + "." + node.getItem()))));
                    break;
                case Rule.Node.INNER_ITEM_INDEX:
                    // Reads one numbered row; getItemRowValue throws ValidateException when the
                    // set has fewer rows than that number.
                    node.setValue(String.valueOf(getItemRowValue(this, node.getSet(), node.getItem(),
                            node.getItemIndex(), (ISetFilter) rule.getSetFilters().get(
                                    node.getSet() + "." + node.getItem()))));
                    break;
                default:
                    throw new ValidateException("不支持的节点类型!-"
                            + node.getContent());
                }
                cacheNodes.put(node.getContent(), node);
            }
            // result[0] holds the value and result[1] equal to "0" marks an expression that
            // Equation could not evaluate.
            String[] result = equation.evalResult(rule.generateRule(), 0, 0);
            if (result[1].equals("0"))
                throw new ValidateException(rule.getExpression() + "无法执行！");
            // 将计算结果保存起来：
            if (rule.getCalVarType() == Rule.CALCULATE_VAR_ATTRIBUTE) {
                // Writing into the main DataSet means rules later in the configuration that read
                // this attribute see the new value.
                setAttrValue(rule.getCalVarAttrName(), Double
                        .valueOf(result[0]));
            }
            // The result is put in the map even when it was also written into an attribute.
            resultMap.put(rule.getCalVarName(), Double.valueOf(result[0]));
        }
        return resultMap;
    }

    // **************************7、对象内容的toString()的信息输出************************//
    public String toString() {
        // Prints the configuration first and then the data: every attribute and every row of every
        // configured set.
        DomainObjConfig config = this.getDomainObjConfig();
        Iterator it;
        StringBuffer sb = new StringBuffer();
        sb.append("\nConfigInfo：").append(
                new StringBuffer("\n        id=").append(config.getId())
                        .toString()).append(
                new StringBuffer("\n        name=").append(config.getName())
                        .toString()).append(
                new StringBuffer("\n        businessHandler=").append(
                        config.getBusinessHandler()).toString()).append(
                new StringBuffer("\n        handlerSpys=").append(
                        config.getSpys()).toString()).append(
                new StringBuffer("\n        description=").append(
                        config.getDescription()).toString()).append("\n");
        sb.append("\nDataInfo:");
        sb.append("\n  1、attributes");
        // Every configured attribute is read through getAttrValue, so a configured attribute
        // without a matching column fails here.
        for (it = config.getAttributes().keySet().iterator(); it.hasNext();) {
            String key = it.next().toString();
            sb.append(new StringBuffer("\n     ").append(key).append(":")
                    .append(this.getAttrValue(key)).toString());
        }
        sb.append("\n  2、sets");
        for (it = config.getSets().keySet().iterator(); it.hasNext();) {
            Set set = this.getSetConfig(it.next().toString());
            DataSet dataSet = this.getSetData(set.getName());
            sb.append(new StringBuffer("\n     ").append(set.getName()).append(
                    ":").toString());
            // Walks each set's DataSet with moveFirst and next, which leaves that set's cursor
            // moved after toString returns.
            dataSet.moveFirst();
            while (dataSet.next()) {
                sb.append("\n");
                for (Iterator it2 = set.getItems().values().iterator(); it2
                        .hasNext();) {
                    Item item = (Item) it2.next();
                    sb.append(new StringBuffer("      ").append(item.getName())
                            .append(":").append(
                                    dataSet.getObject(item.getRelating()))
                            .toString());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Looked up on every call rather than cached, so all methods see whatever config the manager
     * currently holds for this id.
     */
    public final DomainObjConfig getDomainObjConfig() {
        return DomainObjConfigMgr.getInstance().getDomainObjConfig(
                this.getId());
    }

    /** 如果不能根据id在Map中取出一个领域对象，将抛出一个异常 ****** */
    private IDomainObj getOuterDomainObj(Map domainObjs, String domainObjId) {
        // Called only for outer nodes; a null map is what validateInnerRules passes in.
        if (domainObjs == null) {
            throw new IllegalStateException("没有提供附属领域对象，无法进行外部关联校验！");
        }
        IDomainObj domainObj = (IDomainObj) domainObjs.get(domainObjId);
        if (domainObj == null) {
            throw new IllegalStateException("附属领域对象的Map中，没有id为："
                    + domainObjId + "的领域对象！");
        }
        return domainObj;
    }

    /** 将校验规则中的表达式中的变量转化成实际的值，然后进行规则校验 ****** */
    private List validateRules(Map domainObjs, int ruleType)
            throws ValidateException {
        // Collects the error message of every rule of the requested type whose expression
        // evaluated to 0, in configuration order; an empty list means all passed.
        List errorMsg = new ArrayList();
        Equation equation = new Equation();
        for (Iterator it = this.getDomainObjConfig().getRules().iterator(); it
                .hasNext();) {
            Rule rule = (Rule) it.next();
            // Inner and outer rules are kept apart by type, so each call runs only one kind.
            if (rule.getTypeValue() != ruleType)
                continue;
            // The same Rule objects come from the shared configuration, so their node values are
            // overwritten on every evaluation.
            rule.clearNodeValue();
            for (Iterator it2 = rule.getNodes(); it2.hasNext();) {
                Rule.Node node = (Rule.Node) it2.next();
                Map cacheNodes = new HashMap();// 用作节点值的缓存
                Rule.Node tmp = (Rule.Node) cacheNodes.get(node.getContent());
                if (tmp != null) {// 缓存中已经包含此节点的值了
                    node.setValue(tmp.getValue());
                    continue;
                }

                switch (node.getType()) {
                case Rule.Node.INNER_ATTRIBUTE:
                    node.setValue(this.getAttrValue(node.getAttribute())
                            .toString());
                    break;
                case Rule.Node.INNER_ITEM:
                    node.setValue(String.valueOf(getItemTotal(this, node
                            .getSet(), node.getItem(), (ISetFilter) rule
                            .getSetFilters().get(
                                    node.getSet() + "." + node.getItem()))));
                    break;
                case Rule.Node.INNER_ITEM_INDEX:
                    node.setValue(String.valueOf(getItemRowValue(this, node.getSet(), node.getItem(),
                            node.getItemIndex(), (ISetFilter) rule.getSetFilters().get(
                                    node.getSet() + "." + node.getItem()))));
                    break;
                // Outer nodes read from another domain object taken from the map by the node's
                // domain object id.
                case Rule.Node.OUTER_ATTRIBUTE:
                    node.setValue(getOuterDomainObj(domainObjs,
                            node.getDomainObjId()).getAttrValue(
                            node.getAttribute()).toString());
                    break;
                case Rule.Node.OUTER_ITEM:
                    // Outer filter keys start with "#" and the domain object id; for object "D2",
                    // set "S1" and item "amt" the key is "#D2.S1.amt".
                    node.setValue(String.valueOf(getItemTotal(
                            getOuterDomainObj(domainObjs,
                                    node.getDomainObjId()), node.getSet(), node
                                    .getItem(), (ISetFilter) rule
                                    .getSetFilters().get(
                                            "#" + node.getDomainObjId() + "."
                                                    + node.getSet() + "."
                                                    + node.getItem()))));
                    break;
                case Rule.Node.OUTER_ITEM_INDEX:
                    node.setValue(String.valueOf(getItemRowValue(
                            getOuterDomainObj(domainObjs,
                                    node.getDomainObjId()), node.getSet(), node
                                    .getItem(), node.getItemIndex(),
                            (ISetFilter) rule.getSetFilters().get(
                                    "#" + node.getDomainObjId() + "."
                                            + node.getSet() + "."
                                            + node.getItem()))));
                    break;
                default:
                    throw new ValidateException("不支持的节点类型!-"
                            + node.getContent());
                }
                cacheNodes.put(node.getContent(), node);
            }
            // Evaluation failure is reported as ValidateException and stops the remaining rules,
            // unlike a false result, which only adds a message.
            String[] result = equation.evalResult(rule.generateRule(), 0, 0);
            if (result[1].equals("0"))
                throw new ValidateException(rule.getExpression() + "无法执行！");
            // result[0] must be an integer string here, since Integer.parseInt throws
            // NumberFormatException on a value such as "1.0".
            if (Integer.parseInt(result[0]) == 0)// 校验失败
                errorMsg.add(rule.getErrorMsg());
        }
        return errorMsg;
    }

    /** 得到指定集合域中指定属性域的和 ********************** */
    private static double getItemTotal(IDomainObj domainObj, String setName,
            String itemName, ISetFilter setFilter) throws ValidateException {
        // Sums one item over the rows that pass the filter; the set's cursor ends on the last row
        // visited.
        domainObj.moveFirst(setName);
        int rows = domainObj.getRowCount(setName);
        double total = 0.0;
        for (int i = 0; i < rows; i++) {
            // Rows are passed to moveTo as 1 to rowCount; with 3 rows the calls are moveTo 1, 2
            // and 3.
            domainObj.moveTo(setName, (i + 1));
            if (setFilter == null
                    || setFilter.isValid(new SetLine(domainObj
                            .getSetData(setName)))) {
                total = MathUtil.add(total, getItemDoubleValue(domainObj,
                        setName, itemName));
            }
        }
        // Example: rows holding 1.005 and 2 sum to 3.005, which is then rounded by MathUtil.round
        // to two decimal places.
        return MathUtil.round(total, 2);
    }

    /** 得到指定集合域中指定行的属性域的值 ********************** */
    private static double getItemRowValue(IDomainObj domainObj, String setName,
            String itemName, int rowNum, ISetFilter setFilter)
            throws ValidateException {
        // Only the upper bound is checked: with 3 rows, rowNum 5 raises ValidateException that
        // names both numbers.
        if (domainObj.getRowCount(setName) < rowNum)
            throw new ValidateException("获取id为：" + domainObj.getId()
                    + "的领域对象中Set名称为：" + setName + "的第 " + rowNum
                    + " 行数据失败，该set只有" + domainObj.getRowCount(setName)
                    + "行数据！");
        // The cursor is left on the requested row after the call.
        domainObj.moveTo(setName, rowNum);
        if (setFilter == null
                || setFilter.isValid(new SetLine(domainObj.getSetData(setName)))) {
            return getItemDoubleValue(domainObj, setName, itemName);
        }
        // A row rejected by the filter counts as 0, so it adds nothing when the rule expression
        // sums values.
        return 0;
    }

    private static double getItemDoubleValue(IDomainObj domainObj,
            String setName, String itemName) {
        // The value must be non-null and either a Double or text that Double.parseDouble accepts,
        // such as "12.5"; otherwise a runtime exception escapes.
        Object value = domainObj.getItemValue(setName, itemName);
        double result = 0;
        if (value instanceof Double) {
            result = ((Double) value).doubleValue();
        } else {
            result = Double.parseDouble(value.toString());
        }
        return result;
    }

    private final Attribute getAttrConfig(String refName) {
        return this.getDomainObjConfig().getAttribute(refName);
    }

    private final Set getSetConfig(String refName) {
        return this.getDomainObjConfig().getSet(refName);
    }

    /**
     * 对一个域属性进行校验；
     *
     * @param validatorMgr
     *            校验器的管理中心；
     * @param fieldValue
     *            属性值；
     * @param fieldName
     *            属性的描述
     * @param validatorName
     *            校验的名称；
     * @param vars
     *            该校验器要使用的变量；
     * @param validatorConfigMgr
     *            校验配置文件的管理中心；
     * @return 所有校验器, 有一个不通过时：就返回该校验信息； 否则，在所有的校验都通过后，返回null
     */
    private String validateAField(ValidatorMgr validatorMgr, Object fieldValue,
            String fieldName, String validatorName, Map vars,
            ValidatorConfigMgr validatorConfigMgr) throws ValidateException {
        // An unknown validator name stops the whole validation with ValidateException rather than
        // being skipped.
        IValidator validator = validatorMgr.getValidator(validatorName);
        if (validator == null) {
            throw new ValidateException("名称为："+validatorName+"的validator不存在！");
        }
        // A validator's own dependencies are run first, with empty vars; the dependency chain must
        // not loop, or the recursion never ends.
        String[] depends = validatorConfigMgr.getValidatorConfig(validatorName)
                .getDependStrs();
        // The first dependency that fails wins, and its message is returned without running the
        // validator itself.
        for (int i = 0; i < depends.length; i++) {
            String info = validateAField(validatorMgr, fieldValue, fieldName,
                    depends[i], new HashMap(), validatorConfigMgr);
            if (info != null)
                return info;
        }
        // The validator gets the field description for its message and the configured message text
        // of this validator; it returns null when the value passes.
        return validator.validate(fieldValue, fieldName, vars,
                validatorConfigMgr.getValidatorConfig(validatorName).getMsg());
    }

}
