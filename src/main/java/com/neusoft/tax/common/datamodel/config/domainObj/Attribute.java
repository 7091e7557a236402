/*
 * Holds the configuration of one domain-object attribute: its name, its dataset, a relating value,
 * a comma-separated list of dependencies and a list of Var entries. The accessors are plain, with
 * two exceptions: dependencies can be read as a split array, and the description falls back to the
 * name.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Attribute {
    private String name = null;
    private String depends = null;
    private String dataset = null;
    private String relating = null;
    private String description = null;

    private List vars = new ArrayList();

    public final String getDepends() {
        return depends;
    }

    /**
     * Splits the comma-separated depends string, e.g. "a,b" gives ["a","b"]. When
     * StringUtil.isNull reports it empty, an empty array is returned so callers can loop without a
     * null check.
     */
    public final String[] getDependStrs(){
        if (!StringUtil.isNull(depends))
            return depends.split(",");
        else
            return new String[0];
    }

    public final void setDepends(String depends) {
        this.depends = depends;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        // A null or empty description is replaced by the name and stored, so later calls keep
        // returning that name even if setName is called afterwards.
        if(description==null||description.length()<=0)
            description=this.getName();
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDataset() {
        return dataset;
    }

    public final void setDataset(String dataset) {
        this.dataset = dataset;
    }

    public final String getRelating() {
        return relating;
    }

    public final void setRelating(String relating) {
        this.relating = relating;
    }

    public final List getVars() {
        return vars;
    }

    public final void setVars(List vars) {
        this.vars = vars;
    }

    public final void addVar(Var var) {
        vars.add(var);
    }

    public String toString() {
        return new StringBuffer("[Attribue:name=").append(name)
            .append(",Attribute:relating=").append(relating)
            .append(",Attribute:dataset=").append(dataset)
            .append(",Attribue:depends=").append(depends)
            .append(",Attribute:vars=").append(vars)
            .append(",Attribute:description=").append(this.getDescription())
            .append("]")
            .toString();
    }
}
