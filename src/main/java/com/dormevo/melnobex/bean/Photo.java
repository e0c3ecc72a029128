package com.dormevo.melnobex.bean;

import com.dormevo.sync.bean.SyncBean;

/** Photo bean which used to store a PHOTO row: an image blob and its type. */
public class Photo extends SyncBean {

	// image type
	private int type;
	// image data
	private byte[] image;

	public Photo() {
	}

	public int getType() {
		return type;
	}

	public byte[] getImage() {
		return image;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
