/*
 * Carries a reply's code, message and two lists: CharacteristicInfo entries and VehicleDetail
 * options. Every member is a plain getter or setter with no checks. Nothing links the two lists,
 * so their sizes and orders need not match.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;

import java.util.ArrayList;

/**
 * Reply of the vehicle brand query: brands (characteristics) and filter options.
 */
public class CharacteristicResponse {
    private int code;
    private String message;
    /**
     * Null until its setter runs; the getter returns this very list, not a copy.
     */
    private ArrayList<CharacteristicInfo> characteristics;
    /**
     * Kept apart from characteristics and typed with VehicleDetail; null if never set.
     */
    private ArrayList<VehicleDetail> characteristicOptions;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CharacteristicInfo> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(ArrayList<CharacteristicInfo> characteristics) {
        this.characteristics = characteristics;
    }

    public ArrayList<VehicleDetail> getCharacteristicOptions() {
        return characteristicOptions;
    }

    public void setCharacteristicOptions(ArrayList<VehicleDetail> characteristicOptions) {
        this.characteristicOptions = characteristicOptions;
    }
}
