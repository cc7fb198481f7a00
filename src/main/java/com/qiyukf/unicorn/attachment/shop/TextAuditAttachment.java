/*
 * Holds text together with its audit result and flagged words, filled through setters or from
 * JSON. getContent returns the text unchanged unless setTypeEncoded has set type to 1. In that
 * case content is read as a JSON object, and the text is that object's own content field.
 */
package com.qiyukf.unicorn.attachment.shop;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.util.JsonHelper;
import com.qiyukf.unicorn.protocol.attachment.BaseAttachment;
import com.qiyukf.unicorn.protocol.attachment.annotation.AttachmentType;
import com.qiyukf.unicorn.protocol.attachment.annotation.JsonField;
import com.qiyukf.unicorn.util.ContentUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带审核结果的文本附件
 */
@AttachmentType(value = 43)
public class TextAuditAttachment extends BaseAttachment {

    @JsonField(value = "type")
    private int type;

    public final void setTypeEncoded() {
        // This must match the value that getContent checks before it unwraps JSON content.
        this.type = 1;
    }

    @JsonField(value = "auditResult")
    private int auditResult;

    public final void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    @JsonField(value = "content")
    private String content;

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    @JsonField(value = "trashWords")
    private transient JSONArray trashWords;

    @Override
    public String getContent(Context context) {
        String content;
        // type 为 1 时 content 是 JSON，正文在其 content 字段中
        if (type == 1) {
            // A missing or empty inner content field yields an empty string; otherwise the display
            // text has its newlines turned into spaces.
            JSONObject jsonObject = JsonHelper.parseObject(this.content);
            String text = JsonHelper.getString(jsonObject, "content");
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            content = ContentUtils.toDisplayText(text).replace("\n", " ");
        } else {
            // Returned unchanged, so this is null if content was never set.
            content = this.content;
        }
        return content;
    }
}
