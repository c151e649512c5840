package com.belravel.common.android.closedcaption;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Streams text from a TCP socket on a background thread, one thread per start call.
 */
public class SubtitleReader {
	private SubThread subThread;
	private String host;
	private int port;
	
	public SubtitleReader(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * An earlier thread is stopped first, so only the newest one delivers to a listener.
	 */
	public void start(SubtitleListener listener) {
		if (subThread != null) {
			subThread.stopSubs();
		}
		subThread = new SubThread(listener);
		subThread.start();
	}
	
	public void stop() {
		if (subThread != null) {
			subThread.stopSubs();
		}
	}
	
	private class SubThread extends Thread {
		private SubtitleListener listener;
		private boolean running;
		private InputStream reader;
		@SuppressWarnings("unused")
		private String text;

		public SubThread(SubtitleListener listener) {
			this.listener = listener;
			this.running = false;
			this.text = "";
		}
		
		@Override
		public void run() {
			// On failure setupReader has already called onSubtitleError, so the thread just ends.
			if (!setupReader())
				return;
			
			if (listener != null)
				listener.onConnected();

			this.running = true;
			byte[] buffer = new byte[1024];
			int read = 0;
			while(running) {
				try {
					Log.v("SubtitleReader", "Calling read");
					// Blocks until data arrives; each chunk is at most 1024 bytes and need not
					// line up with lines or characters.
					read = reader.read(buffer);
					Log.v("SubtitleReader", "Read [" + read + "] bytes");
					// stopSubs may have been called while blocked; return without any further
					// callback.
					if (!this.running) {
						return;
					}
					// -1 means the server closed the stream.
					if (read == -1) {
						if (listener != null)
							listener.onSubtitlesEnded();
						return;
					}
					if (listener != null)
						listener.onSubtitlesReceived(new String(buffer,0,read));
					buffer = new byte[1024];
				} catch (IOException e) { 
					e.printStackTrace();
					if (listener != null)
						listener.onSubtitleError();
					return;
				}
			}
		}
		
		@SuppressWarnings("unused")
		private ArrayList<String> tokenize(String src) {
			StringTokenizer st = new StringTokenizer(src,"\n");
			ArrayList<String> ret = new ArrayList<String>();
			while (st.hasMoreElements()) {
				ret.add(st.nextToken());
			}
			return ret;
		}
		
		/**
		 * The read only returns on data, end of stream or an error; after that, running being
		 * false makes run() return silently.
		 */
		public void stopSubs() {
			this.running = false;
			super.interrupt();
		}
		
		private boolean setupReader() {
			boolean success = true;
			try {
				SocketAddress addr = new InetSocketAddress(InetAddress.getByName(host),port);	
				Socket s = new Socket();
				// A timeout of 0 makes connect wait with no limit.
				s.connect(addr,0);
				reader = s.getInputStream();
		  } catch (UnknownHostException e) {
		    e.printStackTrace();
		    if (listener != null)
		      listener.onSubtitleError();
		    success = false;
		  } catch (IOException e) {
		    e.printStackTrace();
		    if (listener != null)
		      listener.onSubtitleError();
		    success = false;
			}
			
			return success;
		}
	}
}
