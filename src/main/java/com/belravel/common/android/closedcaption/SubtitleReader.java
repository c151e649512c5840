/*
 * Connects to a TCP host and port on a background thread and hands each chunk of decoded text to a
 * SubtitleListener until the stream ends, an error occurs or it is stopped. start stops any
 * earlier thread before starting a new one. Both stop and that replacement go through stopSubs,
 * which clears the running flag and closes the socket. All listener callbacks run on the reader
 * thread, not on the caller's thread.
 */
package com.belravel.common.android.closedcaption;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SubtitleReader {
	private SubThread subThread;
	private String host;
	private int port;
	
	public SubtitleReader(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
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
		/**
		 * Volatile because stopSubs writes it from another thread while run polls it.
		 */
		private volatile boolean running;
		private Reader reader;
		private Socket socket;
		@SuppressWarnings("unused")
		private String text;

		public SubThread(SubtitleListener listener) {
			this.listener = listener;
			this.running = true;
			this.text = "";
		}
		
		@Override
		public void run() {
			// On a failed connection setupReader has already reported the error, so run just
			// returns.
			if (!setupReader())
				return;
			
			// stopSubs may have been called while connecting.
			if (!this.running) {
				closeSocket();
				return;
			}
			if (listener != null)
				listener.onConnected();

			char[] buffer = new char[1024];
			int read = 0;
			while(running) {
				try {
					Log.v("SubtitleReader", "Calling read");
					// Blocks until data arrives; each chunk is at most 1024 characters and need not
					// line up with lines. A character split across two reads is decoded whole.
					read = reader.read(buffer);
					Log.v("SubtitleReader", "Read [" + read + "] characters");
					if (!this.running) {
						return;
					}
					// A count of -1 means the server closed the stream; this is the only path that
					// calls onSubtitlesEnded.
					if (read == -1) {
						closeSocket();
						if (listener != null)
							listener.onSubtitlesEnded();
						return;
					}
					if (listener != null)
						listener.onSubtitlesReceived(new String(buffer,0,read));
					buffer = new char[1024];
				} catch (IOException e) { 
					e.printStackTrace();
					closeSocket();
					// stopSubs closes the socket, which ends a blocked read with an error.
					if (this.running && listener != null)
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
		 * Closing the socket ends a blocked connect or read with an error; running being false
		 * makes run() return silently.
		 */
		public void stopSubs() {
			this.running = false;
			super.interrupt();
			closeSocket();
		}

		/**
		 * Synchronized with the socket assignment in setupReader, so a concurrent stopSubs sees
		 * either no socket or the one being connected.
		 */
		private synchronized void closeSocket() {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private boolean setupReader() {
			boolean success = true;
			try {
				// The name lookup happens before any socket exists, so an unknown host reports an
				// error even if stopSubs was already called.
				SocketAddress addr = new InetSocketAddress(InetAddress.getByName(host),port);	
				Socket s = new Socket();
				synchronized (this) {
					socket = s;
				}
				// A timeout of 0 waits with no time limit, so a stalled connect ends only through
				// a network error or stopSubs closing the socket.
				s.connect(addr,0);
				// With no charset given, the reader decodes with the platform default.
				reader = new InputStreamReader(s.getInputStream());
		  } catch (UnknownHostException e) {
		    e.printStackTrace();
		    if (listener != null)
		      listener.onSubtitleError();
		    success = false;
		  } catch (IOException e) {
		    e.printStackTrace();
		    closeSocket();
		    if (running && listener != null)
		      listener.onSubtitleError();
		    success = false;
			}
			
			return success;
		}
	}
}
