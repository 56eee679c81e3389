// Stand-in for the image-picker library's keys: the result extra that holds the picked paths.
package com.sangcomz.fishbun.d;

public class a {
    public static String m = "com.sangcomz.fishbun.picked_paths";
}
