/*
 * Process-wide singleton that sends the offence record request and forwards its outcome to at most
 * one registered PeccancyListListener. queryPeccancy builds the request with an inline result
 * listener and hands it to RequestExecutor. The result is then sorted into success or failure by
 * the transport code and the response's title code. setListener must come before queryPeccancy,
 * and clearListener detaches the screen so that later results are dropped.
 */
package com.telvalin.lease.record.peccancy;

import com.telvalin.lease.api.OffenceRecordRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.ContactInfo;
import com.telvalin.lease.model.Section;

import java.util.ArrayList;

public class PeccancyQueryManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PeccancyQueryManager instance;
    private PeccancyQueryManager(){}
    public static PeccancyQueryManager getInstance(){
        if(instance == null){
            synchronized (PeccancyQueryManager.class){
                if(instance==null){
                    instance = new PeccancyQueryManager();
                }
            }
        }
        return instance;
    }

    private volatile PeccancyListListener listener;

    private void dispatchFail(String reason){
        // Copying the volatile field to a local means that a concurrent clearListener between the
        // null check and the call cannot turn the call into one on null.
        PeccancyListListener current = listener;
        if(current!=null){
            current.onQueryPeccancyFail(reason);
        }
    }

    private void dispatchSuccess(ArrayList<ContactInfo> peccancyInfos){
        PeccancyListListener current = listener;
        if(current!=null){
            current.onQueryPeccancySuccess(peccancyInfos);
        }
    }

    public void setListener(PeccancyListListener listener) {
        this.listener = listener;
    }

    public void queryPeccancy(){
        OffenceRecordRequest request = new OffenceRecordRequest(new Listener<Section>() {
            @Override
            public void onResult(Observable Observable, Section section, Result result) {
                // A SUCCESS transport result still carries a status in the section title. "0"
                // means the entries are the record list, and any other title is passed on as the
                // failure reason.
                if(result.getCode().equals(ResultCode.SUCCESS)) {
                    String code = section.getTitle();
                    if(code.equals("0")){
                       dispatchSuccess(section.getEntries());
                    }
                    else{
                      dispatchFail(code);
                    }

                }else{
                    // A transport failure is reported as the fixed reason "666", which
                    // PeccancyListActivity shows as a network error.
                    dispatchFail("666");
                }
            }
        });
        RequestExecutor.execute(request);
    }

    public void clearListener(){
        this.listener = null;
    }
}
