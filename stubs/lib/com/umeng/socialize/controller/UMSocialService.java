// Stand-in for the share service: hands the content to the system share sheet.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private String mContent;
	private UMImage mMedia;

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setShareMedia(UMImage media) {
		mMedia = media;
	}

	/** Opens a chooser for ACTION_SEND with the content as text and the image, if any, as stream. */
	public void openShare(Activity activity, boolean forceLogin) {
		// forceLogin is ignored, and the system chooser replaces Umeng's own share board.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType(mMedia == null ? "text/plain" : "image/*");
		send.putExtra(Intent.EXTRA_TEXT, mContent);
		if (mMedia != null) {
			send.putExtra(Intent.EXTRA_STREAM, mMedia.getUri());
		}
		activity.startActivity(Intent.createChooser(send, null));
	}
}
