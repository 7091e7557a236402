/*
 * Gathers the configuration of one domain object: its id, name and class name, the class name of a
 * business handler, spy class names, attributes and sets keyed by their names, and an ordered list
 * of rules. Attributes and sets are stored in maps keyed by name, so adding a second entry with
 * the same name replaces the first. Spies and rules keep insertion order in lists. The main
 * dataset is never set directly; it follows the attributes as they are added.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainObjConfig {

    private String id = null;
    private String name = null;
    private String className = null;
    private String description = null;

    private String businessHandler = null;

    private List spys = new ArrayList();

    private Map attributes = new HashMap();

    private Map sets = new HashMap();

    private String mainDataset = null;

    private List rules = new ArrayList();

    public final String getClassName() {
        return className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        // A null or empty description is replaced by the name and written back to the field.
        if(description==null||description.length()<=0)
            description=this.getName();
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getBusinessHandler() {
        return businessHandler;
    }

    /**
     * getSpys and getRules return the live lists, so callers that add to them change this
     * configuration.
     */
    public final List getSpys() {
        return spys;
    }

    public final List getRules() {
        return rules;
    }

    public final void setBusinessHandler(String businessHandler) {
        this.businessHandler = businessHandler;
    }

    public final Map getAttributes() {
        return attributes;
    }

    /**
     * 根据属性的名称获得对应的Attribute配置信息
     * @param name String
     * @return Attribute
     */
    public final Attribute getAttribute(String name) {
        // Returns null when no attribute with this name has been added.
        if (attributes.containsKey(name))
            return (Attribute)attributes.get(name);
        else
            return null;
    }

    public final Map getSets() {
        return sets;
    }

    /**
     * 根据Set名称获得Set配置信息
     * @param name String
     * @return Set
     */
    public final Set getSet(String name) {
        if (sets.containsKey(name))
            return (Set) sets.get(name);
        else
            return null;
    }

    /**
     * 获得全部的Set配置信息
     * @return Set[]
     */
    public final Set[] getAllSets(){
        // Values are copied into a fresh array in HashMap iteration order, not insertion order,
        // and changing the array does not change the map.
        if(sets==null)
            return new Set[0];
        Set[] tmp=new Set[sets.values().size()];
        sets.values().toArray(tmp);
        return tmp;
    }

    /**
     * 获得主数据集的名称
     * @return String
     */
     public final String getMainDataset(){
         return mainDataset;
     }

    /**
     * 加入一个属性
     * @param attribute Attribute
     */
    public final void addAttribute(Attribute attribute) {
        // Each call overwrites mainDataset, so after adding attributes with datasets A and then B
        // the main dataset is B. The result depends on add order, and an attribute without a
        // dataset resets it to null.
        attributes.put(attribute.getName(), attribute);
        //定义主数据集
        mainDataset=attribute.getDataset();
    }

    /**
     * 加入一个SET
     * @param set Set
     */
    public final void addSet(Set set) {
        // A set with the same name as an existing one replaces it.
        sets.put(set.getName(), set);
    }

    /**
     * 加入一个Spy的类名
     * @param spyClass String
     */
    public final void addSpy(String spyClass) {
        spys.add(spyClass);
    }

    /**
     * 加入一条规则
     * @param rule Rule
     */
    public final void addRule(Rule rule){
        rules.add(rule);
    }

    public String toString() {
        return new StringBuffer("[DomainObjConfig:name")
            .append(name)
            .append("DomainObjConfig:id=")
            .append(id)
            .append(",DomainObjConfig:className=")
            .append(className)
            .append(",DomainObjConfig:description=")
            .append(this.getDescription())
            .append("]")
            .toString();
    }

}
