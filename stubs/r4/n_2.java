package r4;

import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the Flutter embedding's method call (minified r4.n_2): a method name and its arguments. */
public final class n_2 {
    public final String a;
    public final Object arguments;

    public n_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** One named argument of a map (standard codec) or a JSON object (JSON codec); null when there are none. */
    public Object a(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map) arguments).get(key);
        return ((JSONObject) arguments).opt(key);
    }
}
