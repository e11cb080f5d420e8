package io.czechai.madla;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The Flutter side's part: calls a channel that MainActivity registered and keeps its one reply. */
final class Reply implements q4.m_2 {
    String kind;
    Object value;
    String code;
    String message;
    int count;

    static Reply call(MainActivity activity, String channel, String method, Object arguments) throws Exception {
        Reply reply = new Reply();
        activity.channels.get(channel).handler.M(new r4.n_2(method, arguments), reply);
        return reply;
    }

    static Reply call(MainActivity activity, String channel, String method) throws Exception {
        return call(activity, channel, method, null);
    }

    /** Runs the main looper until the reply has come, for at most ten seconds. */
    Reply await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (count == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return this;
    }

    @Override
    public void a() {
        kind = "notImplemented";
        count++;
    }

    @Override
    public void b(String code, String message, Object details) {
        kind = "error";
        this.code = code;
        this.message = message;
        count++;
    }

    @Override
    public void c(Object value) {
        kind = "success";
        this.value = value;
        count++;
    }

    @Override
    public String toString() {
        if (count == 0) return "no reply";
        if (kind.equals("error")) return "error " + code + ": " + message;
        return kind.equals("success") ? "success: " + value : "not implemented";
    }
}
