/*
 * Mutable bean of strings, numbers and a tag list, filled only through setters. Getters return
 * fields as stored, except getNote and getRemark, which substitute "-" for null or empty text.
 * Numeric fields stay 0 and the other strings stay null until set.
 */
package com.telvalin.lease.yck.bean;

import android.text.TextUtils;

import java.util.List;

public class VehicleInfo2 {
    private String name;
    private String code;
    private String note;
    private String label;

    private int level;
    private int type;
    private int count;
    private String source;
    private String target;
    private String remark;
    private List<String> tags;
    private String detail;
    private String summary;
    private int rank;
    private double price;
    private double weight;
    private int score;
    private int grade;

    public int getScore() {
        return score;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getGrade() {
        return grade;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCode() {
        return code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLabel() {
        return label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns "-" for a null or empty note; a note made only of spaces is not empty and is
     * returned as is.
     */
    public String getNote() {
        if (TextUtils.isEmpty(note)) {
            return "-";
        }
        return note;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getPrice() {
        return price;
    }

    public double getWeight() {
        return weight;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Uses the same "-" fallback as getNote. setRemark stores the raw value, so the field itself
     * may still be null.
     */
    public String getRemark() {
        if (TextUtils.isEmpty(remark)) {
            return "-";
        }
        return remark;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getLevel() {
        return level;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

}
