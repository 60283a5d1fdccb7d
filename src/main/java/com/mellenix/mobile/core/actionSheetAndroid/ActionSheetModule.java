/*
 * Bridges JavaScript to native menus and PDF sharing. launchSheet builds a bottom sheet from an
 * options list, turning each entry's icon file name and title into a row, and reports the chosen
 * position through the callback, or -1 when nothing can be shown. openPDfExternalApp takes one of
 * the exported option strings and hands an existing PDF to a viewer chooser, a send chooser, or
 * the print service through PDFDocumentAdapter.
 */
package com.mellenix.mobile.core.actionSheetAndroid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.ui.sheet.SheetDialog;

public class ActionSheetModule extends ReactContextBaseJavaModule {

    /**
     * These values are exported by getConstants and are the option strings that openPDfExternalApp
     * switches on.
     */
    private final String openIn = "Openin";
    private final String email = "email";
    private final String print = "print";

    public ActionSheetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void launchSheet(final ReadableMap data, final Callback onSelect) {
        SheetDialog.Builder sheet = new SheetDialog.Builder(getCurrentActivity());
        ReadableArray actions = data.getArray("options");
        int size = actions.size();
        // Counts entries that add no row, so a list whose entries are all empty is treated like an
        // empty list.
        int skipped = 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ReadableMap action = actions.getMap(i);
                // A key counts only if it is present and not null; an empty string still counts
                // here. Example: options [{title:"A"}, {}, {icon:"p.png"}] add rows for indexes 0
                // and 2 and leave skipped at 1.
                boolean icon = action.hasKey("icon") && !action.isNull("icon");
                boolean title = action.hasKey("title") && !action.isNull("title");

                if (icon && title) {
                    String thumbnailPath = action.getString("icon");
                    String titlePath = action.getString("title");
                    // The array index i is passed, not a count of the rows added so far.
                    makeSheet(i, thumbnailPath, titlePath, sheet);
                } else if (title && !icon) {
                    String titlePath = action.getString("title");
                    makeSheet( i, null , titlePath, sheet);
                } else if (!title && icon) {
                    String thumbnailPath = action.getString("icon");
                    makeSheet(i, thumbnailPath, null, sheet);
                } else {
                    // An entry with neither icon nor title adds no row and is skipped.
                    skipped++;
                }
            }
            if (skipped == size) {
                // No entry adds a row, so -1 is reported once and no sheet is shown.
                onSelect.invoke(-1);
                return;
            }
        } else {
            // An empty options list reports -1 and no sheet is shown.
            onSelect.invoke(-1);
            return;
        }
        // Whatever position the sheet reports is passed straight to the JavaScript callback.
        sheet.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                onSelect.invoke(position);
            }
        });

        SheetDialog dialog = sheet.build();
        dialog.show();
    }

    private void makeSheet(int index , String iconPath, String title, SheetDialog.Builder sheet) {
        // TextUtils.isEmpty treats null and an empty string alike, so a title of "" yields an
        // icon-only row even though launchSheet counted it as present.
        if (TextUtils.isEmpty(iconPath)) {
            sheet.sheet(index, title);
        } else if (TextUtils.isEmpty(title)) {
            sheet.sheet(index, getDrawable(getReactApplicationContext(), iconPath), null );
        } else {
            sheet.sheet(index, getDrawable(getReactApplicationContext(), iconPath), title);
        }
    }

    private Drawable getDrawable(Context context, String iconUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Only the last path segment is kept and looked up in the app cache directory, so
        // "/a/b/pdf.png" becomes the cache directory plus "/pdf.png". If decoding fails,
        // decodeFile returns null and the drawable holds no bitmap.
        File mFile = new File(iconUrl);
        String mIconFileName = mFile.getName();
        Bitmap bitmap = BitmapFactory.decodeFile(context.getCacheDir().getAbsolutePath() + "/" + mIconFileName, options);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @ReactMethod
    public void openPDfExternalApp(String option, String fileUrl) {
        File myDocuments = new File(fileUrl);

        // A missing file, or an option that matches none of the three cases, does nothing.
        if (myDocuments.exists()) {
        switch (option) {
            case openIn:
                // A content URI from the FileProvider authority plus the read-grant flag lets the
                // chosen app open the file; the intents start from the application context, hence
                // the new-task flags.
                Uri pdfUri = FileProvider.getUriForFile(getReactApplicationContext(), "com.mellenix.mobile.provider", myDocuments);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    String openPdf = "";
                    Intent newintent = Intent.createChooser(intent, openPdf);
                    newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getReactApplicationContext().startActivity(newintent);
                } catch (ActivityNotFoundException e) {
                    Log.e("ActivityNotFoundException", "Activity not Found Exception", e);
                }
                break;
            case email:
                Uri eamilPdfUrl = FileProvider.getUriForFile(getReactApplicationContext(), "com.mellenix.mobile.provider", myDocuments);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // setFlags starts from a clean flag set, and the read-grant flag is then added on
                // top.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.setType("application/pdf");
                emailIntent.putExtra(Intent.EXTRA_STREAM, eamilPdfUrl);
                String Tempemail = "";
                Intent emailnewintent = Intent.createChooser(emailIntent, Tempemail);
                emailnewintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(emailnewintent);
                break;
            case print:
                // The file is printed with default print attributes under the fixed job name
                // PDFFILE.
                print("PDFFILE", new PDFDocumentAdapter(getReactApplicationContext(), myDocuments), new PrintAttributes.Builder().build());
                break;
        }
        }
    }

    private void print(final String title, PDFDocumentAdapter adapter, final PrintAttributes attributes) {
        // Both the print manager and the start of PrintJobMonitorService go through the current
        // activity, and the service is started before the job is submitted.
        PrintManager printManager = (PrintManager) getCurrentActivity().getSystemService(Context.PRINT_SERVICE);
        getCurrentActivity().startService(new Intent(getCurrentActivity(), PrintJobMonitorService.class));
        printManager.print(title, adapter, attributes);
    }

    @Override
    public Map<String, Object> getConstants() {
        // JavaScript sees the keys openin, email and print, with the values Openin, email and
        // print.
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("openin", this.openIn);
        constants.put(email, this.email);
        constants.put(print, this.print);
        return constants;
    }

    @Override
    public String getName() {
        return "ActionSheetModule";
    }
}
