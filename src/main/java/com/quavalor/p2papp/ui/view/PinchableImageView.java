package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class PinchableImageView extends ImageView {

	public PinchableImageView(Context context, int width, int height) {
		super(context);
	}
}
