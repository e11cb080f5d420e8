/*
 * Tests library classes under Robolectric by building their inputs field by field and checking
 * what reaches a recording listener, channels and reply objects. ChannelDispatcher and UiTask pick
 * their behaviour from a kind number, so each section builds the inputs one kind expects and
 * asserts the effect. JUnit gives each test a new instance, so calls starts empty in every test.
 * In the UiTask test it is cleared before the last section, because the focus section has already
 * added to it.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bridge.ApiHost;
import app.bridge.ChannelDispatcher;
import app.bridge.DartReferenceReleaser;
import app.bridge.HostCallback;
import app.bridge.PigeonError;
import app.bridge.ProxyApi;
import app.slowmotion.Segment;
import app.slowmotion.SlowMotion;
import app.slowmotion.SmtaMetadata;
import app.speech.AndroidCompat;
import app.speech.UiTask;

import com.google.common.collect.ImmutableList;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /** The library's part: a player listener that notes each call. */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Each callback appends its argument, so the order of calls shows which callbacks were
     * reached.
     */
    private final k0.m0_2 listener = new k0.m0_2() {
        @Override public void g(k0.e0_2 metadata) { calls.add(metadata); }
        @Override public void D(k0.e_2 attributes) { calls.add(attributes); }
        @Override public void i(m0.c_2 cues) { calls.add(cues); }
        @Override public void f(k0.g0_2 parameters) { calls.add(parameters); }
        @Override public void n(List cues) { calls.add(cues); }
        @Override public void p(int value) { calls.add(value); }
    };

    @Test
    public void slowMotionMetadataChecksItsRangesAndComparesByValue() {
        // A segment whose end is not after its start is rejected, whether the two are equal or
        // reversed.
        assertThrows(IllegalArgumentException.class, () -> new Segment(4, 1000, 1000));
        assertThrows(IllegalArgumentException.class, () -> new Segment(4, 2000, 1000));
        Segment first = new Segment(4, 0, 500);
        Segment touching = new Segment(8, 500, 900);
        // An overlap of one unit, a start of 499 against an end of 500, is rejected, while the
        // touching pair below is accepted.
        assertThrows(IllegalArgumentException.class, () -> new SlowMotion(new ArrayList<>(Arrays.asList(first, new Segment(8, 499, 900)))));
        SlowMotion motion = new SlowMotion(new ArrayList<>(Arrays.asList(first, touching)));
        // Equality compares segment values, not identities, and a different number of segments
        // breaks it.
        assertEquals(motion, new SlowMotion(new ArrayList<>(Arrays.asList(new Segment(4, 0, 500), new Segment(8, 500, 900)))));
        assertNotEquals(motion, new SlowMotion(new ArrayList<>(Collections.singletonList(first))));
        // Equal SmtaMetadata values have equal hash codes; a different first value, 120 against
        // 240, breaks equality.
        assertEquals(new SmtaMetadata(240f, 4), new SmtaMetadata(240f, 4));
        assertEquals(new SmtaMetadata(240f, 4).hashCode(), new SmtaMetadata(240f, 4).hashCode());
        assertNotEquals(new SmtaMetadata(240f, 4), new SmtaMetadata(120f, 4));
    }

    @Test
    public void androidCompatBuildsTaskDescriptionsAndSetsTheSoftwareAllocator() throws Exception {
        // The ARGB colour comes back unchanged, alpha included.
        ActivityManager.TaskDescription description = AndroidCompat.createTaskDescription("Přepis", 0xff2e7d32);
        assertEquals("Přepis", description.getLabel());
        assertEquals(0xff2e7d32, description.getPrimaryColor());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Starts at -1, so the assertion also proves that the header listener ran.
        int[] allocator = {-1};
        // A 2 by 2 PNG is decoded only to get a real decoder inside the header listener, the point
        // at which ImageDecoder accepts an allocator.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), (decoder, info, source) -> {
            AndroidCompat.setSoftwareAllocator(decoder);
            allocator[0] = decoder.getAllocator();
        });
        assertEquals(ImageDecoder.ALLOCATOR_SOFTWARE, allocator[0]);
    }

    @Test
    public void channelDispatcherServesEachRoleFromItsInput() throws Exception {
        // i(reply), kinds 0, 2, 3: the Pigeon reply becomes a result for the callback.
        List<f5.d_2> results = new ArrayList<>();
        Function1 callback = result -> results.add((f5.d_2) result);
        // A three-element list becomes a failed result whose PigeonError holds code, message and
        // details in that order.
        new ChannelDispatcher(0, callback).i(Arrays.asList("code", "message", "details"));
        // A one-element list holding null counts as success with Unit.
        new ChannelDispatcher(3, callback).i(Collections.singletonList(null));
        // A reply that is not a list becomes a channel-error failure naming the channel, here the
        // WebViewPoint new-instance channel for kind 2.
        new ChannelDispatcher(2, callback).i("no list");
        PigeonError error = (PigeonError) ((Result.Failure) results.get(0).l).exception;
        assertEquals(Arrays.asList("code", "message", "details"), Arrays.asList(error.code, error.message, error.details));
        assertSame(Unit.INSTANCE, results.get(1).l);
        PigeonError channel = (PigeonError) ((Result.Failure) results.get(2).l).exception;
        assertEquals("channel-error", channel.code);
        assertTrue(channel.message.contains("webview_flutter_android.WebViewPoint.pigeon_newInstance"));
        // Default kind: the key event reply's "handled" goes to the response handler.
        List<Boolean> handled = new ArrayList<>();
        // The outer dispatcher reads handled and passes it on through the inner one, built on the
        // list's add cast to g4.w_2. A null reply and an object without handled both give false.
        ChannelDispatcher keys = new ChannelDispatcher(1, new ChannelDispatcher(1, (g4.w_2) handled::add));
        keys.i(new JSONObject("{\"handled\": true}"));
        keys.i(null);
        keys.i(new JSONObject("{}"));
        assertEquals(Arrays.asList(true, false, false), handled);

        // c(message, reply): the Dart-created instance is kept under its identifier, or the error is listed.
        ApiHost host = new ApiHost();
        ProxyApi api = new ProxyApi(new ProxyApi.Registrar(host));
        q4.g_2 reply = new q4.g_2();
        // The single element 7 is the identifier; on success the reply is a list holding one null.
        new ChannelDispatcher(1, api).c(Collections.singletonList(7L), reply);
        assertEquals(Collections.singletonList(null), reply.reply);
        assertSame(api, ((HostCallback) host.instances.get(7L)).api);
        // When invoke throws a PigeonError, the reply becomes the list of its code, message and
        // details, and no exception escapes.
        ApiHost refusing = new ApiHost() {
            @Override public void invoke(long identifier, HostCallback instance) {
                throw new PigeonError("taken", "Identifier in use", 7L);
            }
        };
        new ChannelDispatcher(1, new ProxyApi(new ProxyApi.Registrar(refusing))).c(Collections.singletonList(7L), reply);
        assertEquals(Arrays.asList("taken", "Identifier in use", 7L), reply.reply);
        // A registrar host that is not an ApiHost fails the cast. The reply names the exception
        // class first and puts cause and stack trace text in its third element.
        new ChannelDispatcher(1, new ProxyApi(new ProxyApi.Registrar("no host"))).c(Collections.singletonList(7L), reply);
        assertEquals("ClassCastException", ((List) reply.reply).get(0));
        assertTrue(((String) ((List) reply.reply).get(2)).startsWith("Cause: null, Stacktrace: java.lang.ClassCastException"));

        // d(view), h(time) and b(...).
        ChannelDispatcher matcher = new ChannelDispatcher(1, new Class[] {TextView.class});
        assertTrue(matcher.d(new TextView(RuntimeEnvironment.getApplication())));
        assertFalse(matcher.d(new View(RuntimeEnvironment.getApplication())));
        p1.t timing = new p1.t();
        timing.e = 44_100;
        timing.j = 100_000;
        ChannelDispatcher seek = new ChannelDispatcher(1, timing);
        // With e = 44,100, an input of 2,000,000 gives 88,200, that is 2,000,000 × 44,100 ÷
        // 1,000,000.
        assertEquals(88_200, seek.h(2_000_000));
        // A negative input clamps to 0.
        assertEquals(0, seek.h(-1_000_000));
        // 60,000,000 would give 2,646,000, which clamps to j − 1 = 99,999.
        assertEquals(99_999, seek.h(60_000_000));
        k0.u0_2 group = new k0.u0_2();
        group.a = 2;
        // group.a = 2 gives two entries; the second has track 1 and takes support 0 from the
        // second array element.
        ImmutableList tracks = new ChannelDispatcher(1, new k1.k_2()).b(3, group, new int[] {4, 0});
        assertEquals(2, tracks.size());
        assertEquals(1, ((k1.h_2) tracks.get(1)).track);
        assertEquals(0, ((k1.h_2) tracks.get(1)).support);

        // a(value): listener calls for kinds 15 to 20, analytics fields for 22 to 24.
        k0.e0_2 metadata = new k0.e0_2();
        r0.u_2 component = new r0.u_2();
        component.a = new r0.g0_2();
        component.a.R = new k0.e0_2();
        Object[] payloads = {metadata, new k0.e_2(), new m0.c_2(), component, new k0.g0_2(), Collections.emptyList()};
        // Kinds 15 to 20 call g, D, i, g, f and n in turn. Kind 18 passes the nested component.a.R
        // and not the component itself.
        for (int kind = 15; kind <= 20; kind++) new ChannelDispatcher(kind, payloads[kind - 15]).a(listener);
        assertEquals(Arrays.asList(metadata, payloads[1], payloads[2], component.a.R, payloads[4], payloads[5]), calls);
        s0.i_2 fields = new s0.i_2();
        k0.j0_2 item = new k0.j0_2();
        // Kind 22 stores the item in fields.o.
        new ChannelDispatcher(22, item).a(fields);
        r0.c_2 counters = new r0.c_2();
        counters.g = 2;
        counters.e = 3;
        // Kind 23 adds the counters on each call, so two calls give y = 2 + 2 = 4 and z = 3 + 3 =
        // 6.
        new ChannelDispatcher(23, counters).a(fields);
        new ChannelDispatcher(23, counters).a(fields);
        e1.g_2 load = new e1.g_2();
        load.a = 5;
        // This five-argument constructor takes the remaining case, which sets w to load.a, here 5.
        new ChannelDispatcher(null, null, load, null, false).a(fields);
        assertSame(item, fields.o);
        assertArrayEquals(new int[] {4, 6, 5}, new int[] {fields.y, fields.z, fields.w});

        // accept(value): kind 11 keeps every packet and passes on those from the seek time.
        m2.h_2 stream = new m2.h_2();
        // j = 1,000 is the cut: the packet ending at 500 is kept but not written, and the one
        // ending at 1,500 is both kept and written.
        stream.j = 1_000;
        new ChannelDispatcher(11, stream).accept(packet(500, "early"));
        new ChannelDispatcher(11, stream).accept(packet(1_500, "late"));
        assertEquals(2, stream.c.size());
        assertEquals(1, stream.written.size());
        // The written time is the packet's b, its end minus 40, so 1,500 − 40 = 1,460.
        assertEquals(1_460, stream.written.get(0).time);
        ImmutableList.Builder builder = ImmutableList.builder();
        // With kind 1 and a list builder, accept just adds the packet.
        new ChannelDispatcher(1, builder).accept(packet(0, "any"));
        assertEquals(1, builder.build().size());

        // e(time, data): each reader hands the data on with its own outputs.
        List<Object> output = new ArrayList<>();
        // All three readers share this one output, so the list shows the order of the calls.
        n0.f[] outputs = {output::add};
        w2.b0_2 reader = new w2.b0_2();
        reader.c = outputs;
        j2.m_2 other = new j2.m_2();
        other.L = outputs;
        n0.s_2 data = new n0.s_2(new byte[] {1});
        // Kinds 28 and 1 use the outputs in the w2.b0_2 reader's c; kind 9 uses the j2.m_2
        // reader's L.
        new ChannelDispatcher(28, reader).e(10, data);
        new ChannelDispatcher(9, other).e(20, data);
        new ChannelDispatcher(1, reader).e(30, data);
        assertEquals(3, output.size());
        // Each output gets a Pair of time and data; the second entry comes from the kind 9 call at
        // time 20.
        assertEquals(20L, ((Pair) output.get(1)).getFirst());
        assertSame(data, ((Pair) output.get(2)).getSecond());

        // DartReferenceReleaser logs only a failed reply.
        new DartReferenceReleaser(9).invoke(new f5.d_2(Unit.INSTANCE));
        new DartReferenceReleaser(9).invoke(new f5.d_2(new Result.Failure(new IllegalStateException())));
        assertEquals(1, ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").size());
    }

    /**
     * Builds a packet ending at end, with a = 40, b = end − 40, one cue and d = end.
     */
    private m2.a_2 packet(long end, String cue) {
        m2.a_2 packet = new m2.a_2();
        packet.a = 40;
        packet.b = end - 40;
        packet.c = Collections.singletonList(cue);
        packet.d = end;
        return packet;
    }

    @Test
    public void uiTaskKindsReachTheirTargets() throws Exception {
        // Kind 2: the system UI change goes to the platform channel, false in fullscreen.
        r4.i_2 platform = new r4.i_2(new g4.e_2(), "flutter/platform");
        io.flutter.plugin.platform.e_2 plugin = new io.flutter.plugin.platform.e_2();
        plugin.b = new io.flutter.plugin.platform.e_2.Holder();
        q4.g_2 platformChannel = new q4.g_2();
        platformChannel.m = platform;
        plugin.b.o = platformChannel;
        // Value 1 has bit 4 clear and sends true; 4 | 1 = 5 has it set and sends false.
        new UiTask(1, 2, plugin).run();
        new UiTask(4 | 1, 2, plugin).run();
        assertEquals("SystemChrome.systemUIChange", platform.sent.get(0).a);
        assertEquals(Arrays.asList(Collections.singletonList(true), Collections.singletonList(false)),
                Arrays.asList(platform.sent.get(0).arguments, platform.sent.get(1).arguments));

        // Kind 3: the focus change reaches the request's listener.
        l0.f focus = new l0.f();
        focus.b = calls::add;
        // Kind 3 passes -1 unchanged to focus.b.
        new UiTask(-1, 3, focus).run();
        assertEquals(Collections.singletonList(-1), calls);

        // Kind 4: the analytics event is sent with flag 1033.
        List<Object> events = new ArrayList<>();
        s0.a_2 time = new s0.a_2();
        r0.g0_2 player = new r0.g0_2();
        // Records the time returned by K, the flag and the event's kind, in that order.
        player.H = new s0.d_2() {
            @Override public s0.a_2 K() { return time; }
            @Override public void L(s0.a_2 at, int flag, s0.b_2 event) { events.addAll(Arrays.asList(at, flag, event.kind)); }
        };
        player.l = new r0.g0_2.Renderer[] {new r0.g0_2.Renderer()};
        player.l[0].a = new r0.g0_2.Track();
        // This constructor selects kind 4, and the event goes out with K's time, flag 1033 and
        // event kind 2.
        new UiTask(player, 0, true).run();
        assertEquals(Arrays.asList(time, 1033, 2), events);

        // Default kind: IntEvent is queued on the listener set's own looper, then every listener gets the value.
        g.b_2 listeners = new g.b_2();
        listeners.listeners.add(listener);
        // The set's handler wraps a main-looper Handler, so the posted event waits until that
        // looper is idled.
        n0.d0 handler = new n0.d0();
        handler.a = new Handler(Looper.getMainLooper());
        listeners.c = handler;
        player.D = listeners;
        n1.e0_2 source = new n1.e0_2();
        source.b = new r0.u_2();
        source.b.a = player;
        calls.clear();
        // Value 42 with kind 9 reaches the listener set through source.b.a.D.
        new UiTask(42, 9, source).run();
        // Nothing arrives before the main looper runs.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(42), calls);
        HandlerThread other = new HandlerThread("other");
        other.start();
        // Once the handler is on another thread's looper, running the task from the test thread
        // throws IllegalStateException and posts nothing.
        handler.a = new Handler(other.getLooper());
        assertThrows(IllegalStateException.class, () -> new UiTask(43, 9, source).run());
        // Ends the extra thread so it does not outlive the test.
        other.quit();
    }
}
