/*
 * Filters a fetched debit card list down to cards with a recognised status, stores it on the user
 * session and downloads each card's artwork into the app cache directory. DebitCardParse sorts the
 * list with DebitCardStatusComparable, removes cards, then hands the list to BankUser and to
 * StoreImageCache. StoreImageCache builds each image URL through getDebitUrl, picks a file name
 * through getImageName and fetches the bytes with downloadUrl. One shared instance from instance()
 * holds the Activity captured when it was built, and resources, display density and the cache
 * folder are all read through it; clearNonStatic drops that reference.
 */
package com.talrolio.mobile.bank.services.debitcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DebitCardHelper implements Serializable {

	/**
	 * getImageName compares account nicknames, ignoring case, against saving and money_market to
	 * choose the gray image.
	 */
	public final static String cashback_checking = "My CashBack Checking Account";
	public final static String cashback_bonus = "My CashBack Bonus Account";
	public final static String saving = "My Savings Account";
	public final static String money_market = "My Money Market Account";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by instance() and discarded by clearAll(), after which the next instance()
	 * call builds a new helper that captures the Activity active at that moment.
	 */
	private static DebitCardHelper debituser = null;
	
	Activity context = DiscoverActivityManager.getActiveActivity();

	public static DebitCardHelper instance () {
		if (debituser == null) {
			debituser = new DebitCardHelper();
		}
		return debituser;
	}
	
	public static void clearAll() {
		debituser = null;
	}
	
	public void clearNonStatic(){
		context = null;
	}
	
	public void DebitCardParse(DebitCardList debitcardList){

		if(debitcardList != null){
			if(debitcardList.debitcard != null &&  debitcardList.debitcard.size() > 0){
				// Sorting happens before filtering, so the cards that survive keep rank order:
				// not-activated first, active second, all others last.
				Collections.sort(debitcardList.debitcard, new DebitCardStatusComparable());
				
				Iterator<Debitcard> it = debitcardList.debitcard.iterator();
				while (it.hasNext()) {
					Debitcard card = it.next();
					// Only this local copy is mapped to a localized string; card.status itself is
					// left unchanged.
					String status = card.status;
					
					if(status.equalsIgnoreCase("NOTACTIVATED")){
						status = context.getResources().getString(R.string.debit_not_activated) ;
					}
					else if(status.equalsIgnoreCase("ACTIVATED")){
						status = context.getResources().getString(R.string.debit_activated);
					}
	
					// A card stays only if its raw status is NOTACTIVATED or ACTIVATED in any
					// letter case, or already equals one of the two localized strings; removing
					// through the iterator avoids a concurrent modification error while looping.
					if(!status.equalsIgnoreCase(context.getResources().getString(R.string.debit_not_activated)) && !status.equalsIgnoreCase(context.getResources().getString(R.string.debit_activated))){
						it.remove();
					}
				}
					// Runs only for a non-empty list; any exception from storing or caching is
					// caught and dropped, so the caller still receives the filtered list.
					try {
						//store in session
						BankUser.instance().setDebitCardList(debitcardList);
						
						//image url cached
						StoreImageCache(debitcardList.debitcard);
					} catch (Exception e) {
		
					}
			}
		}
	
	}
	
	/**
	 * Reads the whole stream into memory in 4096-byte chunks; on an IOException it closes the
	 * stream and returns null instead of throwing, which StoreImageCache checks for.
	 */
	private byte[] downloadUrl(URL toDownload) throws IOException  {
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    InputStream stream = null;
	    try {
	      byte[] chunk = new byte[4096];
	      int bytesRead;
	      stream = toDownload.openStream();
	
	      while ((bytesRead = stream.read(chunk)) > 0) {
	        outputStream.write(chunk, 0, bytesRead);
	      }
	      stream.close();
	
	    } catch (IOException e) {
	      e.printStackTrace();
	      if (stream != null) {
	        try {
	          stream.close();
	        } catch (IOException ignored) {
	        }
	      }
	      return null;
	    }
	
	    byte[] ret = outputStream.toByteArray();
	    outputStream.flush();
	    outputStream.close();
	    return ret;
	}
	
	/**
	 * Looks for accountImageName + orientation + ".png" in the cache folder, so "debit_black" with
	 * "land" gives debit_blackland.png; returns null when the file is absent or a
	 * FileNotFoundException is caught.
	 */
	public Bitmap RetrieveImageData(String accountImageName, String orientation) throws IOException {
	    File yourAppCacheDir = getCacheFolder(context);
	    File imageD = new File(yourAppCacheDir, accountImageName + orientation + ".png");
	    Bitmap bitmap = null;
	
	    if (imageD.exists()) {
	      try {
	        InputStream imageDataInputStream = new FileInputStream(imageD);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = false;
	        bitmap = BitmapFactory.decodeStream(imageDataInputStream, null, options);
	        imageDataInputStream.close();
	
	      } catch (FileNotFoundException e) {
	        e.printStackTrace();
	      }
	    }
	
	    return bitmap;
	}
	
	public File getCacheFolder(Context context) {
	    return context.getCacheDir();
	  }
	
	
	/**
	 * Deletes every cache file whose name contains "debit", which covers the debit_ files that
	 * StoreImageCache writes.
	 */
	public void clearDir(){
		  File yourAppCacheDir = getCacheFolder(context);
		  
		  File[] imageD = yourAppCacheDir.listFiles();

		  for (File toDelete : imageD){
			  if(toDelete.getName().contains("debit"))
				  toDelete.delete();
		  }
	}
	
	
	/**
	 * Works through each card and both orientations, naming files only by image color and
	 * orientation; for example, nickname "My Savings Account" with port gives debit_grayport.png.
	 * Cards of the same color therefore share one file, and once it exists no later card downloads
	 * it again.
	 */
	public void StoreImageCache(List<Debitcard> debitList){
		  File yourAppImageCacheDir = getCacheFolder(context);
		  String image_url = "";
		  String[] orientation = {"port" , "land"};

		  if(debitList != null && debitList.size() > 0){
			  for (int i=0; i<debitList.size();i++){
				  image_url = getDebitUrl(debitList, i);
				  
				  for(int j=0; j<orientation.length; j++){	
					  
					  String accountName = debitList.get(i).account.nickname;
					  if (accountName != null){ 
						  String accountImageName = getImageName(accountName);
						  String filename =  "debit_" + getImageName(accountName) + orientation[j];
			
						  File imageD = new File(yourAppImageCacheDir, filename + ".png");
						  
						  if (!imageD.exists()) {
							  try {
								  // Fills the remaining template placeholders; getDebitUrl has
								  // already filled platform, type and density.
								  String full_url = image_url.replace("{orientation}", orientation[j]).replace("{name}", accountImageName).replace("{filetype}", "png");
								  
								  System.out.println("debit_url"+full_url);
								  URL url = new URL(full_url);
								  
								  byte[] data = downloadUrl(url);
								  
								  // a failed download returns null; skip it so no empty file is cached
								  if (data != null) {
									  FileOutputStream fos = new FileOutputStream(imageD);
									  try {
										  fos.write(data);
										  fos.flush();
										  fos.close();
									  } catch (IOException e) {
										  try {
											  fos.close();
										  } catch (IOException ignored) {
										  }
										  // A failed write closes and deletes the partial file so
										  // a later run downloads it again; the rethrown exception
										  // is then caught by the IOException handler below.
										  imageD.delete();
										  throw e;
									  }
								  }
							  } catch (MalformedURLException e) {
								  e.printStackTrace();
							  } catch (FileNotFoundException e) {
								  e.printStackTrace();
							  } catch (IOException e) {
								  e.printStackTrace();
							  }
						  }
					  }
				  } 
			  }
		  }
	}
		
		  
	/**
	 * Builds the image URL from the card's debitcard:images:android link: a relative path gets the
	 * base URL in front, and percent-escapes are decoded before placeholders are replaced so that
	 * encoded braces still match. Platform, type and density are then filled in.
	 */
	public String getDebitUrl(List<Debitcard> debitList, int i){
		  String image_url = debitList.get(i).links.get("debitcard:images:android").url;
		  
		  //Getting device density
		  float density = context.getResources().getDisplayMetrics().density;
		  String densityName = getDensityName(density);
		  if(!image_url.startsWith( "https://" ) && !image_url.startsWith("http://")){
		  	  image_url = BankUrlManager.getBaseUrl() + image_url;
		  }
		  
		  try {
			image_url = URLDecoder.decode(image_url, "UTF-8");
		  } catch (UnsupportedEncodingException e) {
			  e.printStackTrace();
		  }
		  image_url = image_url.replace("{platform}", "android");
		  
		  if(BankDrawerActivity.isTablet)
			image_url = image_url.replace("{type}", "handset");
		  else
			image_url = image_url.replace("{type}", "tablet");
		  
		  image_url = image_url.replace("{density}", densityName);
		  
		  return image_url;
	
	}
	
	  /**
	   * Maps the display density factor to a bucket name by upper bound; for example, 2.625 passes
	   * 2.0 and lands in xxhdpi.
	   */
	  private String getDensityName(float density) {
		  String densityBucket = null;
		  if ( density <= .75) {
		    densityBucket = "ldpi";
		  } else if ( density <= 1.0) {
		    densityBucket = "mdpi";
		  } else if ( density <= 1.5) {
		    densityBucket = "hdpi";
		  } else if ( density <= 2.0) {
		    densityBucket = "xhdpi";
		  } else if ( density <= 3.0) {
		    densityBucket = "xxhdpi";
		  } else if (density <= 4.0){
		    densityBucket = "xxxhdpi";
		  }
		  return densityBucket;
		}
	
	  /**
	   * Returns gray for savings and money market nicknames and black for any other; callers pass
	   * a non-null nickname.
	   */
	  public String getImageName(String accountName){		  
		  String accountImageName = "";
		  
		  if (accountName.equalsIgnoreCase(money_market) || accountName.equalsIgnoreCase(saving)){
			  accountImageName = "gray";
		  }else{
			  accountImageName = "black";
		  }
		  
		  return accountImageName;
		}
}
