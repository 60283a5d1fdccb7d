/*
 * Copies the buffered response stream byte by byte into the target file off the main thread and
 * closes both streams. It then notifies BankConductor with the name from the callback's retro
 * call.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import android.os.AsyncTask;
import android.util.Log;

import com.talrolio.mobile.bank.framework.BankConductor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the downloaded tax pdf to the given file in the background.
 */
class GetTaxPdfDownloadTask extends AsyncTask {
  
    final File file;
    final BufferedInputStream inputStream;
    final GetTaxPdfDownloadCallBack callBack;
    
    GetTaxPdfDownloadTask(GetTaxPdfDownloadCallBack callback, File file, BufferedInputStream bufferedInputStream) {
		callBack = callback;
		this.file = file;
		inputStream = bufferedInputStream;
	}

	@SuppressWarnings("resource")
	@Override
    protected Object doInBackground(final Object args[]) {
      
        int i;
        BufferedOutputStream bos = null;
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
             
            // Each read returns one byte, or -1 at end of stream. Buffering keeps this from
            // reaching the network and disk once per byte.
            while ((i = inputStream.read()) != -1) {
                bos.write(i);
            }
            bos.flush(); 
            
        } catch (FileNotFoundException e) {
            
        } catch (IOException e) {
            
        }catch (Exception fileNotFound) {
        	Log.i("tax", "tax Error:"+fileNotFound.toString());
		} finally {
			// Closing the buffered output also closes the file stream it wraps. The input is
			// closed separately.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
        // This runs after the finally block whether or not writing succeeded, and it passes the
        // display name, not the file name.
        BankConductor.onTaxPdfDownloaded(callBack.retro.getName());
        return null;
    }  
}
