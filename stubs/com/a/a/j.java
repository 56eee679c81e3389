// Stand-in for the image loader's request manager: starts a request for a drawable id or a file:// uri.
package com.a.a;

public class j {
    public f a(Integer resId) {
        return new f(resId, null);
    }

    public f a(String uri) {
        return new f(null, uri);
    }
}
