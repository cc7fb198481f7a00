// Plain stand-in for the Hyphenate chat SDK's message (see EMClient; none arrives here).
package com.hyphenate.chat;

public class EMMessage {
    public enum Type {
        TXT
    }

    private String from;
    private Type type;

    public String getFrom() {
        return from;
    }

    public Type getType() {
        return type;
    }
}
