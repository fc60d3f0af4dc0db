/*
 * Looks up app resources by name at run time, turning each name into an id with
 * Resources.getIdentifier in the package stored in packageName, and can also copy an asset file to
 * a path on disk. getInstance builds one shared instance from the first context it gets and
 * replaces the default package name with that context's package. An instance made with the
 * constructor before getInstance has run uses the default package name.
 */
package com.dalvono.link.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MResource {
	private Resources resources;
	private static String packageName = "com.dalvono.lebo";
	private static MResource instance;

	public MResource(Context context) {
		resources = context.getResources();
	}

	public synchronized static MResource getInstance(Context context) {
		if (instance == null) {
			instance = new MResource(context);
			packageName = context.getPackageName();
		}
		return instance;
	}

	/**
	 * Copy文件
	 * 
	 * @param context
	 * @param oldPath
	 * @param newPath
	 */
	public void copyFilesFassets(Context context, String oldPath, String newPath) {

		InputStream is = null;
		FileOutputStream fos = null;

		// Copies in 1 KB chunks and writes only the bytes each read returned. Any failure is
		// printed and swallowed, which can leave a partial file, and both streams are closed in
		// finally.
		try {

			is = context.getAssets().open(oldPath);
			fos = new FileOutputStream(newPath);
			int byteread = -1;
			byte[] buffer = new byte[1024];
			while ((byteread = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteread); // 写入数据
			}
			fos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取资源文件字符串
	 * 
	 * @param name
	 * @return
	 */
	public String getStringByResources(String name) {

		// getIdentifier returns 0 for an unknown name. getString, getDimension, getDrawable and
		// getColor then throw Resources.NotFoundException, while the id-only getters return the 0
		// to the caller.
		int id = resources.getIdentifier(name, "string", packageName);

		return resources.getString(id);

	}

	/**
	 * 获取资源文件ID
	 * 
	 * @param name
	 * @return
	 */
	public int getIdByResources(String name) {

		return resources.getIdentifier(name, "id", packageName);

	}

	/**
	 * 获取布局文件ID
	 * 
	 * @param name
	 * @return
	 */
	public int getLayoutByResources(String name) {

		return resources.getIdentifier(name, "layout", packageName);

	}

	/**
	 * 获取获取Raw
	 * 
	 * @param name
	 * @return
	 */
	public int getRawByResources(String name) {

		return resources.getIdentifier(name, "raw", packageName);

	}

	/**
	 * 获取Dimens
	 * 
	 * @param name
	 * @return
	 */
	public int getDimensByResources(String name) {

		// The dimension is cast to int, which cuts off any fraction, so 10.7 px becomes 10.
		return (int) resources.getDimension(resources.getIdentifier(name,
				"dimen", packageName));

	}

	/**
	 * 获取获取Style属性
	 * 
	 * @param name
	 * @return
	 */
	public int getStyleByResources(String name) {

		return resources.getIdentifier(name, "style", packageName);

	}

	/**
	 * 获取获取Drawable
	 * 
	 * @param name
	 * @return
	 */
	public Drawable getDrawableByResources(String name) {

		return resources.getDrawable(resources.getIdentifier(name, "drawable",
				packageName));

	}

	/**
	 * 获取Color
	 * 
	 * @param name
	 * @return
	 */
	public int getColorByResources(String name) {

		return resources.getColor(resources.getIdentifier(name, "color",
				packageName));

	}

}
