/*
 * Packages one deferred action and its arguments into a Runnable. Each constructor fixes kind and
 * stores its two arguments in final fields target and data. run switches on kind, casts the fields
 * back and performs the action. The actions include applying a drawable to a window, forwarding an
 * error, message or event to a listener, completing a future, updating seek state, and chaining a
 * task continuation. Because everything is captured at construction, an instance can be handed to
 * a handler or executor and run later on another thread.
 */
package app.async;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.i_2;

import ads.AdFlags;
import ads.AdListener;
import ads.AdSettings;
import ads.AdWebView;
import ads.AdapterHolder;
import ads.ByteString;
import ads.ByteStringOutput;
import ads.CallbackProxy;
import ads.ErrorListener;
import ads.EventDispatcher;
import ads.FastFailureFuture;
import ads.Flag;
import ads.ImageProto;
import ads.ImmediateFuture;
import ads.MessageBuilder;
import ads.MessageRelay;
import ads.NativeAdViewBinder;
import ads.PlatformInfo;
import ads.PlayerListener;
import ads.QuerySignal;
import ads.RendererEvent;
import ads.RendererEventListener;
import ads.ReportProto;
import ads.ResponseConsumer;
import ads.ResponseData;
import ads.SeekMap;
import ads.SettableFuture;
import ads.SignalDispatcher;
import ads.StateCallback;
import ads.SyncLock;
import ads.UnseekableSeekMap;

import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;
import com.google.android.gms.internal.ads.a5_2;
import com.google.android.gms.internal.ads.c1_2;
import com.google.android.gms.internal.ads.f_2;
import com.google.android.gms.internal.ads.i4_2;
import com.google.android.gms.internal.ads.l1_2;
import com.google.android.gms.internal.ads.n0_2;
import com.google.android.gms.internal.ads.n1_2;
import com.google.android.gms.internal.ads.n4_2;
import com.google.android.gms.internal.ads.o8;
import com.google.android.gms.internal.ads.p1_2;
import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.s7;
import com.google.android.gms.internal.ads.t3_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.w1_2;
import com.google.android.gms.internal.ads.z3_2;
import com.google.android.gms.internal.ads.zzanm;
import com.google.android.gms.internal.ads.zzbcz;
import com.google.android.gms.internal.ads.zzcip;
import com.google.android.gms.internal.ads.zzcjs;

import dispatch.DispatchTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import tags.OverloadTag;

import tasks.ContinuationListener;
import tasks.RuntimeExecutionException;
import tasks.SuccessCompletionListener;
import tasks.Task;
import tasks.TaskExecutors;

import org.json.JSONObject;

