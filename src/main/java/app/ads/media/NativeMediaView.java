/*
 * Forwards media view settings to the NativeAdViewDelegate held by the wrapped NativeAdView. Each
 * method reads the delegate at call time and does nothing when none is set. A RemoteException from
 * the delegate is logged and not rethrown, so callers never see it.
 */
package app.ads.media;

import android.os.RemoteException;
import android.widget.ImageView;

import ads.AdLogger;
import ads.MediaViewController;
import ads.NativeAdViewDelegate;
import ads.NativeMediaContent;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAdView;

import wrapper.ValueWrapper;

public final class NativeMediaView implements MediaViewController
{
    public final NativeAdView nativeAdView;

    public NativeMediaView(NativeAdView nativeAdView, int kind) {
        this.nativeAdView = nativeAdView;
    }
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // The delegate is read again on every call rather than cached, so a delegate attached
        // after construction is still used.
        NativeAdViewDelegate delegate = this.nativeAdView.g;
        if (delegate != null && scaleType != null) {
            try {
                // A null scaleType is skipped; a non-null one is wrapped in a ValueWrapper before
                // crossing to the delegate.
                delegate.setMediaViewImageScaleType(new ValueWrapper<>(scaleType));
            }
            catch (RemoteException ex) {
                AdLogger.logException("Unable to call setMediaViewImageScaleType on delegate", ex);
            }
        }
    }
    public void setMediaContent(MediaContent mediaContent) {
        NativeAdViewDelegate delegate = this.nativeAdView.g;
        if (delegate != null) {
            try {
                // Only NativeMediaContent is unwrapped, and its content field is what reaches the
                // delegate. Null is passed through as null. Any other MediaContent type is logged
                // and ignored.
                if (mediaContent instanceof NativeMediaContent) {
                    delegate.applyMediaContent(((NativeMediaContent)mediaContent).content);
                }
                else if (mediaContent == null) {
                    delegate.applyMediaContent(null);
                }
                else {
                    AdLogger.logMessage("Use MediaContent provided by NativeAd.getMediaContent");
                }
            }
            catch (RemoteException ex) {
                AdLogger.logException("Unable to call setMediaContent on delegate", ex);
            }
        }
    }
}
