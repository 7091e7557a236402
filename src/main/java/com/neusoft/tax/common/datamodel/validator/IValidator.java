package com.neusoft.tax.common.datamodel.validator;

import java.util.Map;

/**
 * 验证器接口，该类定义了领域对象中属性或Set数据集中数据项的验证器接口。
 *
 * 该类主要供IValidator接口的直接或间接实现类调用，其中，IValidator接口的实现类完成领域对象的验证功能。
 */
public interface IValidator {

    /**
     * 验证方法。
     * 该方法主要用于验证参数内指定的值是否合法，验证失败时的提示信息文字会被原样返回，若有特殊需求，请在实现该接口的验证类中修改。
     * @param fieldValue 被验证的属性值
     * @param fieldName 被验证的属性或数据项名
     * @param vars 验证规则键值对Map
     * @param msgFormat 验证失败时的<b>消息格式化串</b>
     * @return <b>消息提示字符串</b>，即验证失败时所需的错误信息提示。<br/>
     * <ul><li>为<b>null</b>表示验证通过，否则表示验证失败。</li></ul>
     * <ul><li>验证失败时，会将消息字符串中的特殊字符进行替换，以形成最终的消息提示字符串。稍用的特殊字符如下：</li></ul>
     * <table border=1>
     * <tr><td>[0]</td><td>被验证属性或数据组的名称</td></tr>
     * <tr><td>[1]</td><td>验证参数1</td></tr>
     * <tr><td>[2]</td><td>验证参数2</td></tr>
     * </table>
     */
    String validate(Object fieldValue, String fieldName, Map vars,
            String msgFormat);



}
