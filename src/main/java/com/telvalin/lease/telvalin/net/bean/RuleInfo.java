/*
 * Describes one billing rule line: a name, a price with its unit as text, a cost category, a rule
 * kind and a list of PriceInfo entries. costType and ruleType are int codes whose meanings are
 * listed beside them, and nothing in the class ties the two together or checks them.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 主要功能:计费规则条目
 */


public class RuleInfo {

    private String name;                 // 名称
    private String price;               // 价格
    private String priceUnit;           // 价格单位

    private int costType;       // 费用类型(0:运费 1：送车费 2:服务费)
    /**
     * Codes run from 1 to 7; an unset field keeps 0, which is not one of them.
     */
    private int ruleType;        // 运费规则类型( 1、自驾增值费 2、车重 3、车长 4、车宽 5、车高, 6、夜间附加费 7、节假日附加费)

    /**
     * The list is stored by reference and may be null until set, and this class does not relate it
     * to price.
     */
    private ArrayList<PriceInfo> priceInfos;

    public int getCostType() {
        return costType;
    }

    public int getRuleType() {
        return ruleType;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public ArrayList<PriceInfo> getPriceInfos() {
        return priceInfos;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceInfos(ArrayList<PriceInfo> priceInfos) {
        this.priceInfos = priceInfos;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }
}
