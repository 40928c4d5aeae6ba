// Stand-in for the Easemob IM SDK: picture content of a message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        fileName = imageFile.getName();
        localUrl = imageFile.getAbsolutePath();
    }

    /**
     * The picture is its own thumbnail: the local file (a received one is downloaded there).
     */
    public String getThumbnailUrl() {
        return localUrl;
    }
}
