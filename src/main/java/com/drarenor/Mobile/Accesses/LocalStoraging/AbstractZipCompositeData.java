/*
 * Writes a zip archive into a target directory and then unpacks it there with ZipHelper. The
 * archive is either downloaded over HTTP from a URI or copied from an in-memory byte array.
 * Subclasses supply the source and the archive's file name through the protected setters, and must
 * do so before Save is called. Each progress report ZipHelper raises while unpacking is copied
 * into a ZipCompositeDataCompletedEventArgs and raised again on this object's own event, which
 * listeners reach through getZipCompletedEventArgs.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractZipCompositeData implements ICompositeData {
	/// <summary>
	/// ZipByte
	/// </summary>
	private byte[] gZipByte;

	/// <summary>
	/// ZipFileName
	/// </summary>
	private String gFileName;

	/// <summary>
	/// Uri
	/// </summary>
	private String gUri;
	
	

	protected void SetFileName(String pFileName) {
		this.gFileName = pFileName;
	}

	protected void SetZipByte(byte[] pZipByte) {
		this.gZipByte = pZipByte;
	}

	protected void SetUri(String pUri) {
		this.gUri = pUri;
	}

	private final ActionEvent.Type1<ZipCompositeDataCompletedEventArgs> getZipCompletedEventArgs = new ActionEvent.Type1<ZipCompositeDataCompletedEventArgs>();
	/**
	 * Save Zip File
	 * 
	 * @param pPath
	 * 
	 * @throws Exception
	 */
	public void Save(String pPath) throws Exception {
		
		LogContext.GetCurrent().Write("AbstractZipCompositeData.Save()",
				LogLevel.Debug, "---------");
		// If specified with error return.
		if ((gZipByte == null) && (StringHelper.isNullOrEmpty(gUri))) {
			// Save needs at least one source, so a null byte array together with a null or empty
			// URI is rejected before anything touches the disk.
			throw new NullPointerException("Byte or Uri can't be null.");
		}

		// If specified with error return.
		if (StringHelper.isNullOrEmpty(gFileName)) {
			throw new NullPointerException("FileName can't be null or Empty.");
		}

		// Get Objects.
		File pFile = new File(pPath);

		// Check the Path.
		if (!pFile.isDirectory()) {
			// The directory is created when it is missing, so the archive file can be opened
			// inside it. mkdirs also creates any missing parent directories.
			pFile.mkdirs();
		}

		// A set URI takes precedence over the byte array, so when both are set the archive is
		// downloaded and the bytes are ignored.
		if (gUri != null) {
			URL tFileLink = new URL(gUri);
			HttpURLConnection tConnection = (HttpURLConnection) tFileLink
					.openConnection();

			tConnection.setDoInput(true);

			LogContext.GetCurrent().Write("AbstractZipCompositeData.Save()",
					LogLevel.Debug, "開始連線");

			// Connect the Uri.
			tConnection.connect();

			// Check the state.
			if (tConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogContext.GetCurrent().Write(
						"AbstractZipCompositeData.Save()", LogLevel.Debug,
						"連線失敗 " + tConnection.getResponseCode());
				// Any status other than 200 aborts Save before a file is created, and the code
				// becomes the exception message, e.g. "404".
				throw new Exception(String.valueOf(tConnection
						.getResponseCode()));
			}
			LogContext.GetCurrent().Write("AbstractZipCompositeData.Save()",
					LogLevel.Debug, "連線成功 " + tConnection.getResponseCode());

			InputStream tInput = tConnection.getInputStream();
			byte[] buffer = new byte[1024];

			// The name is joined to the directory with the platform separator, e.g. "/sdcard/tmp"
			// and "a.zip" give "/sdcard/tmp/a.zip".
			FileOutputStream fos = new FileOutputStream(new File(String.format(
					"%s%s%s", pPath, File.separator, gFileName)));
			LogContext.GetCurrent().Write("AbstractZipCompositeData.Save()",
					LogLevel.Debug, "下載及寫入檔案...");
			while (true) {
				// read returns -1 only at end of stream. Each chunk holds at most 1024 bytes, and
				// a zero count writes nothing before the loop reads again.
				int count = tInput.read(buffer, 0, 1024);
				if (count == -1)
					break;

				if (count > 0) {
					fos.write(buffer, 0, count);
				}

			}
			LogContext.GetCurrent().Write("AbstractZipCompositeData.Save()",
					LogLevel.Debug, "下載及寫入檔案完成");
			fos.close();
		} else if (gZipByte != null) {
			// Create the File.
			File tResZip = new File(String.format("%s%s%s", pPath,
					File.separator, gFileName));

			// Create the File Stream.
			FileOutputStream fos = new FileOutputStream(tResZip); 

			// Write the Data.
			fos.write(gZipByte);
			fos.close();
		}
		// Read Zip stream & Unzip
		ZipHelper tZipHelper = new ZipHelper();
		// The listener is registered before unpacking starts so that every progress report is
		// relayed.
		tZipHelper.getZipHelperCompleted().add(new ActionEventHandler.Type1<ZipCompletedEventArgs>() {
			public void raise(ZipCompletedEventArgs t1) {
				long tProgress = t1.getProgress();
				long tMax = t1.getMaxCount();

				String tFileName = t1.getFileName();
				// The new args take the values in max, name, progress order, which is not the
				// order they were read from t1.
				AbstractZipCompositeData.this.onGetZipCompositeDataCompleted(
						new ZipCompositeDataCompletedEventArgs(tMax, tFileName,
								tProgress));
			}
		});
		// The archive is unpacked from the directory it was written to into that same directory,
		// so its entries land beside it.
		tZipHelper.DeCompressZipFile(pPath, gFileName, pPath);
	}

	public ActionEvent.Type1<ZipCompositeDataCompletedEventArgs> getZipCompletedEventArgs() {
		return getZipCompletedEventArgs;
	}

	private void onGetZipCompositeDataCompleted(
			ZipCompositeDataCompletedEventArgs eventArgs) {
		if (eventArgs == null) {
			throw new IllegalArgumentException();
		}

		ActionEvent.Type1<ZipCompositeDataCompletedEventArgs> handler=getZipCompletedEventArgs();
		if (handler != null)
		{
			handler.raise(eventArgs);
		}

	}

}
