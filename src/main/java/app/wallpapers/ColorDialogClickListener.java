/*
 * Opens a dialog that lists the fragment's colorList through ColorAdapter2. When OK is pressed, it
 * copies the colors held in the static ColorAdapter2.selectedColors collection into the fragment's
 * selectedColorNames and selectedColorCodes strings and shows the codes on screen. The fragment's
 * submit check reads the same static collection, so the dialog and the fragment share the
 * selection state.
 */
package app.wallpapers;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter2;
import app.main.models.ColorItem;

import com.jalsano.app.R;

public class ColorDialogClickListener implements View.OnClickListener {
    public final UploadImageFragment uploadFragment;

    public ColorDialogClickListener(UploadImageFragment fragment) {
        this.uploadFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(uploadFragment.getActivity());
        dialog.setContentView(R.layout.dialogcolor);
        dialog.setTitle(R.string.app_name);
        RecyclerView colorRecycler = dialog.findViewById(R.id.colorrv);
        colorRecycler.setLayoutManager(new LinearLayoutManager(uploadFragment.getActivity()));
        // A new adapter is built on each click over the same colorList, so the dialog shows the
        // list as it is at that moment.
        ColorAdapter2 colorAdapter = new ColorAdapter2(uploadFragment.colorList, uploadFragment.getActivity());
        colorRecycler.setAdapter(colorAdapter);

        Button okbtn = (Button) dialog.findViewById(R.id.okbtn);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("currentSelectedItems", ColorAdapter2.selectedColors.size()+" ");
                // Both strings are reset before the loop so that a second OK press rebuilds them
                // instead of appending to them. For example, Red/#f00 and Blue/#00f give
                // "Red,Blue," and "#f00,#00f,", and the trim below turns these into "Red,Blue" and
                // "#f00,#00f".
                uploadFragment.selectedColorNames = "";
                uploadFragment.selectedColorCodes= "";
                for (ColorItem color : ColorAdapter2.selectedColors){
                    uploadFragment.selectedColorNames+= color.name+",";
                    uploadFragment.selectedColorCodes+= color.code+",";
                }
                // Removes the text "null" wherever it occurs, including the word produced when a
                // null name or code is concatenated.
                uploadFragment.selectedColorNames = uploadFragment.selectedColorNames.replace("null","");
                uploadFragment.selectedColorCodes = uploadFragment.selectedColorCodes.replace("null","");
                Log.e("currentSelectedItems", uploadFragment.selectedColorNames);
                Toast.makeText(uploadFragment.getContext(), "Colors Selected", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

                // Only one trailing comma is removed, and with no selected colors both strings
                // stay empty.
                uploadFragment.selectedColorCodes= uploadFragment.selectedColorCodes.replaceAll(",$","");
                uploadFragment.selectedColorNames= uploadFragment.selectedColorNames.replaceAll(",$","");
                uploadFragment.selectedColorsTextView.setText("Selected Colors : "+uploadFragment.selectedColorCodes);
            }
        });
        dialog.show();
    }
}
