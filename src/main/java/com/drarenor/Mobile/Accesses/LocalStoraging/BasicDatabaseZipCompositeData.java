/*
 * Unpacks a zip archive, whose path is given at construction, into a target directory, then moves
 * unpacked JavaScript files into the repository's JavaScript directory. Save runs these steps in
 * order and raises three events. The first is per-entry unpacking progress relayed from ZipHelper,
 * the second is per-file progress while files are moved, and the last is a completion event
 * carrying no error. Each event has a public getter and a private raise method that rejects null
 * arguments.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.StringHelper;

import java.io.File;

public class BasicDatabaseZipCompositeData implements ICompositeData {

	/**
	 * Full path of the archive. Save splits it at its last "/" into a directory and a file name.
	 */
	private String _tempPath = null;

	public BasicDatabaseZipCompositeData(String tempPath) {
		if (StringHelper.isNullOrEmpty(tempPath))
			throw new NullPointerException("zipPath can't be null or empty");

		_tempPath = tempPath;
	}

	// #region ICompositeData
	/**
	 * Filter the DrareNorBasic Database.
	 * 
	 * @param pPath
	 *            : Database Path.
	 * @throws Exception
	 */
	@Override
	public void Save(String pPath) throws Exception {
		if (StringHelper.isNullOrEmpty(pPath)) {
			throw new NullPointerException("Path can't be null or Empty.");
		}

		ZipHelper tZipHelper = new ZipHelper();

		tZipHelper.getZipHelperCompleted().add(
				new ActionEventHandler.Type1<ZipCompletedEventArgs>() {

					@Override
					public void raise(ZipCompletedEventArgs t1) {
						long tProgress = t1.getProgress();
						long tMax = t1.getMaxCount();

						String tFileName = t1.getFileName();

						BasicDatabaseZipCompositeData.this
								.onGetBasicZipCompositeData(new BasicDatabaseZipCompositeDataEventArgs(
										tMax, tFileName, tProgress));

					}
				});
		// For "/sdcard/tmp/basic.zip" the directory is "/sdcard/tmp/" and the name "basic.zip".
		// With no "/" lastIndexOf gives -1, so the directory is empty and the name is the whole
		// string.
		tZipHelper.DeCompressZipFile(_tempPath.substring(0,
				_tempPath.lastIndexOf("/") + 1), _tempPath.substring(
				_tempPath.lastIndexOf("/") + 1, _tempPath.length()), pPath);
		MoveJSFile(pPath);
		// Completion is raised only after unpacking and moving both return. An exception from
		// either step skips this event and propagates to the caller.
		this.onGetCompeleted(new BasicDatabaseZipCompositeDataEventArgs(null));
	}

	// #endregion

	// Moves unpacked .js files into the JavaScript directory and removes them from the user directory.
	private void MoveJSFile(String pPath) throws FileException {
		// pPath is joined without a separator, so it needs a trailing one, e.g. "/data/db/" gives
		// "/data/db/MB/".
		File tZipFile = new File(String.format("%sMB/", pPath));
		if (!tZipFile.exists()) {
			// Create FileDir.
			tZipFile.mkdirs();
		}
		File[] tfitFile = tZipFile.listFiles();
		File tMyDBPath = new File(pPath);
        File[] tDataFitFile;
        File tTempFile, tDataFile;
		// When the MB subdirectory is empty, the files are taken from pPath itself; otherwise only
		// MB's entries are handled.
		if (tfitFile.length == 0) {
			tDataFitFile = tMyDBPath.listFiles();
			for (int i = 0; i < tDataFitFile.length; i++) {
				tDataFile = tDataFitFile[i];
				// The move event carries the name, the total count and a 1-based position, e.g.
				// the second of three files reports position 2 with length 3.
				this.onGetMoveJSFile(new BasicDatabaseZipCompositeDataEventArgs(tDataFile
						.getName(), tDataFitFile.length, i + 1));
				// Lowercasing the path makes the extension test case-insensitive, so "APP.JS" also
				// matches.
				if (tDataFile.getPath().toLowerCase().endsWith(".js")) {
					try {
						String tFileName = tDataFile.getPath().substring(0,
								tDataFile.getPath().lastIndexOf("users"));
						LocalRepository.GetCurrent().GetJavaScriptDirectory()
								.Add(new FileInfo(tDataFile.getPath()));
						LocalRepository.GetCurrent().GetUserDirectory()
								.Delete(tDataFile.getName());
					} catch (FileException e) {
						// A failure on one file is printed and the loop continues with the next
						// file.
						e.printStackTrace();
					}
				}
			}
		} else {
			for (int i = 0; i < tfitFile.length; i++) {
				tTempFile = tfitFile[i];
				this.onGetMoveJSFile(new BasicDatabaseZipCompositeDataEventArgs(tTempFile
						.getName(), tfitFile.length, i + 1));
				if (tTempFile.getPath().toLowerCase().endsWith(".js")) {
					try {
						String tFileName = tTempFile.getPath().substring(0,
								tTempFile.getPath().lastIndexOf("users"));
						LocalRepository.GetCurrent().GetJavaScriptDirectory()
								.Add(new FileInfo(tTempFile.getPath()));
						LocalRepository.GetCurrent().GetUserDirectory()
								.Delete(tTempFile.getName());
					} catch (FileException e) {
						e.printStackTrace();
					}
				} else if (tTempFile.getPath().toLowerCase().endsWith(".db")
						|| tTempFile.getPath().toLowerCase().endsWith(".db3")) {
					// In this branch .db and .db3 files are added nowhere; they are only deleted
					// from the user directory by name.
					String tFileName = tTempFile.getPath().substring(0,
							tTempFile.getPath().lastIndexOf("users") + 1);
					LocalRepository
							.GetCurrent()
							.GetJavaScriptDirectory();
					LocalRepository.GetCurrent().GetUserDirectory()
							.Delete(tTempFile.getName());
				}
			}
		}
		// java.io.File.delete removes a directory only when it is empty, and its result is not
		// checked here.
		tZipFile.delete();
	}

	/**
	 * Raised once for each ZipHelper progress report during unpacking, and exposed through
	 * getBasicZipCompositeData.
	 */
	private final ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getZipCompositeDataCompleted = new ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs>();

	public ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getBasicZipCompositeData() {
		return getZipCompositeDataCompleted;
	}

	private void onGetBasicZipCompositeData(
			BasicDatabaseZipCompositeDataEventArgs eventArgs) {
		if (eventArgs == null) {
			throw new IllegalArgumentException();
		}

		ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> handler = getBasicZipCompositeData();
		if (handler != null)
			handler.raise(eventArgs);
	}

	private final ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getMoveJSFile = new ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs>();

	public ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getMoveJSFile() {
		return getMoveJSFile;
	}

	private void onGetMoveJSFile(
			BasicDatabaseZipCompositeDataEventArgs eventArgs) {
		if (eventArgs == null) {
			throw new IllegalArgumentException();
		}

		ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> handler = getMoveJSFile();
		if (handler != null)
			handler.raise(eventArgs);
	}

	private final ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getCompeleted = new ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs>();

	public ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> getCompeleted() {
		return getCompeleted;
	}

	private void onGetCompeleted(
			BasicDatabaseZipCompositeDataEventArgs eventArgs) {
		if (eventArgs == null) {
			throw new IllegalArgumentException();
		}

		ActionEvent.Type1<BasicDatabaseZipCompositeDataEventArgs> handler = getCompeleted();
		if (handler != null)
			handler.raise(eventArgs);
	}

}
