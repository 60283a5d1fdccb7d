/*
 * Describes one file attachment and one picture attachment, and moves each between its fields and
 * Intent extras. attachFile and attachPicture fill these from a content Uri through FileHelper and
 * the view's Context. parseStatusCode reads a StatusResult stored under "RESPONSE" in a Bundle.
 * checkAndPrompt sends an alert action unless the stored preference suppresses prompts.
 */
package app.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import analytics.events2.ChatRequests;
import analytics.events2.ErrorLogger;
import analytics.events2.FileHelper;
import analytics.events2.MimeTypes;
import app.model.StatusResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

public class PictureAttachmentViewModel extends BaseCalendarView
{
	/**
	 * Filled by attachFile and by FileInfo.readFromIntent; public and mutable, so callers may
	 * replace it.
	 */
	public FileInfo fileInfo = new FileInfo();
	public PictureInfo pictureInfo = new PictureInfo();
	
	public PictureAttachmentViewModel( Context context )
	{
		super( context );
	}

	/**
	 * The name and size are looked up through the view's Context, and the Uri itself is kept as
	 * its string form so it can travel in an Intent extra.
	 */
	public void attachFile(Uri data, String filecaption )
	{
		fileInfo.setCaption(filecaption);
		fileInfo.setFileName(FileHelper.getFileName(getContext(), data));
		fileInfo.setFileSize(FileHelper.getFileSize(getContext(), data));
		fileInfo.setFileUrl(data.toString());
	}

	/**
	 * Only the caption and content type are set here; the content type is taken from the file name
	 * resolved from the Uri, not from the Uri string.
	 */
	public void attachPicture(Uri data, String filecaption )
	{
		String filename = FileHelper.getFileName(getContext(), data);

		pictureInfo.setCaption(filecaption);
		pictureInfo.setContentType(FileHelper.getMimeType(filename));
	}

	// Returns 0 when the response is missing or cannot be read
	public int parseStatusCode(Bundle data)
	{
		int statusCode = 0;
		try
		{
			final StatusResult response = (StatusResult) data.getParcelable("RESPONSE");

			// A missing response is thrown on purpose so it is logged through the same catch as a
			// null Bundle or a wrong parcelable type.
			if (response == null)
				throw new IllegalArgumentException("ValidateFileTypeTaskResponse cannot be null in PictureAttachmentViewModel::processResponse()");

			statusCode = response.getStatusCode();

		} catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
		return statusCode;
	}

	public void checkAndPrompt()
	{
		if( !AppPreferences.getInstance(getContext()).isPromptSuppressed() )
		{
			ChatRequests.sendAlertAction(getContext(), null);
		}
	}
	
	/**
	 * Its Intent keys are shared by readFromIntent and toIntent, so a toIntent result read back by
	 * readFromIntent restores all six fields.
	 */
	public static class PictureInfo
	{

		
		private String 		url;
		private String 		thumbUrl;
		private String 		caption;
		private String 		contentType;
		private int 		width;
		private int			height;
		
		
		public void setCaption( String caption)
		{
			this.caption = caption;
		}

		public void setThumbUrl( String url)
		{
			thumbUrl = url;
		}

		public void setUrl( String url)
		{
			this.url = url;
		}

		public String getContentType()
		{
			return contentType;
		}

		public int getHeight()
		{
			return height;
		}
		public int getWidth()
		{
			return width;
		}
		public PictureInfo readFromIntent(final Intent intent)
		{
			url = intent.getStringExtra("PIC_URL");
			thumbUrl = intent.getStringExtra("PIC_THUMB_URL");
			// If the width or height extra is absent, each falls back to 100, not 0.
			width = intent.getIntExtra("PICTURE_WIDTH", 100);
			height = intent.getIntExtra("PICTURE_HEIGHT", 100);
			caption = intent.getStringExtra("IMAGE_CAPTION");
			contentType = intent.getStringExtra("EXTRA_CONTENT_TYPE");
			// Returns itself, so a caller can build and fill a new instance in one expression.
			return this;
		}

		public String getCaption()
		{
			return caption;
		}

		public Intent toIntent()
		{
			final Intent intent = new Intent();

			intent.putExtra("PIC_URL", url);
			intent.putExtra("PIC_THUMB_URL", thumbUrl);
			intent.putExtra("PICTURE_WIDTH", width);
			intent.putExtra("PICTURE_HEIGHT", height);
			intent.putExtra("IMAGE_CAPTION", caption);
			intent.putExtra("EXTRA_CONTENT_TYPE", contentType);
			return intent;
		}

		public String getUrl()
		{
			return url;
		}

		public void setContentType(String contentType)
		{
			this.contentType = contentType;
		}

		public void setHeight(int height)
		{
			this.height = height;
		}

		public void setWidth(int width)
		{
			this.width = width;
		}

	}

	/**
	 * Unlike PictureInfo, its Intent form carries an extra MIME type entry that readFromIntent
	 * does not read back.
	 */
	public static class FileInfo
	{

		private String			fileUrl;
		private String 			caption;
		private String 			fileName;
		private long 			fileSize;

		public void setCaption( String caption )
		{
			this.caption = caption;
		}

		public void setFileUrl( String url )
		{
			this.fileUrl = url;
		}

		public String getFileName()
		{
			return fileName;
		}
		public long getFileSize()
		{
			return fileSize;
		}

		public FileInfo readFromIntent(final Intent intent)
		{
			fileUrl = intent.getStringExtra( "FILE_URL");
			fileName = intent.getStringExtra( "FILE_NAME");
			// A missing size becomes 0.
			fileSize = intent.getLongExtra( "FILE_SIZE", 0);
			caption = intent.getStringExtra( "IMAGE_CAPTION");
			return this;
		}

		public String getCaption()
		{
			return caption;
		}

		public Intent toIntent()
		{
			final Intent intent = new Intent();

			intent.putExtra("FILE_URL", fileUrl);
			// Always the any-type entry, whatever the file's real type.
			intent.putExtra("MIME_TYPE", MimeTypes.MimeTypeEntry.TYPE_ANY.getType());
			intent.putExtra("FILE_NAME", fileName);
			intent.putExtra("FILE_SIZE", fileSize);
			intent.putExtra("IMAGE_CAPTION", caption);
			return intent;
		}

		public void setFileName( String fileName )
		{
			this.fileName = fileName;
		}

		public void setFileSize( long fileSize )
		{
			this.fileSize = fileSize;
		}

		public String getFileUrl()
		{
			return fileUrl;
		}

	}
	
}
