/*
 * Text view that loads a font file from the app assets, named by the first attribute in
 * TypefaceAttrs.attrs, and applies it. Only the two constructors that receive XML attributes call
 * applyFont; the code-only constructor keeps the default font.
 */
package video.crop.cut;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import ui.TypefaceAttrs;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context){
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        applyFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int style){
        super(context, attrs, style);
        applyFont(context, attrs);
    }

    /**
     * A failure creating the typeface, such as a missing asset, is logged and the current typeface
     * stays; the TypedArray is recycled on both paths.
     */
    public final void applyFont(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, TypefaceAttrs.attrs);
        String customFont = array.getString(0);
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), customFont);
        }
        catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            array.recycle();
            return;
        }

        setTypeface(tf);
        array.recycle();
    }
}
