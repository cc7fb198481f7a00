/*
 * Holds a named entry with a list of CityBean children, each with its own name and list of area
 * strings, giving a three-level nested list; getPickerViewText supplies the name as the label a
 * picker view shows.
 */
package com.telvalin.lease.telvalin.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 选择城市的bean
 */
public class CitySelectBean implements IPickerViewData {
    
    private String name;
    private List<CityBean> city;
    
    public List<CityBean> getCityList() {
        return city;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Returns the same value as getName, so a null name gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
    
    public void setCityList(List<CityBean> list) {
        city = list;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Static nested class, so it can be created without an enclosing CitySelectBean.
     */
    public static class CityBean {
        private List<String> area;
        private String name;
        
        public List<String> getArea() {
            return area;
        }
        
        public String getName() {
            return name;
        }
        
        public void setArea(List<String> area) {
            this.area = area;
        }
        
        public void setName(String name) {
            this.name = name;
        }
    }
}
