/*
 * Plain data holder for a paged contract-list response. It is filled through its setters and read
 * through its getters. Besides the result code and message, it carries the item list and the
 * paging fields.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.bean.ContractListItemBean;

import java.util.ArrayList;

/**
 * One page of a paged contract list, with the contract state it was asked for: hasMore tells the
 * caller whether to request the next pageNo.
 */
public class ContractListResult {


    /**
     * Copied as-is from the response; no value is checked or given meaning here.
     */
    private int resultCode;

    private String message;

    private int contractState;
    private int pageNo;
    /**
     * Read through isHasMore, the bean-style getter name for a boolean field.
     */
    private boolean hasMore;

    /**
     * Null until setContracts is called; getContracts hands back this same list object, so changes
     * made by a caller show up here.
     */
    private ArrayList<ContractListItemBean> contracts;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setContracts(ArrayList<ContractListItemBean> contracts) {
        this.contracts = contracts;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setContractState(int contractState) {
        this.contractState = contractState;
    }

    public int getContractState() {
        return contractState;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPageNo() {
        return pageNo;
    }

    public ArrayList<ContractListItemBean> getContracts() {
        return contracts;
    }
}
