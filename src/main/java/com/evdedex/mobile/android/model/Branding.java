/*
 * Holds a branding configuration as raw JSON text plus a hash of it, and derives from it the
 * "engagement" JSON object, a font loaded from the app assets, and logo and loading bitmaps
 * fetched from URLs. Both parsing constructors extract the engagement object first and only then
 * call init(), which loads the font and starts background downloads of the images. Under Java
 * serialization the JSON object, bitmaps and font are transient. writeObject additionally saves
 * the bitmaps as PNG files in the app's private "data" directory, and readObject rebuilds the JSON
 * object, decodes those files and falls back to downloading any file it cannot read. equals and
 * hashCode use only the hash and the engagement object's JSON text.
 */
package com.evdedex.mobile.android.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Branding</b> represents an object that can contain data related to application branding.
 *
 */
public class Branding implements Serializable{

  /**
   * Creates an empty branding with blank hash and text. Calling getEngagementJson on it tries to
   * parse the empty string, which fails, so it returns null.
   */
  public Branding() {
    mEngagementJson = null;
    brandingHash = "";
    brandingStr = "";
  }

  /**
   * Blank input leaves the instance empty. On a parse failure, or when the text has no
   * "engagement" object, brandingStr keeps the text but the hash stays "" and init() is skipped,
   * so no font or images are loaded.
   */
  public Branding( String brandingStr) {
    
    mEngagementJson = null;
    this.brandingHash = "";
    this.brandingStr = "";
    
    if( !ServiceHelper.isBlank( brandingStr)) {
      this.brandingStr = brandingStr;

      // Set JSONObject field
      try {
        mEngagementJson = new JSONObject(this.brandingStr).getJSONObject(ENGAGEMENT_KEY);
      }
      catch( JSONException exception) {
        if( LPMobileLog.isDebugEnabled()){
          LPMobileLog.debug(  "Failed to build branding obj from string");
          LPMobileLog.debug( exception);
        }
        // Returning here skips both init() and the hash, so a failed branding keeps an empty hash.
        return;
      }
      init();
      
      // The MD5 is taken over the raw text as passed in, and only after the engagement object
      // parsed and init() ran.
      this.brandingHash = ServiceHelper.computeMd5( brandingStr );
    }
  }

  /**
   * Takes an already computed hash instead of hashing. brandingStr is rebuilt from
   * brandingJson.toString(), so its formatting can differ from the text that produced the given
   * hash.
   */
  public Branding( String brandingHash, JSONObject brandingJson) {
    mEngagementJson = null;
    this.brandingHash = "";
    brandingStr = "";
    
    if( brandingJson != null) {
      
      brandingStr = brandingJson.toString();

      try {
        mEngagementJson = brandingJson.getJSONObject(ENGAGEMENT_KEY);
      }
      catch( JSONException exception) {
        if( LPMobileLog.isDebugEnabled()){
          LPMobileLog.debug(  "Failed to build branding obj from string");
          LPMobileLog.debug( exception);
        }
        return;
      }
      init();
      
      // As in the text constructor, the hash is stored only once the engagement object was found.
      this.brandingHash = brandingHash;
    }
  }

