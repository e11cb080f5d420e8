/*
 * Routes calls from several interfaces to behaviour chosen by the integer kind, with payload cast
 * to whatever that kind needs. Under kind 4, method-channel calls drive an app updater: install
 * permission, package info, download, install and a one-shot status. Any other kind given to M
 * starts or stops a microphone recorder. The remaining overrides push payload data into values,
 * answer host API messages with a result list, turn channel replies into callbacks, or build track
 * lists. Every constructor only sets kind and payload, so the caller must pick the kind that
 * matches the methods it will later call.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.speech.MicrophoneRecorder;
import app.speech.UpdateTask;
import app.speech.Updater;

import com.google.common.collect.ImmutableList;

import io.czechai.madla.UpdateResultReceiver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelDispatcher implements r4.c_2, r4.b_2, r4.o_2, e5.b_2, k1.o_2, n0.f, n0.j_2, p1.h_2 {
    /**
     * kind selects the branch in each switch, and payload must have the runtime type that branch
     * casts to, or a ClassCastException follows.
     */
    public final int kind; public final Object payload;

    /**
     * Always takes kind 24 and keeps only handle, so a(value) later copies handle.a into the
     * value's w field; the other arguments are ignored.
     */
    public ChannelDispatcher(final s0.a_2 session, final h1.v_2 opts, final e1.g_2 handle, final IOException err, final boolean stretch) { kind = 24; payload = handle; }

    /**
     * Synchronous branches answer once through result.c (success), result.b (error code and
     * message) or result.a (unknown method); download and install instead hand result to an
     * UpdateTask that runs on the updater's executor.
     */
    @Override public void M(r4.n_2 call, q4.m_2 result) throws PackageManager.NameNotFoundException {
        switch (kind) {
        case 4: {
            final var updater = (Updater) payload;
            final var pool = updater.executor;
            final Context context = updater.context;
            switch (call.a) {
                case "permission":
                    // Below API 26 no settings screen opens, yet the caller still gets success.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
                    result.c(null);
                    break;
                case "info": {
                    final var packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    final var connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Before API 26, installing from unknown sources is not a per-app permission,
                    // so canInstall is reported as true.
                    boolean canInstall = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
                    final Pair[] entries = {
                            new Pair("versionCode", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode),
                            new Pair("versionName", packageInfo.versionName),
                            new Pair("sdk", Build.VERSION.SDK_INT),
                            new Pair("metered", connectivity.isActiveNetworkMetered()),
                            new Pair("canInstall", canInstall)
                    };
                    // LinkedHashMap keeps the five entries in the order listed, and mapCapacity(5)
                    // sizes it so no rehash happens while filling.
                    final Map<Object, Object> info = new LinkedHashMap<>(MapsKt.mapCapacity(5));
                    for (final Pair entry : entries) info.put(entry.getFirst(), entry.getSecond());
                    result.c(info);
                    break;
                }
                case "download": {
                    final Number sizeArgument = (Number) call.a("size");
                    // A missing size becomes 0, which fails the range check below and yields
                    // UPDATE_INPUT; a missing digest likewise becomes an empty string that fails
                    // the pattern.
                    final long size = sizeArgument != null ? sizeArgument.longValue() : 0;

                    final String sha256 = (String) call.a("sha256");
                    final String digest = sha256 != null ? sha256 : "";

                    // accepts 1 byte up to 150 MiB and a lowercase hex SHA-256 digest
                    if (updater.busy || size < 1 || size > 150 * 1024 * 1024 || !Pattern.compile("[a-f0-9]{64}").matcher(digest).matches())
                        result.b("UPDATE_INPUT", "Neplatná aktualizace.", null);
                    else {
                        // busy is set before the task is queued, so a second download arriving
                        // before the first finishes is rejected; nothing in this dispatcher clears
                        // it.
                        updater.busy = true;
                        // The last argument is 0 here and 1 in the install branch, with size
                        // passed where install passes the version code.
                        pool.execute(new UpdateTask(updater, size, digest, result, 0));
                    }
                    break;
                }
                case "install": {
                    final Number versionCode = (Number) call.a("versionCode");
                    // Unlike download, neither versionCode nor the digest is validated, and busy
                    // is neither checked nor set before queuing.
                    final long code = versionCode != null ? versionCode.longValue() : 0;

                    final String sha256 = (String) call.a("sha256");
                    final String digest = sha256 != null ? sha256 : "";

                    // On API 26 and later, a missing install permission is reported with
                    // UPDATE_PERMISSION and no task is queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls())
                        result.b("UPDATE_PERMISSION", "Povol Madle instalaci vlastních aktualizací.", null);
                    else pool.execute(new UpdateTask(updater, code, digest, result, 1));
                    break;
                }
                case "status": {
                    final var prefs = context.getSharedPreferences("madla_updates", Context.MODE_PRIVATE);
                    final String status = prefs.getString("status", null);

                    // Removing the stored status makes it read-once: a second call returns null
                    // until something writes it again.
                    prefs.edit().remove("status").apply();
                    final Intent pending = UpdateResultReceiver.pendingIntent;
                    if (pending != null) {
                        // The static field is cleared before launching, so the same intent starts
                        // at most once; FLAG_ACTIVITY_NEW_TASK is required to start an activity
                        // from a non-Activity context.
                        UpdateResultReceiver.pendingIntent = null;
                        context.startActivity(pending.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    result.c(status);
                    break;
                }
                default:
                    result.a();
                    break;
            }
            break;
        }
        default: {
            final var recorder = (MicrophoneRecorder) payload;
            switch (call.a) {
                case "start":
                    try {
                        recorder.start();
                        result.c(null);
                    } catch (Exception ignored) {
                        // stop runs after a failed start to release anything partly opened before
                        // reporting MICROPHONE.
                        recorder.stop();
                        result.b("MICROPHONE", "Mikrofon se nepodařilo spustit.", null);
                    }
                    break;
                case "stop":
                    recorder.stop();
                    result.c(null);
                    break;
                default:
                    result.a();
                    break;
            }
        }
        }
    }

    /**
     * Applies payload to value by kind: kinds 15 to 20 call one k0.m0_2 method each, 22 and 24
     * assign a field, and 23 accumulates, e.g. y 10 with p.g 3 becomes 13; other kinds do nothing.
     */
    @Override public void a(final Object value) { switch (kind) {
        case 15: ((k0.m0_2) value).g((k0.e0_2) payload); break;
        case 16: ((k0.m0_2) value).D((k0.e_2) payload); break;
        case 17: ((k0.m0_2) value).i((m0.c_2) payload); break;
        case 18: ((k0.m0_2) value).g(((r0.u_2) payload).a.R); break;
        case 19: ((k0.m0_2) value).f((k0.g0_2) payload); break;
        case 20: ((k0.m0_2) value).n((List) payload); break;
        case 22: ((s0.i_2) value).o = (k0.j0_2) payload; break;
        case 23: { final var p = (r0.c_2) payload; final var s = (s0.i_2) value; s.y += p.g; s.z += p.e; break; }
        case 24: { final var p = (e1.g_2) payload; ((s0.i_2) value).w = p.a; break; }
        default: break;
    } }

    /**
     * For kind 11, every packet is appended to stream.c, but only packets at or after stream.j are
     * passed to stream.f, e.g. j 5000 and d 4000 stores the packet without passing it on; other
     * kinds collect packets into an ImmutableList.Builder.
     */
    @Override public void accept(final Object value) { switch (kind) {
        case 11: {
            final var stream = (m2.h_2) payload;
            final var packet = (m2.a_2) value;
            final var sample = packet.b;
            final var codec = packet.a;
            final var data = f2.e_2.n(packet.c, codec);
            final var encoded = new m2.g_2(sample, data);
            stream.c.add(encoded);
            // -9223372036854775807L marks an unset time
            if (stream.j == -9223372036854775807L || packet.d >= stream.j) {
                stream.f(encoded);
            }
            break;
        }
        default: ((ImmutableList.Builder) payload).add((m2.a_2) value); break;
    } }

    @Override public ImmutableList b(final int index, final k0.u0_2 source, final int[] formats) {
        final var analyzer = (k1.k_2) payload;
        final var list = ImmutableList.builder();
        // formats must hold at least source.a entries; when source.a is 0 the list is empty.
        for (int f = 0; f < source.a; f++) list.add(new k1.h_2(index, source, f, analyzer, formats[f]));
        return list.build();
    }

    @Override public void c(final Object message, final q4.g_2 reply) {
        final var api = (ProxyApi) payload;
        // The first message element must be a Long identifier; any other type throws here, before
        // the try, so no reply is sent.
        final long identifier = (Long) ((List) message).get(0);
        List value;
        try {
            ((ApiHost) api.registrar.host).invoke(identifier, new HostCallback(api));
            value = CollectionsKt.listOf((Object) null);
        } catch (final Throwable t) {
            // Any throwable becomes a three-element error list, and success replies with [null].
            if (t instanceof PigeonError)
                value = CollectionsKt.listOf(new Object[]{((PigeonError) t).code, ((PigeonError) t).message, ((PigeonError) t).details});
            else value = CollectionsKt.listOf(new String[]{t.getClass().getSimpleName(), t.toString(), "Cause: " + t.getCause() + ", Stacktrace: " + Log.getStackTraceString(t)});
        }
        reply.i(value);
    }

    @Override public boolean d(final View view) {
        // An empty class array matches nothing and returns false.
        for (final var clazz : (Class[]) payload) if (clazz.isInstance(view)) return true;
        return false;
    }

    public void e(final long position, final n0.s_2 target) { switch (kind) {
        // Kinds 28 and default read w2.b0_2.c and kind 9 reads j2.m_2.L; only the default calls g
        // instead of f.
        case 28: p1.b_2.f(position, target, ((w2.b0_2) payload).c); break;
        case 9: p1.b_2.f(position, target, ((j2.m_2) payload).L); break;
        default: p1.b_2.g(position, target, ((w2.b0_2) payload).c); break;
    } }

    @Override public long h(final long time) {
        final var timing = (p1.t) payload;
        // Scales microseconds by timing.e per second, then clamps to 0..j-1, e.g. time 2000000
        // with e 44100 gives 88200, reduced to j-1 when j is 88200 or less.
        return n0.g0_2.k(time * timing.e / 1000000L, 0L, timing.j - 1L);
    }

    @Override public void i(final Object reply) { switch (kind) {
        case 0: case 2: case 3: {
            final var callback = (Function1) payload;
            if (reply instanceof List) {
                final var list = (List) reply;
                // A list with two or more elements is read as code, message and details of an
                // error (get(2) needs a third element); a shorter list counts as success.
                if (list.size() > 1)
                    callback.invoke(new f5.d_2(new Result.Failure(new PigeonError((String) list.get(0), (String) list.get(1), (String) list.get(2)))));
                else callback.invoke(new f5.d_2(Unit.INSTANCE));
            } else {
                // A non-list reply, including null, means the channel failed; the channel name
                // depends on kind 0, 2 or 3.
                callback.invoke(new f5.d_2(new Result.Failure(new PigeonError("channel-error",
                        "Unable to establish connection on channel: '" + (kind == 0 ? "dev.flutter.pigeon.webview_flutter_android.WebViewClient" : kind == 2 ? "dev.flutter.pigeon.webview_flutter_android.WebViewPoint" : "dev.flutter.pigeon.webview_flutter_android.X509Certificate") + ".pigeon_newInstance'.", ""))));
            }
            break;
        }
        default: {
            boolean handled = false;
            if (reply != null) {
                // A null reply, a missing key or a JSONException (which is only logged) all leave
                // handled false, so the key event is reported as unhandled.
                try { handled = ((JSONObject) reply).getBoolean("handled"); }
                catch (final JSONException e) { Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e); }
            }
            ((g4.w_2) ((ChannelDispatcher) payload).payload).c(handled);
        }
    } }

    public ChannelDispatcher(final int kind, final Object payload) { this.kind = kind; this.payload = payload; }
    /**
     * The event value itself becomes kind, so it must match one of the switch cases above.
     */
    public ChannelDispatcher(final s0.a_2 session, final Object source, final int event) { kind = event; payload = source; }
    /**
     * Always takes kind 25, which falls to the default branches.
     */
    public ChannelDispatcher(final s0.a_2 session, final Object listener, final long id) { kind = 25; payload = listener; }
}
