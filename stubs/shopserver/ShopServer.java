/*
 * Each request to handle first checks whether it names an existing file under img/ or uploads/ and
 * streams that file. Any other request merges the query string with the body (multipart, or else a
 * form) into one parameter map, and answer picks the case by path. need, number and find throw
 * IllegalArgumentException, which handle turns into status 0 with that message. Lists come in
 * pages of PAGE_SIZE from page 1: page 2 gives items 5 to 9, and a page out of range gives an
 * empty list. shopping_list orders shops by a flat distance, with longitude scaled by the cosine
 * of the latitude.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's server, which can't be had: a small HTTP server on loopback that answers
 * every AppAction call from a JSON data file (users with their points records and collections,
 * goods by city, wholesalers with their position, special topics). A reply is
 * {"status":1,"message":"ok","obj":...}; a missing field or an unknown id gets status 0 and a
 * message. Uploads go to a temporary folder; they and the pictures in img/ beside the data file
 * are served under uploads/ and img/. Courier applications are kept in memory.
 * Start: java -cp ... shopserver.ShopServer [port] [data file]
 */
public class ShopServer {

    static final int PAGE_SIZE = 5;
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final JSONObject data;
    private final File uploadDir, imageDir;
    public final List<Map<String, String>> applications = new CopyOnWriteArrayList<>();

    public ShopServer(int port, String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        uploadDir = Files.createTempDirectory("shop-uploads").toFile();
        imageDir = new File(new File(dataFile).getAbsoluteFile().getParentFile(), "img");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? args[1] : "stubs/shop-data.json");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File image = path.startsWith("img/") ? new File(imageDir, path.substring(4))
                : path.startsWith("uploads/") ? new File(uploadDir, path.substring(8)) : null;
        if (image != null && image.isFile() && !path.contains("..")) {
            exchange.sendResponseHeaders(200, image.length());
            Files.copy(image.toPath(), exchange.getResponseBody());
            exchange.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("obj", answer(path, params, files));
            reply.put("status", 1);
            reply.put("message", "ok");
        } catch (IllegalArgumentException e) {
            reply.put("status", 0);
            reply.put("message", e.getMessage());
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String api, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        switch (api) {
        case "point_list":
            return page(user(params).getJSONArray("points"), params);
        case "search_list": {
            String key = need(params, "key"), city = need(params, "city_id");
            return page(goods(g -> city.equals(g.getString("city_id")) && g.getString("goods_name").contains(key)),
                    params);
        }
        case "shopping_list": {
            String city = need(params, "city_id");
            double lat = number(params, "lat"), lng = number(params, "lng");
            List<JSONObject> shops = select(data.getJSONArray("shops"), s -> city.equals(s.getString("city_id")));
            shops.sort(Comparator.comparingDouble(s -> Math.hypot(lat - s.getDoubleValue("lat"),
                    (lng - s.getDoubleValue("lng")) * Math.cos(Math.toRadians(lat)))));
            return page(shops, params);
        }
        case "special_list": {
            String id = need(params, "special_id"), city = need(params, "city_id");
            JSONObject special = find(data.getJSONArray("specials"), "id", id, "专题不存在");
            JSONObject result = new JSONObject();
            result.put("img", special.getString("img"));
            result.put("product_list", page(goods(g -> special.getJSONArray("goods").contains(g.getString("id"))
                    && city.equals(g.getString("city_id"))), params));
            return result;
        }
        case "jifen": {
            JSONObject point = new JSONObject();
            point.put("integral", user(params).getString("integral"));
            return new JSONArray(List.of(point));
        }
        case "four_info": {
            JSONObject user = user(params), info = new JSONObject();
            info.put("my_money", user.getString("my_money"));
            info.put("integral", user.getString("integral"));
            info.put("goods_num", user.getJSONArray("goods_collect").size() + "");
            info.put("shop_num", user.getJSONArray("shop_collect").size() + "");
            return info;
        }
        case "peisong_phone": {
            byte[] file = files.get("file");
            if (file == null || file.length == 0) {
                throw new IllegalArgumentException("请选择图片");
            }
            File saved = File.createTempFile("card", ".jpg", uploadDir);
            Files.write(saved.toPath(), file);
            JSONObject result = new JSONObject();
            result.put("user_pic", "uploads/" + saved.getName());
            return result;
        }
        case "peisong_post":
            for (String field : new String[] { "name", "tell", "card_no", "mark", "type", "user_pic" }) {
                need(params, field);
            }
            if (!new File(uploadDir, params.get("user_pic").replace("uploads/", "")).isFile()) {
                throw new IllegalArgumentException("身份证照片不存在，请重新上传");
            }
            applications.add(params);
            return null;
        default:
            throw new IllegalArgumentException("没有这个接口：" + api);
        }
    }

    private JSONObject user(Map<String, String> params) {
        return find(data.getJSONArray("users"), "id", need(params, "user_id"), "用户不存在");
    }

    private List<JSONObject> goods(Predicate<JSONObject> filter) {
        return select(data.getJSONArray("goods"), filter);
    }

    private static List<JSONObject> select(JSONArray array, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (filter.test(array.getJSONObject(i))) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value, String notFound) {
        List<JSONObject> found = select(array, o -> value.equals(o.getString(key)));
        if (found.isEmpty()) {
            throw new IllegalArgumentException(notFound);
        }
        return found.get(0);
    }

    private static List<?> page(List<?> list, Map<String, String> params) {
        int from = ((int) number(params, "page") - 1) * PAGE_SIZE;
        return from < 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static String need(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数：" + name);
        }
        return value;
    }

    private static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(need(params, name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数不是数字：" + name);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> files) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
