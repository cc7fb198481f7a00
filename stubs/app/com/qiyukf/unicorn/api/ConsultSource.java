// Plain stand-in for the Qiyu SDK's consult source (not served).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
    }
}
