/*
 * Shows a non-cancelable yes/cancel confirmation dialog built from a custom layout and reports a
 * yes click through ConfirmListener. The constructor takes the listener from the activity if the
 * activity implements the interface. show() then builds and displays the dialog; the public
 * listener field can also be set directly before show() runs.
 */
package app.core.paging;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalsano.app.R;

public class ConfirmDialog {
    public Activity activity;
    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }


    public ConfirmDialog(Activity activity) {
        this.activity=activity;

        // The listener comes from the activity only when it implements ConfirmListener; otherwise
        // the field stays null unless a caller assigns it.
        if(activity instanceof ConfirmListener) {
            this.listener=(ConfirmListener) activity;
        }



    }

    public void show()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertNativeStyle);
        View customView = LayoutInflater.from(activity).inflate(R.layout.native_dialoglayout, null);
        CheckBox chkdeleteCreation = (CheckBox) customView.findViewById(R.id.chk_deletecreation);
        TextView txttitle=(TextView)customView.findViewById(R.id.txt_titleAlert);
        TextView txtmessage=(TextView)customView.findViewById(R.id.txt_titleMessage);


        txttitle.setText(R.string.native_confirmationtitle);
        txtmessage.setText(R.string.native_confirmmessage);

        // The layout's checkbox is hidden, so only the title and message appear.
        chkdeleteCreation.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // LayoutParams margins are in pixels, so the 35 left margin is not scaled by screen
        // density; one params object is shared by all three views.
        params.leftMargin = 35;
        params.topMargin = 2;
        params.bottomMargin = 2;
        txttitle.setLayoutParams(params);
        txtmessage.setLayoutParams(params);
        chkdeleteCreation.setLayoutParams(params);


        //*customize styling and views
        builder.setView(customView);
        // With cancelable off, back presses and outside taps leave the dialog open; only the two
        // buttons close it.
        builder.setCancelable(false);
        // Click Yes
        DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onConfirm runs before the dialog is dismissed, on the main thread.
                listener.onConfirm();
                dialog.dismiss();
            }
        };

        builder.setPositiveButton("YES", yesClickListener);

        // Click Cancel

        DialogInterface.OnClickListener onNoClickListener =   new DialogInterface.OnClickListener() {   // Click Cancel Button - Action
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        builder.setNegativeButton("CANCEL", onNoClickListener);

        // Create a dialog box
        builder.show();
    }


}
