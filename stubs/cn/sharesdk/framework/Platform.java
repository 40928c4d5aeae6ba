// Stand-in for ShareSDK: a share target by name, and the parameters shared to it.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Android's share sheet takes text only, so the type is not kept.
         */
        public void setShareType(int shareType) {
        }

        /**
         * Android's share sheet takes text only, so the picture is not kept.
         */
        public void setImageData(Bitmap imageData) {
        }
    }
}
