/*
 * Keeps a single process-wide registry that maps domain-object IDs to DomainObjConfig objects
 * parsed from XML. The static loadConfigs overloads lock the singleton and pass each stream or URL
 * to a private load. That method builds a fresh Digester from a rules file, parses the source into
 * a list and then merges the list into the registry. Lookups and clear lock the same object, so
 * they never see a half-merged list. IDs must be unique across every loaded source, and each load
 * adds to what is already there until clear is called.
 */
package com.neusoft.tax.common.datamodel.config.domainObj;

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

/**
 * 域对象配置信息管理者
 */
public final class DomainObjConfigMgr {
    /**
     * 保存所有域对象的配置信息
     */
    private Map configs = null;

    /**
     * 唯一的实例
     */
    private static final DomainObjConfigMgr instance = new DomainObjConfigMgr();

    /**
     * 构造器，初始化空的配置信息集合
     */
    private DomainObjConfigMgr() {
        configs = new HashMap();
    }

    public static final void loadConfigs(InputStream stream)throws IOException, SAXException{
        synchronized(instance){
            instance.load(stream);
        }
    }

    /**
     * 根据输入流数组的信息载入配置文件
     * @param streams InputStream[]
     * @throws IOException
     * @throws SAXException
     */
    public static final void loadConfigs(InputStream[] streams)throws IOException, SAXException{
        // Sources are loaded in array order; if one fails, configs from the earlier sources stay
        // registered and the later sources are not read.
        synchronized(instance){
            for(int i=0;i<streams.length;i++)
                instance.load(streams[i]);
        }
    }

    /**
     * 根据URL载入所需的配置的文件信息
     * @param url String
     * @throws IOException
     * @throws SAXException
     */
    public static final void loadConfigs(String url)throws IOException, SAXException{
        synchronized(instance) {
            instance.load(url);
        }
    }

    /**
     * 根据URL的数组载入所有指定的URL配置文件信息
     * @param urls String[]
     * @throws IOException
     * @throws SAXException
     */
    public static final void loadConfigs(String[] urls)throws IOException, SAXException{
        synchronized(instance){
            for(int i=0;i<urls.length;i++)
                instance.load(urls[i]);
        }
    }

    /**
     * 获得该类的唯一实例
     * @return DomainObjConfigMgr
     */
    public static final DomainObjConfigMgr getInstance() {
        return instance;
    }

    /**
     * 根据域对象的ID,获取指定域对象的配置信息。
     * 如果没有该域对象的配置信息，则返回null
     * @param domainObjID String
     * @return DomainObjConfig
     */
    public DomainObjConfig getDomainObjConfig(String domainObjID) {
        synchronized (this) {
            if (configs == null || !configs.containsKey(domainObjID))
                return null;
            else
                return (DomainObjConfig) configs.get(domainObjID);
        }
    }

    /**
     * 从输入流中，读入配置信息。
     * 可以有多个配置文件，调用load后信息会综合进来
     * @param ins InputStream
     * @throws IOException
     * @throws SAXException
     */
    private void load(InputStream ins) throws IOException, SAXException {
        List list = new ArrayList();
        Digester digester = initDigester();
        // The list is pushed onto the digester stack before parsing, and the loop below reads
        // DomainObjConfig objects from it. Merging starts only after parse returns, so a parse
        // error leaves the registry unchanged.
        digester.push(list);
        digester.parse(ins);
        if (configs == null)
            configs = new HashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            DomainObjConfig config = (DomainObjConfig) it.next();
            // A duplicate ID stops the merge with IllegalStateException, but configs from the same
            // list that were put before it remain registered.
            if (configs.containsKey(config.getId()))
                throw new IllegalStateException("id为" + config.getId() + "的DomainObj配置信息已经存在！");
            configs.put(config.getId(), config);
        }
    }

    /**
     * 根据指定的URL，读入配置信息。
     * 可以有多个配置文件，调用load后信息会综合进来
     * @param url String
     * @throws IOException
     * @throws SAXException
     */
    private void load(String url) throws IOException, SAXException {
        List list = new ArrayList();
        Digester digester = initDigester();
        digester.push(list);
        digester.parse(url);
        if (configs == null)
            configs = new HashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            DomainObjConfig config = (DomainObjConfig) it.next();
            if (configs.containsKey(config.getId()))
                throw new IllegalStateException("id为" + config.getId() + "的DomainObj配置信息已经存在！");
            configs.put(config.getId(), config);
        }
    }

    /**
     * 清除掉所有配置信息
     */
    public void clear() {
        synchronized (this) {
            // Removes every registered config, so the same IDs can be loaded again without the
            // duplicate check failing.
            configs.clear();
        }
    }

    /**
     * 初始化处理信息的工具的方法
     * @return Digester
     */
    private Digester initDigester(){
        // The rules file name is resolved relative to this class's package on the classpath, and a
        // new Digester is built for every load call.
        URL rules = getClass().getResource("digester-rules-domainobj.xml");
        return DigesterLoader.createDigester(rules);
    }
}
