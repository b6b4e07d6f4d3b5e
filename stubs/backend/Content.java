// Part of the backend stand-in: its default configuration and content (tabs, channel config,
// content positions, payment methods, member page examples, web permissions); tests replace any
// of it with Api.put.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the default JSON payloads as new Gson trees on each call. tabs() gives the tab bar
 * settings and three tabs, whose icons and routes are built from the tab id. channel() numbers its
 * twelve ad slots from 102000001 in array order and adds three price tiers. memberExamples() and
 * paymentList() return fixed lists. position(key) maps a position key to its entries and returns
 * an empty array for an unknown key. Each entry nests its fields under "contentObj", keeps Boolean
 * values as JSON booleans and turns everything else into strings, so an age such as 30 arrives as
 * "30".
 */
final class Content {
    private Content() {
    }

    private static final String IMG = "https://cdn.media.example/img/";

    /** Extra JS-bridge permissions (host -> namespace -> methods) of switch MFXJ_CODE_02. */
    static final String PERMISSIONS = "{\"m.company-alpha.example\":{}}";

    static JsonElement tabs() {
        JsonObject data = new JsonObject();
        data.addProperty("isBanana", "0");
        JsonObject config = new JsonObject();
        config.addProperty("width", 24);
        config.addProperty("height", 24);
        config.addProperty("titleColor", "#8A8A8A");
        config.addProperty("activeTitleColor", "#FF4D6A");
        data.add("tabConfig", config);
        JsonArray tabs = new JsonArray();
        tabs.add(tab("index", "首页"));
        tabs.add(tab("facetrans", "作品"));
        tabs.add(tab("mine", "我的"));
        data.add("tabs", tabs);
        data.addProperty("splashAdId", "");
        data.add("abTest", Api.obj("index", "A"));
        return data;
    }

