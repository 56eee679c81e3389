// Stand-in for the colour-picker library's wheel-type holder.
package com.b.a;

public class c_2 {
    public enum a { FLOWER, CIRCLE }
}
