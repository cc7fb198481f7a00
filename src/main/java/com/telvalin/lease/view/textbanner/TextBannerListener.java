/*
 * Callback that reports each text the banner switches to, with its index.
 */
package com.telvalin.lease.view.textbanner;

public interface TextBannerListener {
    void onTextSwitched(String switchedText, int index);
}
