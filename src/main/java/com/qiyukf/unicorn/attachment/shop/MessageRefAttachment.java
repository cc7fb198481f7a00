/*
 * Points to one message by session ID and client message ID, and carries that message's audit
 * result and flagged words. After the JSON fields are filled, afterParse derives clientSessionId,
 * and isValid checks it together with sessionId.
 */
package com.qiyukf.unicorn.attachment.shop;

import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.attachment.BaseAttachment;
import com.qiyukf.unicorn.protocol.attachment.annotation.AttachmentType;
import com.qiyukf.unicorn.protocol.attachment.annotation.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按会话 ID 和客户端消息 ID 指向一条消息的附件，附带审核结果
 */
@AttachmentType(value = 42)
public class MessageRefAttachment extends BaseAttachment {

    @JsonField(value = "sessionId")
    private long sessionId;

    @JsonField(value = "msgIdClient")
    private String msgIdClient;

    private String clientSessionId;

    public final boolean isValid() {
        return sessionId > 0 && !TextUtils.isEmpty(clientSessionId);
    }

    @Override
    protected void afterParse(JSONObject json) {
        // 取 msgIdClient 中 '#' 之后的部分；msgIdClient 为空时忽略
        try {
            // indexOf gives -1 when there is no '#', so the whole string is kept; for example
            // "12#ab" gives "ab". A null msgIdClient throws here and the error is swallowed, so
            // clientSessionId stays null and isValid returns false.
            clientSessionId = msgIdClient.substring(msgIdClient.indexOf('#') + 1);
        } catch (Exception ex) {
        }
    }

    public final String getClientSessionId() {
        return clientSessionId;
    }

    @JsonField(value = "trashWords")
    private transient JSONArray trashWords;

    public final JSONArray getTrashWords() {
        return trashWords;
    }

    @JsonField(value = "auditResult")
    private int auditResult;

    public final int getAuditResult() {
        return auditResult;
    }
}
