/*
 * A plain bean for one name and value pair from a domain object config, with belong saying which
 * validator the pair is for. In the config tests, the total attribute carries a Var named min with
 * value 0 and belong floatRange. Nothing here checks that the fields are set or consistent.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

/**
 * One variable for a validator of an Attribute or Item: belong names the validator it is for.
 */
public class Var {
    private String name = null;
    private String value = null;
    private String belong = null;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getBelong() {
        return belong;
    }

    public final void setBelong(String belong) {
        this.belong = belong;
    }

    /**
     * Builds the text with a StringBuffer. A field that was never set prints as "null".
     */
    public String toString() {
        return new StringBuffer("[Var:name=").append(name)
            .append(",Var:value=").append(value)
            .append(",Var:belong=").append(belong)
            .append("]")
            .toString();
    }
}
