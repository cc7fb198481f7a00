/*
 * Represents a car brand with its id, name and list of specific models, and implements
 * IPickerViewData so a picker view can show it by name.
 */
package com.telvalin.lease.telvalin.net.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 类描述：车型品牌实体
 */
public class CarBrandBean implements IPickerViewData {
    private int brandId;// 品牌ID
    private String name;// 品牌名称
    /**
     * Null until set; the list is stored and returned by reference, so changes a caller makes to
     * it show through this bean.
     */
    private List<CarModelBean> fullNameDtoList;// 具体品牌集合

    public int getBrandId() {
        return brandId;
    }

    public List<CarModelBean> getFullNameDtoList() {
        return fullNameDtoList;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setFullNameDtoList(List<CarModelBean> fullNameDtoList) {
        this.fullNameDtoList = fullNameDtoList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
