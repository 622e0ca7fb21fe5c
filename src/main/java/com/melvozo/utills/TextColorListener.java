/*
 * Applies a colour chosen in an AmbilWarna dialog to the text_view of the EditActivity given as
 * context. It also stores the colour as EditActivity.defaultColor and adds a soft dark drop
 * shadow, while cancelling changes nothing.
 */
package com.melvozo.utills;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.melvozo.decorator.designer.beauty.EditActivity;
import com.melvozo.decorator.designer.beauty.R;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Applies a picked color to the edited text view.
 */
public final class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
	
	public TextColorListener(Context context) {
		this.context = context;
	}
	private Context context;

	@Override
	public final void onOk(AmbilWarnaDialog dialog, int color) {

		// The context must be an EditActivity, or this cast throws.
		TextView view = (TextView)((EditActivity)context).findViewById(R.id.text_view);
        view.setTextColor(color);
		EditActivity.defaultColor = color;
		// Black at alpha 100 of 255, drawn 3 pixels right and down from the text.
		int shadowColor = Color.argb(100, 0, 0, 0);
		boolean shown = view.isShown();
			
			// Whether or not the view is shown, the same colour and shadow are applied.
			if (!shown) {
				
				view.setTextColor(color);
				view.setShadowLayer(.01f, 3, 3, shadowColor);
				view.invalidate();
				
								
			} else {
				
				view.setTextColor(color);
				view.setShadowLayer(.01f, 3, 3, shadowColor);
				view.invalidate();
				
				
			}
		
		
	}

	/** Cancel keeps the text's colour. */
	@Override
	public final void onCancel(AmbilWarnaDialog dialog) {
	}
	
	
	

}
