/*
 * Mirrors a colour row's check state into its ColorItem and into the static
 * ColorAdapter2.selectedColors list, which every row's listener edits.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.main.models.ColorItem;

/**
 * Check box of a colour row: marks the colour and keeps ColorAdapter2.selectedColors in step.
 */
public class ColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ColorAdapter2 adapter;
    public final ColorItem model;

    public ColorCheckListener(ColorAdapter2 adapter, ColorItem model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        model.selected = isChecked;
        if (isChecked) {
            // Keeps each model in the list at most once.
            if (!ColorAdapter2.selectedColors.contains(model)) {
                ColorAdapter2.selectedColors.add(model);
            }
        } else {
            // Removing a model that is not listed leaves the list unchanged.
            ColorAdapter2.selectedColors.remove(model);
        }
    }
}
