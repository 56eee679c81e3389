// Stand-in for the support-library action bar: hands on to the platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void b(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
