// Stand-in for net.yazeed44.imagepicker.util.Picker (ImagePicker 1.3.0, not served): opens PickerActivity,
// which lists the device's images, and hands the chosen ones (at most the limit) to the PickListener.
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.ui.PickerActivity;

import java.util.ArrayList;

public class Picker {

    public enum PickMode {
        SINGLE_IMAGE, MULTIPLE_IMAGES
    }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    public final Context context;
    public final PickListener pickListener;
    public final int themeResId;
    public final PickMode pickMode;
    public final int limit;
    public final int doneButtonColor;
    public final int doneButtonTextColor;

    private Picker(Builder builder) {
        context = builder.context;
        pickListener = builder.pickListener;
        themeResId = builder.themeResId;
        pickMode = builder.pickMode;
        limit = builder.limit;
        doneButtonColor = builder.fabBackgroundColor;
        doneButtonTextColor = builder.doneFabIconTintColor;
    }

    public void startActivity() {
        PickerActivity.sPicker = this;
        Intent intent = new Intent(context, PickerActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class Builder {
        private final Context context;
        private final PickListener pickListener;
        private final int themeResId;
        private PickMode pickMode = PickMode.SINGLE_IMAGE;
        private int limit = 1;
        private int fabBackgroundColor;
        private int doneFabIconTintColor;

        public Builder(Context context, PickListener listener, int themeResId) {
            this.context = context;
            this.pickListener = listener;
            this.themeResId = themeResId;
        }

        /** The stand-in picks from stored images only; it has no camera entry. */
        public Builder disableCaptureImageFromCamera() {
            return this;
        }

        public Builder setFabBackgroundColor(int color) {
            fabBackgroundColor = color;
            return this;
        }

        /** The done button has no pressed colour of its own here. */
        public Builder setFabBackgroundColorWhenPressed(int color) {
            return this;
        }

        public Builder setDoneFabIconTintColor(int color) {
            doneFabIconTintColor = color;
            return this;
        }

        /** Checked rows use the list's own checked look here. */
        public Builder setImageBackgroundColorWhenChecked(int color) {
            return this;
        }

        public Builder setPickMode(PickMode mode) {
            pickMode = mode;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
