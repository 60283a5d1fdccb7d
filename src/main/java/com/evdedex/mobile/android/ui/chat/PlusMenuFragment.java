/*
 * Shows one of two chat dialogs, chosen by the chat lifecycle state. One is a menu to take a photo
 * with the camera or pick one from the gallery; the other shows a thumbnail and asks whether to
 * send it. The state is read from the saved bundle if there is one, else from StateHandler, and
 * onSaveInstanceState writes it back so a recreated fragment builds the same dialog. Camera and
 * gallery results go to the hosting activity, which the code casts to ChatMainActivity, and the
 * menu handler and onCancel set the lifecycle back to IN_CHAT.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlusMenuFragment extends DialogFragment{

    /**
     * Decides which dialog is built and whether cancelling discards a pending photo; null until
     * onCreateDialog resolves it.
     */
    ChatLifeCycle chatLifeCycle = null;
    /**
     * Evaluated once, when the class loads: an LPMobile folder under the public Pictures
     * directory, where createImageFile puts camera photos.
     */
    public static final String photoDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/LPMobile";
    /**
     * Bundle key for chatLifeCycle; onSaveInstanceState writes the same literal, so the two must
     * stay equal.
     */
    private final String dialogStateKey = "dialog_state_name";
    /**
     * Turns dp padding into pixels for the photo dialog; set in onCreate when attached and set
     * again in onCreateDialog.
     */
    private PxDpConverter dpConverter;

    public PlusMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity()!=null)
            dpConverter = new PxDpConverter(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog alertDialog = null;
        // The saved state wins over StateHandler, so after recreation the same dialog comes back
        // even if the global state has moved on.
        if (savedInstanceState != null) {
            // Restore state of the dialog from the saved bundle
            chatLifeCycle = (ChatLifeCycle) savedInstanceState.getSerializable(dialogStateKey);
        }
        if (chatLifeCycle==null)
            chatLifeCycle = StateHandler.getChatLifeCycle();

        // Built again here so the photo dialog has a converter even when onCreate ran with no
        // activity.
        dpConverter = new PxDpConverter(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Any state other than these two leaves alertDialog null.
        if (chatLifeCycle == ChatLifeCycle.SHOW_PLUS_MENU) {
            alertDialog = createPlusMenuDialog(builder);
        }

        else if (chatLifeCycle == ChatLifeCycle.SHOW_PHOTO_ALERT) {
            //Handle Photo sharing dialog
            if (LPMobileLog.isDebugEnabled()) LPMobileLog.debug("<START CHAT ALERT DIALOG> Handle photo sharing alert");
            // Null when the chosen image could not be loaded, which leads to the error toast
            // below.
            final Bitmap bitmap = ((ChatMainActivity) getActivity()).getChatManager().getThumbnail();

            if (bitmap != null) {
                alertDialog = createPhotoSharingDialog(builder, bitmap);
            } else {
                // Show an error toast and skip the dialog
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<ChatAlertFragment.onCreateDialog> Failed to retrieved the photo for sharing, from path: "
                            +((ChatMainActivity) getActivity()).getChatManager().getImagePath());
                String noPhotoErrorMsg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachFailedAlert");
                UIHelper.showToast(getActivity(), noPhotoErrorMsg, "photo_sharing", Toast.LENGTH_LONG);
                StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
                // Without a dialog to show, showsDialog is turned off and the state is set to
                // IN_CHAT, so the failed alert is not tried again.
                super.setShowsDialog(false);
            }
        }
        if (alertDialog!=null) {
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
                }
            });
        }
        return alertDialog;
    }


    /**
     * Creates the plus menu dialog
     */
    private Dialog createPlusMenuDialog(AlertDialog.Builder builder) {
        // The order of the items sets the index in onClick: 0 is take photo, 1 is upload from the
        // gallery.
        builder.setItems(new CharSequence[]
                        {LocalizedStringsHandler.getLocalizedString("PhotoSharing.PlusMenuButtonTakePhoto"),
                                LocalizedStringsHandler.getLocalizedString("PhotoSharing.PlusMenuButtonUploadPhoto") },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {//camera:

                            // The camera is launched only if some activity can handle the capture
                            // intent; otherwise nothing starts, but the state is still reset
                            // below.
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                try {
                                    // Besides creating the file, this stores its path in the chat
                                    // manager so the photo can be found once the camera returns;
                                    // on IOException photoFile stays null and no camera is
                                    // started.
                                    photoFile = createImageFile();
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                }
                                // Continue only if the File was successfully created
                                if (photoFile != null) {
                                    // EXTRA_OUTPUT tells the camera app to write the full image to
                                    // this file.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(photoFile));
                                    // Started on the activity, not the fragment, so the result
                                    // reaches ChatMainActivity with request code 1; the gallery
                                    // uses 2.
                                    getActivity().startActivityForResult(takePictureIntent, 1);
                                    // Set only after an activity has actually been started.
                                    StateHandler.setHandlingTab(true);
                                }
                            }
                        } else if (which == 1) { //gallery:
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(galleryIntent, 2);
                            StateHandler.setHandlingTab(true);
                        }

                        // Runs for every choice, including when the camera could not be launched.
                        StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);

                    }
                }
        );

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
            }
        });

        return builder.create();
    }

    /**
     * Constructs the photo sharing alert
     */
    private Dialog createPhotoSharingDialog(AlertDialog.Builder builder, final Bitmap bitmap) {
        if (LPMobileLog.isDebugEnabled())
            LPMobileLog.debug("<ChatAlertFragment.showPhotoSharingAlert> Show alert for sending photo sharing");

        String bodyMsg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachConfirmationBody");
        String sendMsg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachConfirmationSend");
        String dontSendMsg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachConfirmationDontSend");

        // A vertical layout holds the 18sp centred body text above the thumbnail.
        TextView tv = new TextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(bodyMsg);
        tv.setGravity(Gravity.CENTER);
        // Padding in dp, given as left, top, right and bottom.
        dpConverter.applyPaddingDp(tv, 25, 20, 25, 20);

        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(bitmap);
        dpConverter.applyPaddingDp(image, 10, 10, 10, 25);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(tv);
        container.addView(image);
        builder.setView(container);
        // Send passes on the same bitmap that is shown as the thumbnail.
        builder.setPositiveButton(sendMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (LPMobileLog.isDebugEnabled())
                    LPMobileLog.debug("<ChatAlertFragment.showPhotoSharingAlert> Send photo sharing");
                ((ChatMainActivity) getActivity()).chatWindowManage.sendPhoto(bitmap);

            }
        });
        // Don't send and cancel both clear the stored image path and the photo cache, so the
        // discarded photo is not offered again.
        builder.setNegativeButton(dontSendMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ((ChatMainActivity)getActivity()).getChatManager().setImagePath("");
                ServiceHelper.clearPhotoCache();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ((ChatMainActivity)getActivity()).getChatManager().setImagePath("");
                ServiceHelper.clearPhotoCache();
            }
        });
        // The global state is reset as soon as the dialog is built; the chatLifeCycle field still
        // holds SHOW_PHOTO_ALERT for onCancel and for saving state.
        StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
        return builder.create();
    }

    /**
     * Creates a Jpeg file in the path defined in PlusMenuFragment.
     * @return the created file
     * @throws IOException if the file cannot be created
     */
    File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix holds the current time in yyyyMMdd_HHmmss form; createTempFile adds random
        // digits and ".jpg", so two photos in the same second still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";

        File target = new File(photoDirectory);

        // The result of mkdirs is not checked; if the folder cannot be made, createTempFile throws
        // IOException to the caller.
        if (!target.exists())
            target.mkdirs();

        File image = File.createTempFile(imageFileName, ".jpg", target);

        ((ChatMainActivity)getActivity()).getChatManager().setImagePath(image.getAbsolutePath());

        if (LPMobileLog.isDebugEnabled()) LPMobileLog.debug("<PlusMenuFragment.createImageFile> Current Photo Path: " + image.getAbsolutePath());

        return image;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only the photo alert holds a pending image; cancelling the plus menu leaves any stored
        // path as it is.
        if (chatLifeCycle == ChatLifeCycle.SHOW_PHOTO_ALERT) {
            ((ChatMainActivity)getActivity()).getChatManager().setImagePath("");
            ServiceHelper.clearPhotoCache();
        }
        StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
    }

    @Override
    public void onDestroyView() {
        if (LPMobileLog.isDebugEnabled())
            LPMobileLog.debug("<PlusMenuFragment.onDestroyView> Destroy alert dialog for chat state: " +chatLifeCycle);

        // For a retained fragment, clearing the dismiss message stops the dialog from being
        // dismissed as its view is torn down during recreation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * Save chat state in the instance state bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same literal as dialogStateKey, which onCreateDialog reads back.
        outState.putSerializable("dialog_state_name", chatLifeCycle);
    }
}
