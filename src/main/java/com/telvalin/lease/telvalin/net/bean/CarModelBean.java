/*
 * Holds one specific model under a brand as an int id and a full name; unlike CarBrandBean it does
 * not implement IPickerViewData.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 类描述：车型品牌实体
 */
public class CarModelBean{
    private int fullId;// 具体品牌ID
    private String fullName;// 具体品牌名称

    public int getFullId() {
        return fullId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullId(int fullId) {
        this.fullId = fullId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