  /**
   * Loads the font from "fonts/<name>.ttf" in the assets. For example, the value "Roboto" loads
   * "fonts/Roboto.ttf". Any Throwable is caught, including one from a missing file or a null
   * activity, and font then keeps its previous value.
   */
  private void init() {
    String fontName = BrandingHandler.getStringFromBranding( FONT_JSON_PATH, this);
    if( !ServiceHelper.isBlank( fontName)) {
      Activity context = ApplicationLifecycleHandler.getCreatedActivity();
      try {
        font = Typeface.createFromAsset(
                context.getAssets(), "fonts/" + fontName + ".ttf"
        );
      }
      catch(Throwable t) {
        LPMobileLog.error("Failed to find the requested branding font file in the assets/fonts folder - using default font");
        LPMobileLog.error( t);
      }
    }
    final String logoUrl = BrandingHandler.getStringFromBranding( LOGO_JSON_PATH, this );
    final String loadingUrl = BrandingHandler.getStringFromBranding( LOADING_IMG_JSON_PATH, this );
    if( !ServiceHelper.isBlank( logoUrl ) || !ServiceHelper.isBlank ( loadingUrl)) {
      // The outer thread only starts the inner one, which downloads the logo and then the loading
      // image one after the other. Both calls return before the downloads finish, so getLogoImage
      // and getLoadingImage can return null until the inner thread assigns the fields.
      new Thread( new Runnable() {
        public void run() {

          new Thread( new Runnable() {
            public void run() {
              // Get logo image
              if( !ServiceHelper.isBlank( logoUrl))
                logoImage =  ServiceHelper.loadBitmapFromUrl( logoUrl);

              // Get loading image
              if( !ServiceHelper.isBlank( loadingUrl))
                loadingImage =  ServiceHelper.loadBitmapFromUrl( loadingUrl);
            }
          } ).start();
          
        }
      } ).start();
      
    }
    if(LPMobileLog.isDebugEnabled()){
      LPMobileLog.debug("<Branding.init> fontName: " + fontName + ", logoUrl: " + logoUrl + ", loadingUrl: " + loadingUrl);
    }
  }

  public String getBrandingHash() {
    return brandingHash;
  }
  
  /**
   * Reparses brandingStr lazily whenever the cached object is null. A branding whose text lacks
   * "engagement" retries the parse, logs the failure and returns null on every call.
   */
  public JSONObject getEngagementJson() {
    
    if( mEngagementJson == null) {
      try {
        mEngagementJson = new JSONObject(brandingStr).getJSONObject(ENGAGEMENT_KEY);
      }
      catch( JSONException exception) {
        if( LPMobileLog.isDebugEnabled()){
          LPMobileLog.debug(  "Failed to build branding obj from string");
          LPMobileLog.debug( exception);
        }
      }
    }
    
    return mEngagementJson;
  }
  
  public String getBrandingStr() {
    return brandingStr;
  }

    /**
     * The stream itself carries only the non-transient fields. The PNG files are a side effect of
     * writing, and readObject looks for them under the same names.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {

        // call default serialization
        out.defaultWriteObject();

        // Save Logo to local storage
        final String logoUrl = BrandingHandler.getStringFromBranding( LOGO_JSON_PATH, this );
        if( !ServiceHelper.isBlank( logoUrl ) ) {
            if( LPMobileLog.isDebugEnabled()){
                LPMobileLog.debug(  "<Branding.writeObject> Write the logo image to local storage, logoUrl: " + logoUrl);
            }
            // If the background download from init() has not finished yet, the image is fetched
            // again here, synchronously on the serializing thread.
            if( logoImage == null ){
                logoImage = ServiceHelper.loadBitmapFromUrl( logoUrl );
            }
            if( logoImage != null){
                writeImageToLocalStorage( logoImage, LOGO_IMG_FILE_NAME, logoUrl);
            }
            else{
                if(LPMobileLog.isDebugEnabled()){
                    LPMobileLog.debug("<Branding.writeObject>Show Default logo image, Failed to get Bitmap From URL "+logoUrl);
                }
            }
        }

        // Save Loading Image to local storage
        final String loadingUrl = BrandingHandler.getStringFromBranding( LOADING_IMG_JSON_PATH, this );
        if( !ServiceHelper.isBlank ( loadingUrl) ) {
            if( loadingImage == null ){
                loadingImage = ServiceHelper.loadBitmapFromUrl( loadingUrl );
            }
            if( loadingImage != null){
                writeImageToLocalStorage( loadingImage, LOADING_IMG_FILE_NAME, loadingUrl);
            }
            else{
                if(LPMobileLog.isDebugEnabled()){
                    LPMobileLog.debug("<Branding.writeObject>Show Default loading image, Failed to get Bitmap From URL "+loadingUrl);
                }
            }
        }
    }


    /**
     * Each call overwrites the same fixed-name file. A failing compress is only logged, but an
     * IOException from flush or close is thrown to the caller. The read side resolves the same
     * getDir("data", Context.MODE_PRIVATE) through the app context, so it finds what is written here.
     */
    final synchronized void writeImageToLocalStorage( Bitmap imageBitmap, String fileName, final String imageURL) throws IOException{

        // Synchronized on this instance, so this method's calls from writeObject and from
        // readObject's background threads on the same object do not overlap.
        FileOutputStream fos = null;
        File file = new File(ApplicationLifecycleHandler.getAppContext().getDir("data", Context.MODE_PRIVATE), fileName);
        try{
            fos = new FileOutputStream(file);
            // Android ignores the quality argument for the lossless PNG format.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }catch (Exception e){
            LPMobileLog.error("<Branding.writeObject> Failed to write the"+ fileName +" image to local storage, URL: "+imageURL);
            LPMobileLog.error( e);
        }
        finally{
            if(fos != null)
            {
                fos.flush();
                fos.close();
            }
        }
    }

