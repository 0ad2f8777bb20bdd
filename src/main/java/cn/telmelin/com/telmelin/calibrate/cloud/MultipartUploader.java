/*
 * Builds a multipart/form-data POST from the queued parts, sends it, and collects the response
 * bytes, reporting progress to an optional UploadListener. Callers queue parts with addPart and
 * then either start the thread, whose run calls upload, or call upload directly. upload opens the
 * connection, through the APN proxy on port 80 when a WAP network is detected. It hands connect to
 * a ConnectRunnable so it can give up after 15 seconds. It then streams each part, writes the
 * closing boundary and reads the reply into a byte array.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.content.Context;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MultipartUploader extends Thread{
	
	protected Context context;
	protected URL uploadUrl;
	/**
	 * Holds UploadPart objects, written to the body in the order they were added.
	 */
	protected ArrayList parts;
	protected UploadListener listener;
	/**
	 * Only read when building the flag passed to onFinish; nothing shown sets it to true.
	 */
	protected boolean cancelled;
	/**
	 * Milliseconds, used for both the connect and read timeouts, apart from the fixed 15-second
	 * wait on the latch.
	 */
	protected int timeout = 60000;

	public MultipartUploader(Context ctx,URL url,UploadListener lis) {
		context = ctx;
		uploadUrl = url;
		parts = new ArrayList();
		listener = lis;
		cancelled = false;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public MultipartUploader addPart(String name,String fileName,byte[] content){
		UploadPart part = new UploadPart(name,fileName,content);
		parts.add(part);
		return this;
	}
	
	@Override
	public void run() {
		upload();
	}
	
	public byte[] upload(){
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		// Starts empty, so an exception after the connection is made yields an empty array rather
		// than null.
		byte[] result = new byte[]{};

		// Any exception inside this try is swallowed, which leaves result empty; onFinish still
		// fires afterwards.
		try{
			final CountDownLatch asyncResult = new CountDownLatch(1);
			
			if(CalibrateUtils.isWapNetwork(context)){
	        	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(CalibrateUtils.getApnProxy(context), 80));
	        	conn = (HttpURLConnection)this.uploadUrl.openConnection(proxy);

	        }else{
	        	conn = (HttpURLConnection)this.uploadUrl.openConnection();
	        }
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长链接
			conn.setRequestProperty("Charset", "UTF-8");
			// This boundary must match the string written before each part and in the closing
			// line.
			conn.setRequestProperty("Content-Type","multipart/form-data;boundary=******");
			conn.addRequestProperty("CM-ClienTime", System.currentTimeMillis()+"");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(this.timeout);
			
			// connect on a separate thread so the wait below can give up early
			new Thread(new ConnectRunnable(conn,asyncResult)).start();
	        boolean inTime = false;
	        try{
	        	inTime = asyncResult.await(15, TimeUnit.SECONDS);
	        }catch (Exception e) {
				inTime = false;
			}
	        // On timeout, upload returns null without calling onFinish, and the connect thread
	        // keeps running.
	        if(!inTime){
	        	return null;
	        }
			
			out = new DataOutputStream(conn.getOutputStream());
			
			for(Iterator itor = parts.iterator();itor.hasNext();){
				out.writeBytes("--" + "******" + "\r\n");
				UploadPart part = (UploadPart)itor.next();
				out.writeBytes("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""+ part.fileName + "\"\r\n");
				out.writeBytes("Content-Type:application/octet-stream;");
				out.writeBytes("\r\n\r\n");
				
				InputStream reader = null;

				long total = 0;
				if(part.data != null) {
					reader = new ByteArrayInputStream(part.data);
					total = part.data.length;
				} else if(!TextUtils.isEmpty(part.filePath) && new File(part.filePath).exists()) {
					reader = new FileInputStream(part.filePath);
					total = new File(part.filePath).length();
				}
				try {
					// A part with no data and no existing file, or with empty data, still gets its
					// headers but no body, and reader may be null. Example: a 10000-byte part
					// after the first 4096-byte read gives 0.4096, reported as 40.
					if(total > 0) {
						int totalBytes = 0;
						byte[] buff = new byte[4096];
						int read = 0;
						while((read = reader.read(buff)) >= 0){
							out.write(buff,0,read);
							totalBytes += read;
							if(listener != null){
								float percent = totalBytes / (float)total;
								listener.onFileProgress(part.name,(int)(percent*100));
							}
						}

					}
				} finally {
					if(reader != null){
						reader.close();
					}
				}

				out.writeBytes("\r\n");
			}
			
			out.writeBytes("--" + "******" + "--" + "\r\n");
			out.flush();
			
			// read response
			in = conn.getInputStream();
			// Example: a content length of 200 with 150 bytes read gives 150*100/200 = 75.
			int total = conn.getContentLength();
			int totalBytes = 0;
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			
			byte[] buff = new byte[4096];
			int read = 0;
			while((read = in.read(buff)) >= 0){
				bs.write(buff,0,read);
				totalBytes += read;
				// A missing or chunked length (-1) gives no progress.
				if(listener != null && total > 0){
					listener.onProgress(totalBytes * 100 / total);
				}
			}
			in.close();

			result = bs.toByteArray();
			
		}catch(Exception ex){
		}finally{
			try{
				if(out != null){
					out.close();
				}
				if(in != null){
					in.close();
				}
			}catch(Exception ex){}
		}
		
		// interrupted() is the static Thread.interrupted, so it tests and clears the flag of
		// whichever thread runs upload, which is the caller when upload is invoked directly.
		if(listener != null){
			listener.onFinish(interrupted() || this.cancelled,result);
		}
		
		return result;
	}

}
