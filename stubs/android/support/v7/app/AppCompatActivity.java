// Stand-in for the support-library activity under its public name; same as c.
package android.support.v7.app;

public class AppCompatActivity extends c {
    public a getSupportActionBar() {
        return g();
    }
}
