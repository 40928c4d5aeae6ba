// Stand-in for the Easemob IM SDK: content held in a file (local path, and the URL it is served at once uploaded).
package com.easemob.chat;

public abstract class FileMessageBody extends MessageBody {

    String fileName;
    String localUrl;
    String remoteUrl;

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
