/*
 * Callbacks for per-part upload progress, response progress, and the final outcome.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

public interface UploadListener{
	public void onProgress(int percents);
	public void onFileProgress(String fileKey,int percents);
	public void onFinish(boolean cancelled,byte[] response);
}