    /**
     * Field initializers do not run when an object is deserialized, so every transient field
     * starts as null here and is set only by the steps below.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Read the object not the static fields
        in.defaultReadObject();

        // Set JSONObject field
        try {
            mEngagementJson = new JSONObject(brandingStr).getJSONObject(ENGAGEMENT_KEY);
        }
        catch( JSONException exception) {
            LPMobileLog.error("<Branding.readObject> Failed to read the branding json from local storage");
            LPMobileLog.error( exception);
            // On bad JSON the object is left with null images and a null font.
            return;
        }

        // Uses the application context rather than an activity, so reading works even when no
        // activity has been created.
        Context context = ApplicationLifecycleHandler.getAppContext();

        //Set the logo Image
        final String logoUrl = BrandingHandler.getStringFromBranding( LOGO_JSON_PATH, this );
        String logoPath = null;
        if( !ServiceHelper.isBlank( logoUrl ) ) {
            if( LPMobileLog.isDebugEnabled()){
                LPMobileLog.debug(  "<Branding.readObject> Read the logo image from local storage, logoUrl: " + logoUrl);
            }
            // Must resolve to the same directory and file name that writeImageToLocalStorage uses,
            // or the fallback download runs on every read.
            logoPath = new File(context.getDir("data", Context.MODE_PRIVATE), LOGO_IMG_FILE_NAME).getPath();
            logoImage = BitmapFactory.decodeFile(logoPath);

            // In case the logo image was not written to local storage then get it from the URL
            if (logoImage == null){
                // When the file is missing or cannot be decoded, the logo is fetched from the URL
                // in the background and saved again, so logoImage stays null until that thread
                // finishes.
                new Thread( new Runnable() {
                    public void run() {
                        new Thread( new Runnable() {
                            public void run() {
                                if( LPMobileLog.isDebugEnabled()){
                                    LPMobileLog.debug(  "<Branding.readObject> Failed to read the logo image from local storage, get the logo image from Url: " + logoUrl);
                                }
                                logoImage =  ServiceHelper.loadBitmapFromUrl( logoUrl);
                                if(logoImage != null){
                                    try {
                                        writeImageToLocalStorage( logoImage, LOGO_IMG_FILE_NAME, logoUrl);
                                    } catch (IOException e) {
                                        if( LPMobileLog.isDebugEnabled()){
                                            LPMobileLog.debug(  "<Branding.readObject> Failed to write the logo image to local storage");
                                            LPMobileLog.debug( e);
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                } ).start();

            }
        }

        //Set the loading Image
        final String loadingUrl = BrandingHandler.getStringFromBranding( LOADING_IMG_JSON_PATH, this );
        String loadingPath = null;
        if( !ServiceHelper.isBlank ( loadingUrl) ) {
            if( LPMobileLog.isDebugEnabled()){
                LPMobileLog.debug(  "<Branding.readObject> Read the loading image from local storage, loadingUrl: " + loadingUrl);
            }
            loadingPath = new File(context.getDir("data", Context.MODE_PRIVATE), LOADING_IMG_FILE_NAME).getPath();
            loadingImage = BitmapFactory.decodeFile(loadingPath);

            // In case the loading image was not written to local storage then get it from the URL
            if (loadingImage == null) {
                // Same fallback as for the logo: download in the background, then store the
                // loading image for the next read.
                new Thread(new Runnable() {
                    public void run() {
                        new Thread(new Runnable() {
                            public void run() {
                                if (LPMobileLog.isDebugEnabled()) {
                                    LPMobileLog.debug("<Branding.readObject> Failed to read the loading image from local storage, get the loading image from Url: " + loadingUrl);
                                }
                                loadingImage = ServiceHelper.loadBitmapFromUrl(loadingUrl);
                                if (loadingImage != null) {
                                    try {
                                        writeImageToLocalStorage(loadingImage, LOADING_IMG_FILE_NAME, loadingUrl);
                                    } catch (IOException e) {
                                        if (LPMobileLog.isDebugEnabled()) {
                                            LPMobileLog.debug("<Branding.readObject> Failed to write the loading image to local storage");
                                            LPMobileLog.debug(e);
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                }).start();
            }
        }
        
        //Set branding font
        String fontName = BrandingHandler.getStringFromBranding( FONT_JSON_PATH, this);
        // A blank font name or a failed load leaves font null after deserialization, unlike a
        // constructed instance, which starts with SANS_SERIF.
        if( !ServiceHelper.isBlank( fontName)){
          try{
            if(LPMobileLog.isDebugEnabled()){
              LPMobileLog.debug("<Branding.readObject> Read font " + fontName + " from assets/fonts");
            }
            font = Typeface.createFromAsset(
                    context.getAssets(), "fonts/" + fontName + ".ttf"
            );
          }catch(Throwable t) {
            LPMobileLog.error("<Branding.readObject> Failed to find the requested branding font file in the assets/fonts folder - using default font");
            LPMobileLog.error( t);
          }
        }
    }

  /**
   * brandingStr is not compared, so two brandings with the same hash and engagement text are equal
   * even if the rest of their JSON differs.
   */
  @Override public boolean equals( Object other)
  {
    if( this == other) return true;  // self check
    if( !(other instanceof Branding) ) return false;
    
    Branding otherBranding = (Branding) other;
    if( (brandingHash != null) ? !brandingHash.equals( otherBranding.brandingHash) : otherBranding.brandingHash != null) return false;
    if( (mEngagementJson != null) ? (otherBranding.mEngagementJson == null || !mEngagementJson.toString().equals( otherBranding.mEngagementJson.toString())) : otherBranding.mEngagementJson != null) return false;
    return true;
  }

