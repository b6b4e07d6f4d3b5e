// Stand-in for vendor.json.core.JsonObject (not served here): a JSON object that hands on to fastjson's
// JSONObject, which the JS bridge's reply takes.
package vendor.json.core;

public class JsonObject extends com.alibaba.fastjson.JSONObject {
}
