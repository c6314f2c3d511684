// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
