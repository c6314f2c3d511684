// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// A file body: its local path, and the url it can be fetched from once sent. With no file server,
// sending "uploads" the file by giving its own file: url as the remote one.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return "";
    }

    boolean upload() {
        if (localUrl == null || !new File(localUrl).isFile()) {
            return false;
        }
        if (remoteUrl == null) {
            remoteUrl = Uri.fromFile(new File(localUrl)).toString();
        }
        return true;
    }

    boolean download() {
        if (remoteUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(remoteUrl);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null || !new File(uri.getPath()).isFile()) {
            return false;
        }
        localUrl = uri.getPath();
        return true;
    }
}
