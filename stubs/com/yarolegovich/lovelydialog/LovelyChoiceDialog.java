// Stand-in for the multiple-choice dialog of the lovely-dialog library, which no registry here
// serves. Written from SettingFragment's calls alone, with only the members it calls.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LovelyChoiceDialog {

    /** Gets the checked positions and their items when the confirm button is pressed. */
    public interface OnItemsSelectedListener<T> {
        void onItemsSelected(List<Integer> positions, List<T> items);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;
    private DialogInterface.OnClickListener onConfirm;

    public LovelyChoiceDialog(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
        top = new TextView(context);
        top.setPadding(40, 40, 40, 40);
        top.setTextColor(Color.WHITE);
        top.setTextSize(20);
        top.setCompoundDrawablePadding(24);
        builder.setCustomTitle(top);
    }

    public LovelyChoiceDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(context.getResources().getColor(colorRes, context.getTheme()));
        return this;
    }

    public LovelyChoiceDialog setTitle(int titleRes) {
        top.setText(titleRes);
        return this;
    }

    public LovelyChoiceDialog setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    /** The library keeps the dialog under this id across recreation; this stand-in does not. */
    public LovelyChoiceDialog setInstanceStateHandler(int id, SaveStateHandler handler) {
        return this;
    }

    /** Shows the items as check boxes; the confirm button hands the checked ones to the listener. */
    public <T> LovelyChoiceDialog setItemsMultiChoice(final T[] items, final OnItemsSelectedListener<T> listener) {
        final boolean[] checked = new boolean[items.length];
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) labels[i] = String.valueOf(items[i]);
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        onConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Integer> positions = new ArrayList<Integer>();
                List<T> picked = new ArrayList<T>();
                for (int i = 0; i < items.length; i++) {
                    if (checked[i]) {
                        positions.add(i);
                        picked.add(items[i]);
                    }
                }
                listener.onItemsSelected(positions, picked);
            }
        };
        return this;
    }

    public LovelyChoiceDialog setConfirmButtonText(int textRes) {
        builder.setPositiveButton(textRes, onConfirm);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
