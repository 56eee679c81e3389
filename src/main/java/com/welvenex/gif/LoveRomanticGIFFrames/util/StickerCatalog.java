package com.welvenex.gif.LoveRomanticGIFFrames.util;

import java.util.ArrayList;

public class StickerCatalog {

    /** The app's folder on external storage, also the prefix of the saved files' names. */
    public static String folderName = "LoveFrames";

    /** Names of the sticker drawables, in the order the sticker strip shows them. */
    public static ArrayList<String> getStickers() {
        ArrayList<String> stickers = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            stickers.add("sticker_" + i);
        }
        return stickers;
    }
}
