/*
 * Stand-in for OptionsPickerView of the com.bigkoo pickerview library (2.x constructor-style API),
 * which no registry serves: one wheel of the given options in a dialog; 确定 hands the chosen row
 * to the listener (the second and third columns, which the callers do not use, answer 0).
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final NumberPicker wheel;
    private String title;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        wheel = new NumberPicker(context);
    }

    public void setPicker(ArrayList<T> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the first wheel exists here, so cyclic2 and cyclic3 are ignored, while the library's
     * options picker applies each flag to its own wheel.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel.setWrapSelectorWheel(cyclic1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(wheel.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
