/*
 * Serializable holder for one validator entry as read from configuration: its name, implementing
 * class name, comma-separated dependencies and message.
 */
package com.neusoft.tax.common.datamodel.config.validator;

import com.neusoft.tax.common.datamodel.util.StringUtil;

import java.io.Serializable;

public class ValidatorConfig implements Serializable{

    private static final long serialVersionUID = 1L;

    private String name = null;

    private String className = null;

    private String depends = null;

    private String msg = null;

    public ValidatorConfig() {
        super();
    }

    public final String getClassName() {
        return this.className;
    }

    public final void setClassName(final String className) {
        this.className = className;
    }

    public final String getDepends() {
        return this.depends;
    }

    /**
     * Returns an empty array rather than null when StringUtil.isNull reports depends as empty;
     * otherwise it splits on commas without trimming, so "required,length" gives two names.
     */
    public final String[] getDependStrs() {
        if (!StringUtil.isNull(this.depends)) {
            return this.depends.split(",");
        } else {
            return new String[0];
        }
    }

    public final void setDepends(final String depends) {
        this.depends = depends;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(final String message) {
        this.msg = message;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

}
