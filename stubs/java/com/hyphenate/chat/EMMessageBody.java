// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
