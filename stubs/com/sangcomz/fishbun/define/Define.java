// Stand-in for the image-picker library's keys: the result extra that holds the picked paths.
package com.sangcomz.fishbun.define;

public class Define {
    public static final String INTENT_PATH = "com.sangcomz.fishbun.picked_paths";
}
