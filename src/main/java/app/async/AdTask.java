/*
 * Runs one of three background jobs chosen by the constructor used, with kind fixed at
 * construction and context holding the matching argument for zza to cast back. Kind 0 turns a
 * bitmap into a drawable and posts a TaskRunnable that applies it to a window. Kind 1 records
 * whether the advertising ID is fake for debug logging. Kind 2 configures a reporter under a
 * holder's lock.
 */
package app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ads.AdDebugLogging;
import ads.AdLog;
import ads.CsiConfig;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.h1_2;

import java.io.IOException;

import services.PlayServicesException;

public final class AdTask extends zzb {

    /**
     * Selects the branch in zza: 0 from the zzl constructor, 1 from the Context constructor, 2
     * from the h1_2 constructor, and 2 falls to the default branch.
     */
    public final int kind;
    /**
     * Holds the single constructor argument as Object, and each branch of zza casts it to the type
     * its kind's constructor stored.
     */
    public final Object context;

    public AdTask(Context context) {
        this.kind = 1;
        this.context = context;
    }


    public AdTask(zzl zzl) {
        this.kind = 0;
        this.context = zzl;
    }

    public AdTask(h1_2 holder) {
        this.kind = 2;
        this.context = holder;
    }

    @Override
    public final void zza() {
        switch (kind) {
            case 0: {
                Bitmap bitmap = zzt.zzv().zza(((zzl) this.context).g.zzo.zzf);
                // A null bitmap skips building the drawable and the post, so the window background
                // is left as it was.
                if (bitmap != null) {
                    Drawable drawable = zzt.zze().zzd(((zzl) this.context).f, bitmap, ((zzl) this.context).g.zzo.zzd, ((zzl) this.context).g.zzo.zze);
                    // The window update is done by TaskRunnable kind 0, which reads the zzl back
                    // out of this task's context field.
                    zzs.zza.post(new TaskRunnable(this, drawable));
                }
                return;
            }
            case 1: {
                boolean isAdIdFake = false;
                try {
                    isAdIdFake = AdvertisingIdClient.getIsAdIdFakeForDebugLogging((Context) this.context);
                } catch (PlayServicesException | IOException | IllegalStateException e) {
                    AdLog.warn("Fail to get isAdIdFakeForDebugLogging", e);
                }
                // Both flags are written together under the shared lock, so readers that take the
                // same lock never see initialized true alongside a stale enabled value.
                synchronized (AdDebugLogging.lock) {
                    AdDebugLogging.initialized = true;
                    AdDebugLogging.enabled = isAdIdFake;
                }
                AdLog.info("Update ad debug logging enablement as " + isAdIdFake);
                return;
            }
            default: {
                h1_2 reporterHolder = (h1_2) this.context;
                CsiConfig config = new CsiConfig(reporterHolder.e, reporterHolder.f.f);
                h1_2 holder = (h1_2) this.context;
                // The config is built before the lock is taken, and only the two calls run under
                // holder.a. An IllegalArgumentException from either is logged and not rethrown.
                synchronized (holder.a) {
                    try {
                        zzt.zzl();
                        f0_2.a(holder.g, config);
                    } catch (IllegalArgumentException e) {
                        AdLog.error("Cannot config CSI reporter.", e);
                    }
                }
            }
        }
    }

}