  /**
   * Combines the same two fields that equals checks, as 31 * hash(brandingHash) + hash(engagement
   * text), so equal objects hash alike.
   */
  @Override public int hashCode()
  {
    int result = (brandingHash != null) ? brandingHash.hashCode() : 0;
    result = 31*result + ((mEngagementJson != null) ? mEngagementJson.toString().hashCode() : 0);
    return result;
  }

  @Override public String toString()
  {
    return "Branding{" +
        "brandingHash='" + brandingHash + '\'' +
        ", brandingStr='" + brandingStr + '\'' +
        '}';
  }

   public Bitmap getLogoImage(){ return logoImage; }

   public Bitmap getLoadingImage(){ return loadingImage; }
  
  public Typeface getFont() { return font; }

  // Class fields
  static final long serialVersionUID = 12121213L;

  /**
   * These are per-instance fields, not static ones, and each names a key or JSON path read through
   * BrandingHandler.getStringFromBranding.
   */
  final String  ENGAGEMENT_KEY = "engagement";
  final String  LOGO_JSON_PATH = "logo.image.url";
  final String  LOADING_IMG_JSON_PATH = "loading_screen.image.url";
  /**
   * These are file names inside getDir("data"), shared by the writer and the reader, so each save
   * overwrites the previous image.
   */
  final String  LOGO_IMG_FILE_NAME = "logoImg";
  final String  LOADING_IMG_FILE_NAME = "loadingImg";
    public static final String  FONT_JSON_PATH = "font.family";

    /**
     * The hash and the text are the only non-transient state that readObject rebuilds everything
     * else from.
     */
    String        brandingHash;
  String        brandingStr;
  transient JSONObject    mEngagementJson;
  /**
   * Volatile because the background download threads assign these fields while other threads read
   * them through the getters.
   */
  transient volatile Bitmap        logoImage;
  transient volatile Bitmap        loadingImage;
  /**
   * The SANS_SERIF default applies only to constructed instances, because deserialization skips
   * this initializer.
   */
  transient Typeface      font = Typeface.SANS_SERIF;

}
