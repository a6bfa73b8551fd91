/*
 * Downloads a file over HTTP into the download folder on external storage, resuming from a partly
 * saved copy, and passes the finished file to ActivityTools.InstallApk. initDownload records the
 * URL and file name; showDownloadDialog then builds the progress dialog and runs run on a new
 * thread. run reports only through g_Handler messages, which update the dialog, start the install,
 * or dismiss the dialog with a toast on error or early stop. The dialog must exist before run
 * starts, because both run and the handler use it.
 */
package com.weltador.game.tools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * UpdateManager
 *
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class UpdateManager implements Runnable{

	// Message codes that run sends through g_Handler and handleMessage switches on.
	public final int EM_NEED_UPDATE = 0;
	public final int EM_ERROR = 1;
	public final int EM_DOWNLOAD_DONE = 2;
	public final int EM_DOWNLOADING = 3;
	public final int EM_USER_CUT = 4;
	
	public String 	m_Url = "";					/** download url	*/
	public String	m_SavePath = "";
	public String	m_SaveName = "";			/**	file name		*/
	// Checked after each read and pause; when true the loop ends, and an incomplete file is
	// reported as EM_USER_CUT.
	public boolean	m_IsCancel = false;			
	
	public ProgressDialog m_ProgressBarDialog = null;

	
	/**
	 * check path info
	 * @return
	 */
	boolean checkPathInfo(){
		// When external storage is not mounted it returns false and leaves m_SavePath unchanged,
		// so run reports EM_ERROR.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			m_SavePath = Environment.getExternalStorageDirectory() + "/download";
			File file = new File(m_SavePath);
			if (!file.exists()) {
				file.mkdir();
			}
			System.out.println( "Download Path:" + m_SavePath );			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * process download message
	 * @param _byteRead
	 * @param _byteMax
	 */
	private void checkDownloading(int _byteRead,int _byteMax){
		// Sends bytes so far in arg1 and the total in arg2, so both travel as ints.
		Message msg = new Message();
		msg.what = EM_DOWNLOADING;
		msg.arg1 = _byteRead;
		msg.arg2 = _byteMax;
		g_Handler.sendMessage(msg);
	}
	
	// Only stores the target; EM_NEED_UPDATE does nothing in the handler, so no download begins
	// until showDownloadDialog starts the thread.
	public void initDownload(String _url,String _name){
		m_Url = _url;
		m_SaveName = _name;	
		g_Handler.sendEmptyMessage(EM_NEED_UPDATE);
	}
	
	@Override
	public void run() {
		try{
			if( !checkPathInfo() ){
				g_Handler.sendEmptyMessage(EM_ERROR);
				return;
			}
			int readByte = 0;
			// The length of any file already saved becomes the offset to resume from.
			File file = new File(m_SavePath, m_SaveName);
			if (file.exists()) {
				readByte = (int) file.length();
			}

			URL url = new URL(m_Url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			
			int fileSize = conn.getContentLength();
			// The first request only learns the full length; a match with the saved size means the
			// file is complete. Example: 5,000,000 bytes on disk and a 5,000,000-byte length
			// reports done with nothing downloaded.
			if( fileSize==readByte ){
				g_Handler.sendEmptyMessage(EM_DOWNLOAD_DONE);
				conn.disconnect();
				return;
			}
			
			HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
			// Requests everything from readByte on; for 1,000 saved bytes the header is
			// bytes=1000-.
			conn2.setRequestProperty("Range", "bytes=" + readByte + "-");
			conn2.connect();
			InputStream inputStream = conn2.getInputStream();
			int getBytes = conn2.getContentLength();
			// a server that ignores the range sends the whole file again
			if (conn2.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				readByte = 0;
			}
			
			// Appends when resuming and overwrites when starting from zero, which agrees with the
			// reset above.
			FileOutputStream write = new FileOutputStream(file, readByte > 0);
			// Expected total is the resume offset plus this response's length, e.g. 1,000 + 4,000
			// gives 5,000.
			fileSize = readByte + getBytes ;
			
			int count = 2 * 1024 * 1024;
			int len;
			byte[] buff = new byte[count];
			long now = 0;
			m_ProgressBarDialog.setIndeterminate(false);
			while (true) {
				len = inputStream.read(buff);
				if (len > 0) {
					write.write(buff, 0, len);
					readByte += len;
				} else if (len < 0) {
					break;
				}
				// dispatch progress message
				long temp = System.currentTimeMillis();
				// Limits progress messages to about one per 100 ms; now starts at 0, so the first
				// pass always reports.
				if (temp - now > 100) {
					now = temp;
					checkDownloading(readByte,fileSize);
				}
				
				if (readByte >= fileSize) {
					break;
				}
				// Pauses 40 ms per pass, so at most one buffer is read per pass.
				Thread.sleep(40);
				
				if( m_IsCancel )break;
			}
			
			// Fewer bytes than expected here means the loop ended by cancel or end of stream, not
			// by reaching the total.
			if( readByte<fileSize ){
				g_Handler.sendEmptyMessage(EM_USER_CUT);
			}else{
				g_Handler.sendEmptyMessage(EM_DOWNLOAD_DONE);
			}
			
			write.flush();
			write.close();
			inputStream.close();
			conn2.disconnect();
			conn.disconnect();

		}catch( Exception e ){
			// Any exception, including connect and read failures, ends the download with EM_ERROR.
			g_Handler.sendEmptyMessage(EM_ERROR);
			e.printStackTrace();
			return;
		}
	}
	
	@SuppressLint({ "HandlerLeak", "ShowToast" })	
	public Handler g_Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EM_DOWNLOADING:
				// Progress and maximum are whole megabytes, so a 500 KB download shows 0 of 0
				// throughout.
				m_ProgressBarDialog.setProgress(msg.arg1 / 1024 / 1024);
				m_ProgressBarDialog.setMax(msg.arg2 / 1024 / 1024);
				String progressNumberFormat = String.format("",((float)msg.arg1 / 1024 / 1024),((float)msg.arg2 / 1024 / 1024));
				m_ProgressBarDialog.setProgressNumberFormat(progressNumberFormat);
				break;
			case EM_DOWNLOAD_DONE:
				// Installs from the same folder and name that run wrote to.
				ActivityTools.InstallApk( ActivityTools.GetGameApplication(),m_SavePath, m_SaveName);				
				break;
			case EM_NEED_UPDATE:
				break;
			case EM_ERROR:
			// Failure and early stop share one path: close the dialog and show a toast.
			case EM_USER_CUT:
				m_ProgressBarDialog.dismiss();				
				System.out.println("Download Exception !!");
				Toast.makeText(ActivityTools.GetGameApplication(), "", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public void showDownloadDialog(String _msgDown){
		// _msgDown must hold a title and a message separated by a comma; with fewer than two parts
		// aryMsg[1] throws ArrayIndexOutOfBoundsException.
		String[] aryMsg = _msgDown.split(",");
		m_ProgressBarDialog = new ProgressDialog(ActivityTools.GetGameActivity());
		m_ProgressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_ProgressBarDialog.setTitle(aryMsg[0]);
		m_ProgressBarDialog.setMessage(aryMsg[1]);
		String progressNumberFormat = String.format("",((float)0 / 1024 / 1024),((float)0 / 1024 / 1024));
		m_ProgressBarDialog.setProgressNumberFormat(progressNumberFormat);
		// The user cannot close the dialog, and it stays indeterminate until run turns that off
		// once the response is open.
		m_ProgressBarDialog.setCancelable(false);
		m_ProgressBarDialog.setIndeterminate(true);
		m_ProgressBarDialog.show();
		//- now start thread download
		new Thread(this).start();
	}
};
