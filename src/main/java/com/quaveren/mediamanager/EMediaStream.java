/*
 * A plain mutable record for one media stream, holding its id, owner member name, type, name,
 * whether video and audio are off, an extension string and a csrc value. The constructor sets each
 * field once, and all fields stay public for later change.
 */
package com.quaveren.mediamanager;

import com.quaveren.mediamanager.EMediaDefines.EMediaStreamType;

public class EMediaStream {

    public String streamId;

    public String memberName;

    public EMediaStreamType streamType;

    public String streamName;

    public boolean videoOff;

    public boolean audioOff;

    public String extension;

    public int csrc;

    public EMediaStream(String streamId, String memberName,
            EMediaStreamType streamType, String streamName, boolean videoOff,
            boolean audioOff, String extension, int csrc) {
        this.streamId = streamId;
        this.memberName = memberName;
        this.streamType = streamType;
        this.streamName = streamName;
        this.videoOff = videoOff;
        this.audioOff = audioOff;
        this.extension = extension;
        this.csrc = csrc;
    }

}
