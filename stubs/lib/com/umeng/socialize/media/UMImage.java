// Stand-in for the share service's image: a drawable of the app to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {

	private final Uri mUri;

	public UMImage(Context context, int drawable) {
		// A URI only; Umeng decodes the drawable itself.
		mUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawable);
	}

	/** The drawable as a URI other apps can read. */
	public Uri getUri() {
		return mUri;
	}
}
