package com.telvalin.lease.telvalin.lease.api.response;

import java.util.List;

/**
 * Lease broadcast lines (tags) and contract broadcast lines (aliases); id and name hold the result code and message.
 */
public class TagGroup {
    private int id;
    private String name;
    private List<String> tags;
    private List<String> aliases;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }
}
