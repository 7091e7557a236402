/*
 * Example, not part of the library: a caller loads the configs beside this file, builds a
 * DomainObj over the DataSet stand-in (a main row and three detail rows, the buyer left empty),
 * validates it, runs its rules and prints its JSON. The README gives the command that runs it.
 */
package example;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.tax.common.datamodel.config.domainObj.DomainObjConfigMgr;
import com.neusoft.tax.common.datamodel.config.validator.ValidatorConfigMgr;
import com.neusoft.tax.common.datamodel.data.DomainObj;
import com.neusoft.tax.common.datamodel.util.JSONUtil;

import java.io.File;
import java.sql.Types;
import java.util.HashMap;

public class InvoiceExample {

    public static void main(String[] args) throws Exception {
        ValidatorConfigMgr.loadConfigs(new File("example/invoice-validators.xml").toURI().toString());
        DomainObjConfigMgr.loadConfigs(new File("example/invoice-domainobj.xml").toURI().toString());

        DataSet main = new DataSet("FP", new String[] {"GFMC", "HJJE", "SE"},
            new int[] {Types.VARCHAR, Types.DOUBLE, Types.DOUBLE});
        main.insertRow();
        main.setObject("GFMC", "");
        main.setObject("HJJE", Double.valueOf(1000));
        DataSet detail = new DataSet("FPMX", new String[] {"LSH", "JE"},
            new int[] {Types.VARCHAR, Types.DOUBLE});
        double[] amounts = {300, 450, 150};
        for (int i = 0; i < amounts.length; i++) {
            detail.insertRow();
            detail.setObject("LSH", String.valueOf(i + 1));
            detail.setObject("JE", Double.valueOf(amounts[i]));
        }
        HashMap sets = new HashMap();
        sets.put("detail", detail);
        DomainObj invoice = new DomainObj("invoice", main, sets);

        System.out.println("validate(): " + invoice.validate());
        System.out.println("validateInnerRules(): " + invoice.validateInnerRules());
        System.out.println("caculateInnerRules(): " + invoice.caculateInnerRules());
        System.out.println("tax: " + invoice.getAttrValue("tax"));
        System.out.println("JSON: " + JSONUtil.toJSONString(invoice));
    }
}
