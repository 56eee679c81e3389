// Stand-in for the image loader's entry point: gives a request manager; all work uses the platform.
package com.a.a;

import android.content.Context;

public class g_2 {
    public static j a(Context context) {
        return new j();
    }

    public static j b(Context context) {
        return new j();
    }
}
