// Stand-in for the ad service's listener: failed a(int), a(), closed b(); all do nothing.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }
}
