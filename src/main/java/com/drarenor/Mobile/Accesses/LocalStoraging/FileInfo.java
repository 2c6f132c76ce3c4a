package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file by its full path, bare name and type (see FileHelper.GetFileType). The file itself may
 * not exist yet.
 */
public class FileInfo {
	private String gFilePath;

	private String gFileName;

	private String gFileType;

	public FileInfo(String pFilePath) {
		this(new File(pFilePath));
	}

	public FileInfo(File pFile) {
		if (pFile == null)
			throw new NullPointerException("File can't be null.");
		gFilePath = pFile.getPath();
		gFileName = pFile.getName();
		gFileType = FileHelper.GetFileType(gFileName);
	}

	public FileInfo(String pFilePath, String pFileName, String pFileType) {
		if (StringHelper.isNullOrEmpty(pFilePath))
			throw new NullPointerException("FilePath can't be null or Empty.");
		gFilePath = pFilePath;
		gFileName = pFileName;
		gFileType = pFileType;
	}

	public String GetFileName() {
		return gFileName;
	}

	public String GetFilePath() {
		return gFilePath;
	}

	public File GetContent() {
		return new File(gFilePath);
	}

	/**
	 * Copies the file into pPath (which ends with "/") under the same name. The original stays.
	 */
	public void Save(String pPath) throws IOException {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");
		File tSource = GetContent();
		File tTarget = new File(String.format("%s%s", pPath, gFileName));
		if (tSource.getCanonicalPath().equals(tTarget.getCanonicalPath()))
			return;
		File tDir = tTarget.getParentFile();
		if (tDir != null && !tDir.exists())
			tDir.mkdirs();
		InputStream tInput = new FileInputStream(tSource);
		try {
			OutputStream tOutput = new FileOutputStream(tTarget);
			try {
				byte[] tBuffer = new byte[1024];
				int tCount;
				while ((tCount = tInput.read(tBuffer)) != -1)
					tOutput.write(tBuffer, 0, tCount);
			} finally {
				tOutput.close();
			}
		} finally {
			tInput.close();
		}
	}
}
