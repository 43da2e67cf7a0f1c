/*
 * Outline provider for a Chip that copies the outline of the chip's ChipDrawable, which the view
 * then uses for shadow and clipping.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {

	public final Chip chip;

	public ChipOutlineProvider(Chip chip){
		this.chip = chip;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void getOutline(View view, Outline outline){
		ChipDrawable drawable = chip.chipDrawable;
		if (drawable != null){
			drawable.getOutline(outline);
		}
		else{
			// With no drawable the outline is made fully transparent, so no shadow is cast.
			outline.setAlpha(0f);
		}
	}

}
