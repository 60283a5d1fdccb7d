/*
 * Stores animation details from a server response in the PASS_CODE_ANIM_DETAILS preferences and
 * downloads each entry's portrait and landscape images into the app's files directory.
 * saveAnimationDetails loops over the entries and builds image paths through
 * getAndroidTabletImageUrl. It calls downloadImage synchronously, and downloadImage sets the
 * static portImageName and landImageName that the loop then writes to preferences. These statics
 * therefore carry state between the two methods. After the loop it posts
 * BankPasscodeAnimationDelayTask, which reads featureName.
 */
package com.talrolio.mobile.bank.passcode.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.whatsnew.ImageSaveUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BankPasscodeAnimationUtils {

    public static String currentFeatureName = null;
    static String baseImageUrl = "" ;
    static String portImageUrl = null ;
    static String landImageUrl = null ;
    static String landImageName = null ;
    /**
     * Read by BankPasscodeAnimationDelayTask to choose quickview or passcode; it is set through
     * setFeatureName, never by saveAnimationDetails.
     */
    public static String featureName ;
    private static List<String> supportedDevices ;
    static String portImageName ;
    /**
     * While this is null, saveAnimationDetails downloads the portrait image and points
     * baseImageUrl at it; nothing in this class assigns it.
     */
    static Bitmap animationBitmap = null;
    private static String portImageFileName;
    private static String landImageFileName;

    public static String getFeatureName() {
        return featureName;
    }

    public static void setFeatureName(String featureName) {
        BankPasscodeAnimationUtils.featureName = featureName;
    }

    /**
     * Saving animation details like version no, ADA text, duration, image url and download the images for quickview and passcode animation.
     * @param animResult
     */
    public static void saveAnimationDetails(final AnimatedInformationJson animResult) {
        // A null response skips all saving but still schedules the delay task at the end.
        if (animResult != null) {

            List<BankPasscodeAnimationJson> passcode = new ArrayList<BankPasscodeAnimationJson>();
            // version , ada text and duration and imageUrls based on featureId

            Context context = DiscoverActivityManager.getActiveActivity();
            SharedPreferences prefs = context.getSharedPreferences("PASS_CODE_ANIM_DETAILS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Log.i("Anim Save","Preference name PASS_CODE_ANIM_DETAILS");
            for (int PassCodeArray = 0; PassCodeArray < animResult.getPasscodeAnim().size(); PassCodeArray++) {
                // Cleared for each entry, so an entry whose download never reaches the naming step
                // stores null names rather than the previous entry's names.
                portImageName = null;
                landImageName = null;

                String featureId = animResult.getPasscodeAnim().get(PassCodeArray).getFeatureId();
                int passcodeAnimationVersion = animResult.getPasscodeAnim()
                        .get(PassCodeArray).getVersion();
                Log.i("Animation utils", "version ::: " + passcodeAnimationVersion);
                Float animationDuration = animResult.getPasscodeAnim()
                        .get(PassCodeArray).getDuration();
                Log.i("Animation utils", "duration ::: " + animationDuration);
                String deeplink_ada_text = animResult.getPasscodeAnim().get(PassCodeArray).getaDAImageText();
                String deeplink_ada_Value = "";
                // A missing ADA text is stored as an empty string.
                if(deeplink_ada_text==null)
                {
                    deeplink_ada_Value = "";
                }
                else
                {
                    deeplink_ada_Value = deeplink_ada_text;
                }
                Log.i("Animation utils", "deeplink_ada_Value ::: " + deeplink_ada_Value);

                if (animResult.getPasscodeAnim().get(PassCodeArray).getAndroidImageUrls() != null) {
                    // On an xhdpi screen whose Handset image lists xhdpi and port, the path is the
                    // image's base URL followed by /xhdpi/port/ and its name. An empty string
                    // means there is no usable portrait image, and the download is skipped.
                    portImageUrl = animResult.getPasscodeAnim().get(PassCodeArray).getAndroidTabletImageUrl(context, "port");
                    if ((portImageUrl != null) && (!portImageUrl.equals("")) && ((animResult.getPasscodeAnim().get(PassCodeArray).getAndroidImageUrls()) != null)) {
                        portImageFileName = ImageSaveUtils.getFileName(portImageUrl);
                        if (animationBitmap == null) {
                            baseImageUrl = BankUrlManager.getBaseUrl() + "/" + portImageUrl;
                            downloadImage(portImageUrl, context);
                        }
                    }
                    landImageUrl = animResult.getPasscodeAnim().get(PassCodeArray).getAndroidTabletImageUrl(context, "land");
                    if ((landImageUrl != null) && (!landImageUrl.equals("")) && ((animResult.getPasscodeAnim().get(PassCodeArray).getAndroidImageUrls()) != null)) {
                        landImageFileName = ImageSaveUtils.getFileName(landImageUrl);
                        if (animationBitmap == null) {
                            baseImageUrl = BankUrlManager.getBaseUrl() + "/" + landImageUrl;
                        }
                        // Unlike the portrait image, the landscape image downloads whether or not
                        // animationBitmap is set.
                        downloadImage(landImageUrl, context);
                        // Replaces the extension with _land.gif, so anim.png becomes
                        // anim_land.gif; a name with no dot makes substring throw.
                        int dotIndex = landImageFileName.lastIndexOf(".");
                        landImageFileName = landImageFileName.substring(0, dotIndex)+ "_land.gif";
                        Log.i("imageUrl in pager fragment", baseImageUrl);
                    }
                    // Set once image URLs are present, even if a download failed, since
                    // downloadImage swallows its errors.
                    BankUser.setIsAnimationServiceCallDownloaded(true);
                    String strImageNameLand = BankUrlManager.getBaseUrl() + landImageUrl;
                    Log.i("Animation utils", "strImageNameLand ::: " + strImageNameLand);
                }
                supportedDevices = animResult.getPasscodeAnim().get(PassCodeArray).getSupportedDevices();
                List<String> tabSupported = animResult.getPasscodeAnim().get(PassCodeArray).getSupportedDevices();
                // Each entry needs a non-null SupportedDevices list, since addAll throws on null.
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(tabSupported);
                HashSet<String> equals = new HashSet<String>();
                equals.addAll(supportedDevices);

                // saving data to the preferences

                if(featureId.contains("quickview"))
                {
                    // Keys are chosen by substring, so an id containing both words fills both
                    // groups. Readers must use these exact keys, including quickiewAnimDuration.
                    editor.putString("quickviewImageNamePort", portImageName);
                    editor.putString("quickviewImageNameLand", landImageName);
                    editor.putString("quickviewtitle1", featureId);
                    editor.putString("quickviewAdaImageText", deeplink_ada_Value);
                    editor.putInt("quickviewVersionNo", passcodeAnimationVersion);
                    editor.putFloat("quickiewAnimDuration", animationDuration);

                }
                if(featureId.contains("passcode"))
                {

                    editor.putString("passcodeImageNamePort", portImageName);
                    editor.putString("passcodeImageNameLand", landImageName);
                    editor.putString("passcodetitle1", featureId);
                    editor.putString("passcodeAdaImageText", deeplink_ada_Value);
                    editor.putInt("passcodeVersionNo", passcodeAnimationVersion);
                    editor.putFloat("passcodeAnimDuration", animationDuration);
                }
                // commit writes synchronously after each entry, so earlier entries stay saved if a
                // later one throws.
                editor.commit();

            }

        }
        // Posting through a main-looper Handler runs the task on the UI thread one second later,
        // after every download above has already run.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new BankPasscodeAnimationDelayTask(), 1000);
    }

    /**
     * download the image from the url which is in the field "imageUrls".
     * @param imageUrl
     *
     */
    public static void downloadImage(final String imageUrl, Context context) {
        InputStream in = null;
        FileOutputStream fout = null;
        try {
            // Each image URL is the bank base URL, a slash and the relative path; opening it
            // blocks the calling thread.
            URL url = new URL(BankUrlManager.getBaseUrl()+"/"+imageUrl);
            System.out.println("url in saveToInternalStorage() ::: " + url);
            in = new BufferedInputStream(url.openStream());
            //define the path for internal storage
            File dir = context.getApplicationContext().getFilesDir();
            String imageName = null;
            // The orientation segment from getAndroidTabletImageUrl picks the name. A path
            // containing neither segment leaves imageName null, and the File constructor then
            // throws into the catch.
            if(imageUrl.contains("/port"))
            {
                String strImage = ImageSaveUtils.getFileName(portImageUrl);
                int dotIndex = strImage.lastIndexOf(".");
                // A file name anim.png gives anim_port.gif. The name comes from the static
                // portImageUrl, not from the imageUrl argument.
                imageName = strImage.substring(0, dotIndex) + "_port.gif";
                portImageName = imageName;

            }
            if(imageUrl.contains("/land/"))
            {
                String strImage = ImageSaveUtils.getFileName(landImageUrl);
                int dotIndex = strImage.lastIndexOf(".");
                imageName = strImage.substring(0, dotIndex) + "_land.gif";
                landImageName = imageName;
            }
            File file = new File(dir, imageName);
            //write the downloaded image data into the created file
            fout = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int size = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Buffers the whole image in memory so it can be written in one call.
            while ((size = in.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }
            // Opening the output stream above already created or truncated the file, so an empty
            // response leaves a zero-length file.
            if(bos!=null && bos.size()>0)
            {
                byte[] response = bos.toByteArray();
                fout.write(response);
                fout.flush();
                fout.close();
                in.close();
                System.out.println("image length "+response.length);
                String imageName1 = ImageSaveUtils.getFileName(imageUrl);
                System.out.println("imageName after split in saveToInternalStorage ::: "+imageName1);
            }

        }
        catch (Exception e)
        {
            // Any failure, such as a bad URL or a network error, is only printed, and callers
            // carry on with whatever names were already set.
            e.printStackTrace();
        }
        finally
        {
            // Closes both streams on every path; closing streams already closed above has no
            // effect.
            closeQuietly(in);
            closeQuietly(fout);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