/**
 * Runnable that performs one of several small actions, selected by {@code kind} at construction.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Chooses the branch in run and toString. Each constructor sets a distinct value from 0 to 24,
     * and run handles 24 in its default branch.
     */
    public final int kind;
    /**
     * For kinds 3, 4, 5, 23 and 24 this holds the first constructor argument, and for every other
     * kind it holds the second.
     */
    public final Object target;
    /**
     * The counterpart of target: the second argument for kinds 3, 4, 5, 23 and 24, and the first
     * for the rest. run must cast each field to exactly the type its kind's constructor stored.
     */
    public final Object data;

    /**
     * Keeps the whole AdTask rather than its window owner, and run reads the zzl back through the
     * task's context field.
     */
    public TaskRunnable(AdTask task, Drawable drawable) {
        this.kind = 0;
        this.data = task;
        this.target = drawable;
    }

    public TaskRunnable(zzv owner, QuerySignal[] signals) {
        this.kind = 1;
        this.data = owner;
        this.target = signals;
    }

    public TaskRunnable(f_2 source, StateCallback callback) {
        this.kind = 2;
        this.data = source;
        this.target = callback;
    }

    public TaskRunnable(i_2 task, zzanm description) {
        this.kind = 3;
        this.target = task;
        this.data = description;
    }

    public TaskRunnable(CallbackProxy proxy, String value) {
        this.kind = 4;
        this.target = proxy;
        this.data = value;
    }

    public TaskRunnable(CallbackProxy proxy, SyncLock lock) {
        this.kind = 5;
        this.target = proxy;
        this.data = lock;
    }

    public TaskRunnable(n0_2 view, String html) {
        this.kind = 6;
        this.data = view;
        this.target = html;
    }

    public TaskRunnable(c1_2 reporter, Bitmap bitmap) {
        this.kind = 7;
        this.data = reporter;
        this.target = bitmap;
    }

    public TaskRunnable(zzcjs player, String message) {
        this.kind = 8;
        this.data = player;
        this.target = message;
    }

    public TaskRunnable(w1_2 controller, Map map) {
        this.kind = 9;
        this.data = controller;
        this.target = map;
    }

    public TaskRunnable(s1_2 view, JSONObject object) {
        this.kind = 10;
        this.data = view;
        this.target = object;
    }

    public TaskRunnable(ResponseConsumer consumer, ResponseData response) {
        this.kind = 11;
        this.data = consumer;
        this.target = response;
    }

    public TaskRunnable(CallbackProxy proxy, Exception e) {
        this.kind = 12;
        this.data = proxy;
        this.target = e;
    }

    public TaskRunnable(NativeAdViewBinder binder, ViewGroup viewGroup) {
        this.kind = 13;
        this.data = binder;
        this.target = viewGroup;
    }

    public TaskRunnable(MessageRelay relay, String message) {
        this.kind = 14;
        this.data = relay;
        this.target = message;
    }

    public TaskRunnable(SignalDispatcher dispatcher, l1_2 request) {
        this.kind = 15;
        this.data = dispatcher;
        this.target = request;
    }

    public TaskRunnable(w0_2 holder, zzbcz error) {
        this.kind = 16;
        this.data = holder;
        this.target = error;
    }

    /**
     * The tag only makes this signature differ from the kind 16 constructor and is not stored.
     * Kind 17 then routes the same arguments to a different loader type.
     */
    public TaskRunnable(w0_2 holder, zzbcz error, OverloadTag tag) {
        this.kind = 17;
        this.data = holder;
        this.target = error;
    }

    public TaskRunnable(AdapterHolder holder, zzbcz error) {
        this.kind = 18;
        this.data = holder;
        this.target = error;
    }

    /**
     * The source future goes in data and the future to complete goes in target, and toString for
     * this kind reads target as well.
     */
    public TaskRunnable(Future future, SettableFuture result) {
        this.kind = 19;
        this.data = future;
        this.target = result;
    }

    public TaskRunnable(o8 period, SeekMap seekMap) {
        this.kind = 20;
        this.data = period;
        this.target = seekMap;
    }

    public TaskRunnable(EventDispatcher dispatcher, RendererEvent event) {
        this.kind = 21;
        this.data = dispatcher;
        this.target = event;
    }

    public TaskRunnable(EventDispatcher dispatcher, Exception e) {
        this.kind = 22;
        this.data = dispatcher;
        this.target = e;
    }

    public TaskRunnable(ContinuationListener listener, Task task) {
        this.kind = 23;
        this.target = listener;
        this.data = task;
    }

    public TaskRunnable(SuccessCompletionListener listener, Task task) {
        this.kind = 24;
        this.target = listener;
        this.data = task;
    }

    /**
     * Used for kind 24. Under the listener's lock, and only while its listener field is non-null,
     * it copies this task's result into that listener's resultTask; if the field has been cleared,
     * the result is dropped. The field is cast to ContinuationListener, so any other type there
     * throws ClassCastException.
     */
    private void deliverSuccess() {
        synchronized (((SuccessCompletionListener) this.target).lock) {
            if (((SuccessCompletionListener) this.target).listener != null) {
                ((ContinuationListener) ((SuccessCompletionListener) this.target).listener).resultTask
                        .setResult(((Task) this.data).getResult());
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Finishes the work begun in AdTask kind 0, which only posts this runnable after
            // building the drawable from a non-null bitmap.
            case 0: {
                ((zzl) ((AdTask) this.data).context).f.getWindow().setBackgroundDrawable((Drawable) this.target);
                return;
            }
            case 1: {
                zzv owner = ((zzv) this.data);
                QuerySignal[] signals = (QuerySignal[]) this.target;
                // Fails fast with NullPointerException on a null owner before the signals are
                // touched.
                Objects.requireNonNull(owner);
                // Only the first element is read. A null first signal makes this run a no-op, and
                // an empty array throws ArrayIndexOutOfBoundsException.
                QuerySignal signal = signals[0];
                if (signal != null) {
                    n4_2 queue = owner.i;
                    ImmediateFuture future = s7.b(signal);
                    // The wrapped signal is added at the front of queue.a under the queue's
                    // monitor, so it is placed ahead of entries already there.
                    synchronized (queue) {
                        queue.a.addFirst(future);
                    }
                }
                return;
            }

            case 2: {
                int state;
                f_2 source = (f_2) this.data;
                StateCallback callback = (StateCallback) this.target;
                // Only the read of source.i is guarded by source.h. The callback runs after the
                // lock is released, so it gets a snapshot of the state and does not hold the lock
                // while it runs.
                synchronized (source.h) {
                    state = source.i;
                }
                callback.onState(state);
                return;
            }

            case 3: {
                PlayerListener playerListener = (PlayerListener) ((i_2) this.target).h;
                zzanm value = (zzanm) this.data;
                p1_2 playerListenerImpl = (p1_2) playerListener;
                AdWebView webView = (AdWebView) playerListenerImpl.q.get();
                Flag<Boolean> flag = AdFlags.AUDIO_METADATA_EVENTS;
                AdSettings settings = AdSettings.INSTANCE;
                // The event is sent only when the AUDIO_METADATA_EVENTS flag is on, the web view
                // is still available and a description was given; otherwise run does nothing.
                if (((Boolean) settings.flags.get(flag)).booleanValue() && webView != null && value != null) {
                    java.util.HashMap hashMap = new java.util.HashMap();
                    hashMap.put("audioMime", value.j);
                    hashMap.put("audioSampleMime", value.k);
                    hashMap.put("audioCodec", value.h);
                    webView.sendEvent("onMetadataEvent", hashMap);
                }
                return;
            }

            case 4:
                return;

            case 5: {
                SyncLock lock = (SyncLock) this.data;
                // Blocks until any other thread holding this lock releases it, so running this
                // task waits out that thread's critical section.
                synchronized (lock) {
                    // Only acquires and releases the lock.
                }
                return;
            }
            case 6: {
                n0_2 view = (n0_2) this.data;
                String html = (String) this.target;
                // The string is loaded as an HTML document in UTF-8, not fetched as a URL.
                view.f.loadData(html, "text/html", "UTF-8");
                return;
            }

            case 7: {
                c1_2 reporter = (c1_2) this.data;
                android.graphics.Bitmap bitmap = (Bitmap) this.target;
                Objects.requireNonNull(reporter);
                ByteString empty = ByteString.EMPTY;
                ByteStringOutput output = new ByteStringOutput(128);
                // Compression runs before reporter.h is taken, so PNG encoding never holds the
                // lock. PNG is lossless, so the quality argument of 0 does not degrade the image.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 0, output);
                synchronized (reporter.h) {
                    MessageBuilder reportBuilder = reporter.a;
                    MessageBuilder imageBuilder = ImageProto.newBuilder();
                    ByteString bytes = output.toByteString();
                    // Every mutation is preceded by this check. If the builder's message was
                    // already built, copyOnWrite gives it a fresh instance and clears the flag, so
                    // a built message is never changed in place. The same guard repeats before
                    // each setter below.
                    if (imageBuilder.isBuilt) {
                        imageBuilder.copyOnWrite();
                        imageBuilder.isBuilt = false;
                    }
                    ImageProto.setData((ImageProto) imageBuilder.instance, bytes);
                    if (imageBuilder.isBuilt) {
                        imageBuilder.copyOnWrite();
                        imageBuilder.isBuilt = false;
                    }
                    ImageProto.applyFormat((ImageProto) imageBuilder.instance);
                    if (imageBuilder.isBuilt) {
                        imageBuilder.copyOnWrite();
                        imageBuilder.isBuilt = false;
                    }
                    ImageProto.applySource((ImageProto) imageBuilder.instance);
                    ImageProto image = (ImageProto) imageBuilder.build();
                    // The finished image is appended to the shared report builder while reporter.h
                    // is still held, so concurrent runs add their images one at a time.
                    if (reportBuilder.isBuilt) {
                        reportBuilder.copyOnWrite();
                        reportBuilder.isBuilt = false;
                    }
                    ReportProto.addImage((ReportProto) reportBuilder.instance, image);
                }
                return;
            }

            case 8: {
                zzcjs player = (zzcjs) this.data;
                String message = (String) this.target;
                n1_2 listener = player.k;
                // With no listener attached, the error message is dropped.
                if (listener != null) {
                    ((zzcip) listener).h("ExoPlayerAdapter error", message);
                }
                return;
            }

            case 9: {
                w1_2 controller = (w1_2) this.data;
                Map map = (Map) this.target;
                controller.f.v("pubVideoCmd", map);
                return;
            }
            case 10: {
                s1_2 view = (s1_2) this.data;
                JSONObject jSONObject = (JSONObject) this.target;
                view.I("AFMA_updateActiveView", jSONObject);
                return;
            }

            case 11: {
                ResponseConsumer consumer = (ResponseConsumer) this.data;
                ResponseData response = (ResponseData) this.target;
                consumer.handle(response);
                return;
            }

            case 12: {
                CallbackProxy proxy = (CallbackProxy) this.data;
                Exception exc = (Exception) this.target;
                ErrorListener listener = (ErrorListener) proxy.callback;
                int sdkInt = PlatformInfo.SDK_INT;
                listener.onError(exc);
                return;
            }


            case 13: {
                NativeAdViewBinder binder = (NativeAdViewBinder) this.data;
                // Records only whether a container was passed; the view group is not otherwise
                // used.
                boolean hasView = ((ViewGroup) this.target) != null;
                if (binder.nativeAd.getContent() != null) {
                    // Template types 1 and 2 record one event tagged with that type's number, and
                    // type 6 records two, tagged "2" then "1". Other types, or null content,
                    // record nothing. For example, type 6 with a non-null view group yields two
                    // zzw calls, each with hasView true.
                    if (binder.nativeAd.getTemplateType() == 2 || binder.nativeAd.getTemplateType() == 1) {
                        binder.tracker.zzw(binder.config.adUnitId, String.valueOf(binder.nativeAd.getTemplateType()), hasView);
                        return;
                    }
                    if (binder.nativeAd.getTemplateType() == 6) {
                        binder.tracker.zzw(binder.config.adUnitId, "2", hasView);
                        binder.tracker.zzw(binder.config.adUnitId, "1", hasView);
                        return;
                    }
                }
                return;
            }

            case 14: {
                MessageRelay relay = (MessageRelay) this.data;
                String message = (String) this.target;
                relay.callback.onMessage(message);
                return;
            }

            case 15: {
                SignalDispatcher dispatcher = (SignalDispatcher) this.data;
                l1_2 request = (l1_2) this.target;
                // The request is not handled here. It is wrapped in a new DispatchTask and handed
                // to the dispatcher's own executor.
                dispatcher.executor.execute(new DispatchTask(dispatcher, request));
                return;
            }

            case 16: {
                w0_2 holder = (w0_2) this.data;
                zzbcz error = (zzbcz) this.target;
                // Kinds 16 and 17 take the same argument types but cast holder.i differently, to
                // t3_2 here and to z3_2 in kind 17. The constructor used must match the loader the
                // holder actually carries.
                t3_2 loader = (t3_2) holder.i;
                ((AdListener) loader.d.i).onAdFailed(error);
                return;
            }

            case 17: {
                w0_2 holder = (w0_2) this.data;
                zzbcz error = (zzbcz) this.target;
                z3_2 loader = (z3_2) holder.i;
                loader.d.N(error);
                return;
            }

            case 18: {
                AdapterHolder adapterHolder = (AdapterHolder) this.data;
                zzbcz error = (zzbcz) this.target;
                i4_2 listenerSource = (i4_2) adapterHolder.adapter;
                listenerSource.e.N(error);
                return;
            }

            case 19: {
                Future future = (Future) this.data;
                // A FastFailureFuture that already reports a failure completes the result at once,
                // without calling s7.t.
                if (future instanceof FastFailureFuture) {
                    Throwable failure = ((FastFailureFuture) future).peekFailure();
                    if (failure != null) {
                        ((SettableFuture) this.target).setException(failure);
                        return;
                    }
                }
                Object result;
                try {
                    // An ExecutionException is unwrapped so the result future fails with the
                    // original cause. A RuntimeException or Error raised by the call itself is
                    // passed on unchanged. Otherwise the returned value completes the result.
                    result = s7.t((Future) this.data);
                } catch (ExecutionException e) {
                    ((SettableFuture) this.target).setException(e.getCause());
                    return;
                } catch (RuntimeException | Error th) {
                    ((SettableFuture) this.target).setException(th);
                    return;
                }
                ((SettableFuture) this.target).set(result);
                return;
            }

            case 20: {
                o8 period = (o8) this.data;
                SeekMap seekMap = (SeekMap) this.target;
                // When period.t is non-null, the supplied map is replaced by an unseekable one
                // built with the same constant that the C check below compares the duration
                // against.
                period.A = period.t == null ? seekMap : new UnseekableSeekMap(-9223372036854775807L, 0L);
                period.B = seekMap.getDurationUs();
                // C is true only when H equals -1 and the map's duration equals that constant. For
                // example, H of -1 with such a duration gives C true and D 7, while any other H or
                // duration gives C false and D 1.
                period.C = period.H == -1 && seekMap.getDurationUs() == -9223372036854775807L;
                period.D = period.C ? 7 : 1;
                // k is told the duration, the seekability and C before p can run, and p is skipped
                // when x is already set.
                period.k.p(period.B, seekMap.isSeekable(), period.C);
                if (!period.x) {
                    period.p();
                }
                return;
            }

            case 21: {
                EventDispatcher dispatcher = (EventDispatcher) this.data;
                RendererEvent event = (RendererEvent) this.target;
                int sdkInt = PlatformInfo.SDK_INT;
                ((RendererEventListener) dispatcher.listener).onEvent(event);
                return;
            }

            case 22: {
                EventDispatcher dispatcher = (EventDispatcher) this.data;
                Exception exc = (Exception) this.target;
                int sdkInt = PlatformInfo.SDK_INT;
                ((RendererEventListener) dispatcher.listener).onError(exc);
                return;
            }

            case 23: {
                Task next;
                try {
                    // The continuation receives the completed source task. Whatever task it
                    // returns is chained below so that resultTask can follow it.
                    next = ((Task) ((ContinuationListener) this.target).continuation.then((Task) this.data));
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException with an Exception cause is unwrapped so
                    // resultTask fails with that cause. With any other cause, such as an Error or
                    // null, the wrapper itself is stored.
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationListener) this.target).resultTask.setException((Exception) e.getCause());
                        return;
                    }
                    ((ContinuationListener) this.target).resultTask.setException(e);
                    return;
                } catch (Exception e) {
                    ((ContinuationListener) this.target).resultTask.setException(e);
                    return;
                }
                // A null continuation result fails resultTask with a NullPointerException instead
                // of leaving it incomplete.
                if (next == null) {
                    ((ContinuationListener) this.target).resultTask.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                Executor executor = TaskExecutors.DIRECT;
                // The same listener is registered for success, failure and cancellation, so it is
                // notified whichever way the returned task finishes.
                next.addOnSuccessListener(executor, (ContinuationListener) this.target);
                next.addOnFailureListener(executor, (ContinuationListener) this.target);
                next.addOnCanceledListener(executor, (ContinuationListener) this.target);
                return;
            }

            default: {
                deliverSuccess();
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 19: {
                // For kind 19 a w0_2 helper builds the string. A new a5_2 entry holding the result
                // future is linked after the helper's current tail i and becomes the new tail, and
                // then the helper's own toString is returned. Other kinds use Object's default.
                w0_2 helper = new w0_2(TaskRunnable.class.getSimpleName(), 2);
                SettableFuture result = (SettableFuture) target;
                a5_2 entry = new a5_2();
                ((a5_2) helper.i).b = entry;
                helper.i = entry;
                entry.a = result;
                return helper.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}
