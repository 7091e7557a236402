/*
 * Describes a repeating group of a domain object: its name, its dataset, a foreign key value and
 * the Item definitions it holds, keyed by item name. Items are added one by one, or the whole map
 * is replaced through setItems. Lookups by name return null for unknown items.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

import java.util.HashMap;
import java.util.Map;

public class Set {
    private String name = null;
    private String dataset = null;
    private String foreignKey = null;
    private String description = null;
    private Map items = new HashMap();

    public final String getDataset() {
        return dataset;
    }

    public final void setDataset(String dataset) {
        this.dataset = dataset;
    }

    public final String getForeignKey() {
        return foreignKey;
    }

    public final void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public final Map getItems() {
        return items;
    }

    /**
     * 获得全部的Item信息
     * @return Item[]
     */
    public final Item[] getAllItems(){
        // The null check guards a map passed to setItems. Values are copied into a new array in
        // the map's iteration order.
        if(items==null)
            return new Item[0];
        Item[] tmp=new Item[items.values().size()];
        items.values().toArray(tmp);
        return tmp;
    }

    /**
     * The map is stored as given, so its values must be Item objects for the casts in getItem and
     * getAllItems to work.
     */
    public final void setItems(Map items) {
        this.items = items;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        // As in Attribute, an empty description is replaced by the name and kept.
        if(description==null||description.length()<=0)
            description=this.getName();
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * 根据Item的名称获得Item的配置信息
     *
     * @param name String
     * @return Item
     */
    public Item getItem(String name) {
        if (items.containsKey(name))
            return (Item)items.get(name);
        else
            return null;
    }

    /**
     * 加入一个Item的配置信息
     *
     * @param item Item
     */
    public void addItem(Item item) {
        // An item with the same name as an existing one replaces it.
        items.put(item.getName(), item);
    }

    public String toString() {
        return new StringBuffer("[Set:name=")
            .append(name)
            .append(",Set:dataset=")
            .append(dataset)
            .append(",Set:foreignKey=")
            .append(foreignKey)
            .append(",Set:items=")
            .append(items)
            .append(",Set:description=")
            .append(this.getDescription())
            .append("]")
            .toString();
    }
}
