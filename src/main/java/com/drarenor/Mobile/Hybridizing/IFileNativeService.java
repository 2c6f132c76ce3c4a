/*
 * Native side of the file bridge, returning an image file's Base64 text for a path.
 */
package com.drarenor.Mobile.Hybridizing;

public interface IFileNativeService extends INativeService
{
	String getImgFileBase64String(String path);
}
