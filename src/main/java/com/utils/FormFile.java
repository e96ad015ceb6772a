/*
 * One file part for HttpUtil.post: fieldName and fileName go into the part's headers, along with
 * contentType, and data becomes its body unchanged.
 */
package com.utils;

/**
 * One file part of a multipart form.
 */
public class FormFile {
	public String fileName;
	public byte[] data;
	public String fieldName;
	public String contentType;

	public FormFile(String fileName, byte[] data, String fieldName, String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
}
