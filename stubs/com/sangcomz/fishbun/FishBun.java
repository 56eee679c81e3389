// Stand-in for the image-picker library: starts PickerActivity, which lists image files on external storage.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

public class FishBun {
    private final Activity activity;
    private String message;
    private String emptyMessage;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /**
     * Ignored here: the library caps how many images can be picked, while this stub's picker
     * returns one path.
     */
    public FishBun setPickerCount(int maxCount) {
        return this;
    }

    public FishBun setActionBarColor(int barColor, int statusBarColor) {
        return this;
    }

    public FishBun b(int value) {
        return this;
    }

    public FishBun a(boolean value) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String message) {
        this.message = message;
        return this;
    }

    public FishBun textOnNothingSelected(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MESSAGE, message);
        intent.putExtra(PickerActivity.EXTRA_EMPTY, emptyMessage);
        activity.startActivityForResult(intent, 1);
    }
}
