/*
 * Background task that downloads through DownLoadHandler.DownloadCustomicon, taking the file name
 * then the URL as parameters and returning the resulting bytes.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.os.AsyncTask;

import com.drarenor.Mobile.Android.MCloud.Net.DownLoadHandler;

class AsyncAudioDownload extends AsyncTask<String, Integer, byte[]> {
	@Override
	protected byte[] doInBackground(String... params) {
		DownLoadHandler tDMHandler = new DownLoadHandler();
		String tFileName = params[0];
		String tFileURL = params[1];

		return tDMHandler.DownloadCustomicon(tFileURL, tFileName);
	}
}
