// Stand-in for the colour-picker library's listener: told each colour the user taps.
package com.b.a;

public interface e {
    void a(int color);
}
