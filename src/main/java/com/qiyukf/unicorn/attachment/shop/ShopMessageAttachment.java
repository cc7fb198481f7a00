/*
 * Carries a shop message made of text, an icon URL, a shop link and a list of entries, all read
 * from JSON. afterParse turns the raw entries and shop strings into ShopEntry and ShopLink objects
 * and sets the clickable default, so their getters return null until it has run or when those
 * strings are absent. buildPlainText joins the message and the entry labels for display. When not
 * encoding, toJsonObject writes the local click and shown flags, so a later parse restores them.
 */
package com.qiyukf.unicorn.attachment.shop;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.util.JsonHelper;
import com.qiyukf.nim.uikit.session.emoji.EmojiFormatter;
import com.qiyukf.unicorn.model.ShopEntry;
import com.qiyukf.unicorn.model.ShopLink;
import com.qiyukf.unicorn.protocol.attachment.BaseAttachment;
import com.qiyukf.unicorn.protocol.attachment.MessageContent;
import com.qiyukf.unicorn.protocol.attachment.annotation.AttachmentType;
import com.qiyukf.unicorn.protocol.attachment.annotation.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 带店铺信息和入口列表的消息附件
 */
@AttachmentType(value = 90)
public class ShopMessageAttachment extends BaseAttachment implements MessageContent {

    public final String getMessage() {
        return message;
    }

    @JsonField(value = "message")
    private String message;

    @Override
    public final String buildPlainText(Context context) {
        // Each entry label goes on its own line after the message; for example, message "Hi" with
        // labels "A" and "B" gives "Hi\r\nA\r\nB" before emoji formatting.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
        }
        if (shopEntries != null) {
            for (ShopEntry entry : shopEntries) {
                builder.append("\r\n");
                builder.append(entry.label);
            }
        }
        return EmojiFormatter.format(context, builder.toString(), null, 0).toString();
    }

    @JsonField(value = "entries")
    private String entriesJson;

    @JsonField(value = "shop")
    private String shop;

    private ShopLink shopLink;

    private List<ShopEntry> shopEntries;

    @Override
    protected void afterParse(JSONObject json) {
        // entriesJson is a JSON array held as a string; when parseArray yields null, shopEntries
        // stays null rather than becoming an empty list.
        JSONArray jsonArray = JsonHelper.parseArray(entriesJson);
        if (jsonArray != null) {
            shopEntries = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                ShopEntry shopEntry = new ShopEntry();
                JSONObject object = JsonHelper.getObject(jsonArray, i);
                shopEntry.type = JsonHelper.getInt(object, "type");
                shopEntry.id = JsonHelper.getLong(object, "id");
                // 入口类型 1 和 2 对 id 的处理不同
                if (shopEntry.type == 1) {
                    shopEntry.setTypeOneId(shopEntry.id);
                } else if (shopEntry.type == 2) {
                    shopEntry.setTypeTwoId(shopEntry.id);
                }
                shopEntry.label = JsonHelper.getString(object, "label");
                shopEntry.entryId = JsonHelper.getLong(object, "entryid");
                shopEntries.add(shopEntry);
            }
        }
        if (!TextUtils.isEmpty(shop)) {
            shopLink = new ShopLink();
            shopLink.parse(shop);
        }
        // 未下发 clickable 时默认可点击
        if (json.has("clickable")) {
            // clickable has no JsonField, so this key is present only when toJsonObject wrote it
            // with encode false.
            clickable = JsonHelper.getBoolean(json, "clickable");
        } else {
            clickable = true;
        }
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    @JsonField(value = "iconurl")
    private String iconUrl;

    public final List<ShopEntry> getShopEntries() {
        return shopEntries;
    }

    public final boolean isClickable() {
        return clickable;
    }

    /**
     * The cleared state outlives a re-parse only if it was saved through toJsonObject with encode
     * false; otherwise afterParse resets it to true.
     */
    public final void disableClick() {
        clickable = false;
    }

    private boolean clickable;

    public final ShopLink getShop() {
        return shopLink;
    }

    public final boolean isShown() {
        return isShown;
    }

    @JsonField(value = "isShown")
    private boolean isShown;

    @Override
    public String getContent(Context context) {
        // Newlines in the plain text become spaces and the result is wrapped in brackets to give a
        // one-line summary.
        return "[" + buildPlainText(context).replace("\n", " ") + "]";
    }

    public final void markShown() {
        this.isShown = true;
    }

    @Override
    protected JSONObject toJsonObject(boolean encode) {
        JSONObject object = super.toJsonObject(encode);
        // Only the non-encoded form carries the local clickable and isShown state.
        if (!encode) {
            JsonHelper.put(object, "clickable", clickable);
            JsonHelper.put(object, "isShown", isShown);
        }
        return object;
    }
}
