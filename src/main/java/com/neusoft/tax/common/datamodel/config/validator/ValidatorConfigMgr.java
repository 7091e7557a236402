/*
 * Keeps one process-wide registry of ValidatorConfig entries keyed by name, filled by parsing XML
 * with Apache Commons Digester. The static loadConfigs overloads lock the singleton and pass each
 * stream or file to a private load, which parses into a fresh list and merges it into the shared
 * map. Lookups and clear lock the same object, so a read never sees a batch that is only partly
 * merged. Loaded entries accumulate across calls until clear is called.
 */
package com.neusoft.tax.common.datamodel.config.validator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.SAXException;

public class ValidatorConfigMgr {

    /**
     * Created eagerly when the class loads; every static and instance method works on this one
     * object and locks it.
     */
    private static ValidatorConfigMgr instance = new ValidatorConfigMgr();

    private Map configs = null;

    private ValidatorConfigMgr() {
        this.configs = new HashMap();
    }

    public static final void loadConfigs(final InputStream ins) throws IOException, SAXException {
        synchronized (instance) {
            instance.load(ins);
        }
    }

    /**
     * Inputs are loaded in array order; if one fails, the inputs before it stay registered.
     */
    public static final void loadConfigs(final InputStream[] insArray) throws IOException, SAXException {
        synchronized (instance) {
            for (int i = 0; i < insArray.length; i++) {
                instance.load(insArray[i]);
            }
        }
    }

    public static final void loadConfigs(final String fileName) throws IOException, SAXException {
        synchronized (instance) {
            instance.load(fileName);
        }
    }

    public static final void loadConfigs(final String[] fileNames) throws IOException, SAXException {
        synchronized (instance) {
            for (int i = 0; i < fileNames.length; i++) {
                instance.load(fileNames[i]);
            }
        }
    }

    public static final ValidatorConfigMgr getInstance() {
        return instance;
    }

    public ValidatorConfig getValidatorConfig(final String name) {
        synchronized (this) {
            if (this.configs == null || !this.configs.containsKey(name)) {
                return null;
            }
            return (ValidatorConfig) this.configs.get(name);
        }
    }

    public Iterator getAllConfigs() {
        synchronized (this) {
            // Copies the values, so the caller can iterate after the lock is released without
            // seeing later loads or clears.
            return new ArrayList(this.configs.values()).iterator();
        }
    }

    public void clear() {
        synchronized (this) {
            this.configs.clear();
        }
    }

    /**
     * The Digester rules are expected to add each parsed entry to the list pushed as the root. A
     * name that is already present throws IllegalStateException, and entries earlier in the same
     * list have already been put by then, so a failed load can leave part of its batch registered.
     */
    private void load(final InputStream ins) throws IOException, SAXException {
        List list = new ArrayList();
        Digester digester = this.initDigester();
        digester.push(list);
        digester.parse(ins);
        if (this.configs == null) {
            this.configs = new HashMap();
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ValidatorConfig config = (ValidatorConfig) it.next();
            if (this.configs.containsKey(config.getName())) {
                throw new IllegalStateException("name为" + config.getName() + "的validator配置信息已经存在！");
            }
            this.configs.put(config.getName(), config);
        }
    }

    private void load(final String fileName) throws IOException, SAXException {
        List list = new ArrayList();
        Digester digester = this.initDigester();
        digester.push(list);
        digester.parse(fileName);
        if (this.configs == null) {
            this.configs = new HashMap();
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ValidatorConfig config = (ValidatorConfig) it.next();
            if (this.configs.containsKey(config.getName())) {
                throw new IllegalStateException("name为" + config.getName() + "的DomainObj配置信息已经存在！");
            }
            this.configs.put(config.getName(), config);
        }
    }

    /**
     * The rules file is resolved relative to this class's package on the classpath, and a new
     * Digester is built for every load.
     */
    private Digester initDigester() {
        URL url = this.getClass().getResource("digester-rules-validator.xml");
        return DigesterLoader.createDigester(url);
    }
}
