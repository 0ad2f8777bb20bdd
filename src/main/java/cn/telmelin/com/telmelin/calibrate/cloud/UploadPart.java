/*
 * One multipart part: field name, file name and in-memory bytes; filePath starts null.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

class UploadPart {
	String name;
	String fileName;
	byte[] data;
	String filePath;

	public UploadPart(String name, String fileName, byte[] data) {
		this.name = name;
		this.fileName = fileName;
		this.data = data;
		this.filePath = null;
	}

}
