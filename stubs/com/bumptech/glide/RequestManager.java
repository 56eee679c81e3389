// Stand-in for the image loader's request manager: starts a request for a drawable id or a file:// uri.
package com.bumptech.glide;

public class RequestManager {
    public DrawableTypeRequest load(Integer resId) {
        return new DrawableTypeRequest(resId, null);
    }

    public DrawableTypeRequest load(String uri) {
        return new DrawableTypeRequest(null, uri);
    }
}