    private static JsonObject tab(String id, String title) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", id);
        tab.addProperty("title", title);
        tab.addProperty("icon", IMG + "tab_" + id + ".png");
        tab.addProperty("activeIcon", IMG + "tab_" + id + "_active.png");
        tab.addProperty("url", "camera://app/main/MainActivity?tabId=" + id);
        return tab;
    }

    static JsonElement channel() {
        JsonObject ad = new JsonObject();
        String[] slots = {"coldStartUpOpenScreenSlot", "startUpOpenScreenSlot", "mainInsertScreenSlot",
                "flashLoginPageBannerSlot", "phoneLoginPageBannerSlot", "smsPageBannerSlot", "myPageFlowSlot",
                "resourceListFlowSlot", "generatePageBannerSlot", "businessVideoSlot", "saveImgVideoSlot",
                "popupBannerSlot"};
        for (int i = 0; i < slots.length; i++) {
            ad.addProperty(slots[i], String.valueOf(102000001 + i));
        }
        ad.addProperty("businessVideoLimit", 1);
        ad.addProperty("saveImgVideoLimit", 1);
        JsonArray prices = new JsonArray();
        prices.add(price(1, "连续包月", "sku_month_auto", 15, 15, 30));
        prices.add(price(2, "年度会员", "sku_year", 98, 0, 198));
        prices.add(price(3, "永久会员", "sku_forever", 168, 0, 398));
        JsonObject data = new JsonObject();
        data.add("channelAd", ad);
        data.add("channelPriceList", prices);
        return data;
    }

    private static JsonObject price(int type, String desc, String sku, float price, float debit, float original) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("desc", desc);
        item.addProperty("skuId", sku);
        item.addProperty("memberPrice", price);
        item.addProperty("memberDebitPrice", debit);
        item.addProperty("memberOriginalPrice", original);
        item.addProperty("cornerUrl", "");
        return item;
    }

    /** The member page's subscription examples: what a member can make, a cover and a title each. */
    static JsonElement memberExamples() {
        JsonArray list = new JsonArray();
        list.add(example("member_fix", "老照片修复"));
        list.add(example("member_young", "变年轻"));
        list.add(example("member_anim", "照片动起来"));
        return list;
    }

    private static JsonObject example(String id, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("cover", IMG + id + ".png");
        item.addProperty("title", title);
        return item;
    }

    static JsonElement paymentList() {
        JsonArray list = new JsonArray();
        list.add(payment("wxpay", "微信支付", 1, true));
        list.add(payment("alipay", "支付宝", 2, false));
        return list;
    }

    private static JsonObject payment(String method, String title, int sort, boolean check) {
        JsonObject item = new JsonObject();
        item.addProperty("method", method);
        item.addProperty("payCode", method);
        item.addProperty("title", title);
        item.addProperty("text", "");
        item.addProperty("bubble", "");
        item.addProperty("iconUrl", IMG + method + ".png");
        item.addProperty("subIconUrl", "");
        item.addProperty("check", check);
        item.addProperty("isFold", 0);
        item.addProperty("sort", sort);
        item.add("tag", new JsonArray());
        return item;
    }

    /** The content list of one position key; an unknown key has none. */
    static JsonArray position(String key) {
        JsonArray list = new JsonArray();
        switch (key) {
            case "camera_index_banner":
                list.add(entry("img", IMG + "banner_fix.png", "url", route("OldPicFixActivity")));
                list.add(entry("img", IMG + "banner_anim.png", "url", route("PicChangeAnimActivity")));
                break;
            case "camera_index_list":
                list.add(entry("img", IMG + "list_fix.png", "title", "老照片修复", "url", route("OldPicFixActivity"),
                        "titleColor", "#333333", "bgColor", "#FFF1E6", "arrow", IMG + "arrow.png", "isValid", true));
                list.add(entry("img", IMG + "list_age.png", "title", "变老变年轻", "url", route("OldToYoungActivity"),
                        "titleColor", "#333333", "bgColor", "#E6F4FF", "arrow", IMG + "arrow.png", "isValid", true));
                list.add(entry("img", IMG + "list_anim.png", "title", "照片变动画", "url", route("PicChangeAnimActivity"),
                        "titleColor", "#333333", "bgColor", "#F0E6FF", "arrow", IMG + "arrow.png", "isValid", true));
                list.add(entry("img", IMG + "list_bg.png", "title", "照片换背景", "url", route("ChangeBgActivity"),
                        "titleColor", "#333333", "bgColor", "#E6FFEF", "arrow", IMG + "arrow.png", "isValid", true));
                break;
            case "camera_ft_photo":
            case "camera_ft_video":
            case "camera_ft_bg":
                list.add(category(key, "热门", 3));
                list.add(category(key, "风景", 2));
                break;
            case "camera_comic_params":
                list.add(entry("title", "日漫", "logo", IMG + "comic_jp.png", "type", "jpcartoon"));
                list.add(entry("title", "港漫", "logo", IMG + "comic_hk.png", "type", "hongkong"));
                list.add(entry("title", "3D", "logo", IMG + "comic_3d.png", "type", "3d"));
                break;
            case "camera_years_params":
                for (String age : new String[]{"10", "20", "30", "50", "70"}) {
                    list.add(entry("logo", IMG + "age_" + age + ".png", "age", age));
                }
                break;
            case "mofangcamera_mine_list":
                list.add(entry("logo", IMG + "mine_service.png", "title", "联系客服",
                        "url", "https://support.portal.example/contact/index.html?jumpCs=1"));
                list.add(entry("logo", IMG + "mine_agreement.png", "title", "用户协议",
                        "url", "https://m.pages.example/slime/pages/4335-F8D19500/index.html"));
                break;
            default:
                break;
        }
        return list;
    }

    private static String route(String activity) {
        return "camera://app/main/" + activity;
    }

    private static JsonObject entry(Object... pairs) {
        JsonObject content = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Boolean) {
                content.addProperty((String) pairs[i], (Boolean) value);
            } else {
                content.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return Api.obj("contentObj", content);
    }

    private static JsonObject category(String key, String name, int count) {
        JsonObject category = entry("category", name);
        JsonArray children = new JsonArray();
        for (int i = 1; i <= count; i++) {
            String id = key + "_" + name.hashCode() % 1000 + "_" + i;
            JsonObject child = entry("cover", IMG + id + "_cover.png", "btn", "使用", "limit", "0",
                    "img", IMG + id + ".png");
            child.addProperty("id", id);
            children.add(child);
        }
        category.add("childNode", children);
        return category;
    }
}
