/*
 * Serializable holder of an image id, two path strings and a selection flag that starts false.
 */
package com.zennotec.qdwireless.utils.groupImages;

import java.io.Serializable;

/**
 * entity,包含图片路径等信息
 */
public class ImageItem implements Serializable{

	public String imageId;
	 public String thumbnailPath;
	 public String imagePath;
	 public boolean isSelected = false;
}
