/*
 * Callback contract that reports whether a download finished, as a boolean success flag.
 */
package com.talrolio.mobile.card.facade.extracted;

abstract interface LoginHelper$DownLoadComplete
{
  public abstract void onDownloadComplete(boolean success);
}
