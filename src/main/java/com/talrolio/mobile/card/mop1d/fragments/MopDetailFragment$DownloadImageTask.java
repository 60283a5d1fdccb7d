/*
 * Loads a remote image into an ImageView without blocking the UI thread. doInBackground fetches
 * and decodes the image on a worker thread, then onPostExecute sets it on the view on the main
 * thread. Any failure yields a null bitmap, which clears the view's image.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talrolio.mobile.card.common.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class MopDetailFragment$DownloadImageTask extends AsyncTask<String, Void, Bitmap>
{
  final MopDetailFragment fragment;
  ImageView imageView;

  @Override
  protected Bitmap doInBackground(String... paramArrayOfString)
  {
    return downloadBitmap(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(Bitmap paramBitmap)
  {
    showBitmap(paramBitmap);
  }

  public MopDetailFragment$DownloadImageTask(MopDetailFragment paramMopDetailFragment, ImageView paramImageView)
  {
    this.fragment = paramMopDetailFragment;
    this.imageView = paramImageView;
  }

  protected Bitmap downloadBitmap(String... paramArrayOfString)
  {
    // Only the first argument is used, and it must be present: a call with no arguments fails
    // here, outside the try.
    String str = paramArrayOfString[0];
    Bitmap localBitmap = null;
    InputStream localInputStream = null;
    try
    {
      URL localURL = new URL(str);
      localInputStream = localURL.openStream();
      // Returns null when the downloaded data is not a decodable image.
      localBitmap = BitmapFactory.decodeStream(localInputStream);
    }
    catch (Exception localException)
    {
      if (localException != null && localException.getMessage() != null)
        Utils.log(this.fragment.logTag, localException.getMessage());
      else
        Utils.log(this.fragment.logTag, "doInBackground gets Exception.");
    }
    finally
    {
      // The stream is closed on every path; a failed close is ignored because the bitmap is
      // already decoded or null.
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
        }
      }
    }
    return localBitmap;
  }

  protected void showBitmap(Bitmap paramBitmap)
  {
    this.imageView.setImageBitmap(paramBitmap);
  }
}
