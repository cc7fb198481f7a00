/*
 * Describes one selectable vehicle feature with an id, its text, an order number and a checked
 * flag, and is Serializable so it can pass through Java serialization.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure and
 * changing the fields makes earlier serialized forms unreadable.
 */
public class CharacteristicInfo implements Serializable {
    /**
     * Accessors are isChecked() and setChecked(), so the JavaBeans property is named checked.
     */
    private boolean isChecked; // 标记是否已选
    private int characteristicId; // 车辆特点ID
    private String characteristicContent; // 车辆特点内容
    private int serialNumber; // 车辆特点序号

    public String getCharacteristicContent() {
        return characteristicContent;
    }

    public int getCharacteristicId() {
        return characteristicId;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCharacteristicContent(String characteristicContent) {
        this.characteristicContent = characteristicContent;
    }

    public void setCharacteristicId(int characteristicId) {
        this.characteristicId = characteristicId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
