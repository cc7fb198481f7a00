/*
 * Holds the text and the checked flag of one row: title, desc, declare and content strings and one
 * boolean, each read and written directly through its accessor.
 */
package com.telvalin.lease.telvalin.bean;

/**
 * 确认订单页面item bean
 */
public class ConfirmOrderListBean {
    
    private String title;
    private String desc;
    private boolean isChecked;
    private String declare;
    
    public boolean isChecked() {
        return isChecked;
    }
    
    /**
     * Writes the flag that isChecked reads; until this is called, the flag is false.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    public String getDeclare() {
        return declare;
    }
    
    public void setDeclare(String declare) {
        this.declare = declare;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    /**
     * This is an ordinary instance field like the others, and it stays null until setContent is
     * called.
     */
    private String content;
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
}
