/*
 * Groups one titled section of vehicle configuration: a title and a list of AllConfigBean entries,
 * both stored and returned as given and null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * Model-车型车辆配置Json数据
 */
public class VehicleConfigBean {
    private String title;                                   //标题
    private ArrayList<AllConfigBean> allConfigBeans;              //配置


    public ArrayList<AllConfigBean> getAllConfigBeans() {
        return allConfigBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setAllConfigBeans(ArrayList<AllConfigBean> allConfigBeans) {
        this.allConfigBeans = allConfigBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
