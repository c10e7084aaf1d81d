// Stand-in of the app's backend, which can't be had here: HTTPS on 127.0.0.1:443, key in stubs/api.p12.
// Its data is in memory; it answers from the request and serves stubs/www and the uploads.
// Run from the project root: java stubs/ApiStub.java

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.*;
import static java.util.stream.Collectors.*;

public class ApiStub {
    static class Row extends HashMap<String, Object> {}

    static final String CONFIG = "POST /configapi/api/config/", GOV = "/govapi/api/", INTEGRAL = "POST /integralapi/api/integral/";
    static List<Row> channels = List.of(row("id", "news", "name", "News", "parent", ""),
            row("id", "video", "name", "Video", "parent", ""), row("id", "local", "name", "Local", "parent", "news"));
    static List<Row> rules = List.of(row("name", "Open app", "points", 5), row("name", "Share", "points", 2));
    static List<Row> records = new ArrayList<>();
    static List<Row> messages = new ArrayList<>(List.of(row("id", "1", "type", "1", "title", "Road repair", "content", "Broken", "reply", "Done"),
            row("id", "2", "type", "2", "title", "Bus line", "content", "A bus to the school")));
    static Map<String, List<Row>> lookups = Map.of("Domain", List.of(row("id", "d1", "name", "Traffic"), row("id", "d2", "name", "Schools")),
            "Leader", List.of(row("id", "l1", "name", "Mayor")), "Type", List.of(row("id", "1", "name", "Complaint")),
            "Dept", List.of(row("id", "p1", "name", "Roads", "domainId", "d1"), row("id", "p2", "name", "Schools office", "domainId", "d2")));
    static List<Object> subscriptions = new ArrayList<>();
    static Map<String, byte[]> uploads = new HashMap<>();
    static int nextId = 3;

    public static void main(String[] args) throws Exception {
        System.setProperty("javax.net.ssl.keyStore", "stubs/api.p12");
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", ApiStub::handle);
        server.start();
        System.out.println("listening on 443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> q = new HashMap<>();
        boolean multipart = type.startsWith("multipart/");
        for (String part : multipart ? body.split("--" + type.substring(type.indexOf("boundary=") + 9))
                : (body + "&" + exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] field = part.split(multipart ? "\r\n\r\n" : "=", 2);
            if (field.length == 2) {
                q.put(multipart ? field[0].replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1") : URLDecoder.decode(field[0], UTF_8),
                        multipart ? field[1].substring(0, field[1].length() - 2) : URLDecoder.decode(field[1], UTF_8));
            }
        }
        String delete = GOV + "deleteAppMessageBorad";
        if (path.startsWith(delete + "/")) {
            q.put("id", path.substring(delete.length() + 1));
            path = delete;
        }
        Row answer = answer(method + " " + path, q);
        File file = new File("stubs/www" + path);
        byte[] bytes = answer != null ? json(answer).getBytes(UTF_8) : !method.equals("GET") ? new byte[0]
                : uploads.getOrDefault(path, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The answer of an API route to the request's fields, or null where no route is. */
    static Row answer(String route, Map<String, String> q) {
        return switch (route) {
            case CONFIG + "channel/getChannelList" -> ok(row("list", where(channels, Map.of("parent", ""))));
            case CONFIG + "channel/getChildChannelListByCode" ->
                    ok(find(channels, q.get("code")) == null ? null : row("children", where(channels, Map.of("parent", q.get("code")))));
            case CONFIG + "channel/getChannelById" -> ok(find(channels, q.get("id")));
            case CONFIG + "appTpl/getClienttplData" -> ok(row("id", "tpl1", "name", "Default"));
            case "GET /configapi/api/config/site/getSiteInfo" -> ok(row("id", "site1", "name", "Demo site"));
            case "POST /memberapi/api/member/subscribe" -> ok(find(channels, q.get("channelId")) != null && subscriptions.add(q) ? row() : null);
            case "GET /operationapi/api/operation/statistics/openApp" ->
                    ok(records.add(row("memberId", q.get("memberId"), "name", "Open app", "points", rules.get(0).get("points"))) ? row() : null);
            case INTEGRAL + "rule/display" -> ok(row("list", rules));
            case INTEGRAL + "detail/list" -> ok(row("list", where(records, q)));
            case INTEGRAL + "user/query" -> ok(row("total", where(records, q).stream().mapToInt(r -> (int) r.get("points")).sum()));
            case "POST " + GOV + "app/image/upload" -> {
                uploads.put("/uploads/" + nextId, q.get("file").getBytes(ISO_8859_1));
                yield ok(row("url", "https://api.example/uploads/" + nextId++));
            }
            case "POST " + GOV + "addAppMessageBorad" -> {
                Row message = row("id", String.valueOf(nextId++));
                message.putAll(q);
                yield q.getOrDefault("title", "").isEmpty() || q.getOrDefault("content", "").isEmpty()
                        ? row("_success", false, "message", "title and content are required") : ok(messages.add(message) ? message : null);
            }
            case "POST " + GOV + "editAppMessageBorad" -> {
                Optional.ofNullable(find(messages, q.get("id"))).ifPresent(found -> found.putAll(q));
                yield ok(find(messages, q.get("id")));
            }
            case "GET " + GOV + "getAppMessageBoradContent" -> ok(find(messages, q.get("id")));
            case "POST " + GOV + "deleteAppMessageBorad" -> ok(messages.remove(find(messages, q.get("id"))) ? row() : null);
            case "GET " + GOV + "getAppMessageBoradList" -> {
                List<Row> rows = where(messages, q);
                int size = Integer.parseInt(q.getOrDefault("size", "10")), page = Integer.parseInt(q.getOrDefault("page", "1"));
                yield ok(row("list", rows.stream().skip((page - 1L) * size).limit(size).collect(toList()), "total", rows.size()));
            }
            case "POST " + GOV + "getAppMessageBoradSearchList" -> ok(row("list", messages.stream()
                    .filter(m -> (m.get("title") + " " + m.get("content")).contains(q.getOrDefault("keyword", ""))).collect(toList())));
            case "GET " + GOV + "appMessageBoradStatistics" -> {
                long replied = messages.stream().filter(m -> !"".equals(m.getOrDefault("reply", ""))).count();
                yield ok(row("total", messages.size(), "replied", replied, "unreplied", messages.size() - replied));
            }
            default -> route.matches("POST " + GOV + "getAppMessageBoradDomain|GET " + GOV + "getAppMessageBo(radLeaderList|radDeptList|ardType)")
                    ? ok(row("list", where(lookups.get(route.replaceAll(".*(Domain|Leader|Dept|Type).*", "$1")), q))) : null;
        };
    }

    static Row row(Object... pairs) {
        Row row = new Row();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The payload with _success true, or a failure for an unknown id or code. */
    static Row ok(Row payload) {
        Row answer = row("_success", payload != null, "message", payload == null ? "not found" : "");
        answer.putAll(payload == null ? Map.of() : payload);
        return answer;
    }

    static Row find(List<Row> rows, String id) {
        return rows.stream().filter(row -> row.get("id").equals(id)).findFirst().orElse(null);
    }

    /** The rows whose fields equal the request's fields of the same name. */
    static List<Row> where(List<Row> rows, Map<String, String> q) {
        return rows.stream().filter(row -> q.entrySet().stream().allMatch(field -> !row.containsKey(field.getKey())
                || field.getValue().equals(String.valueOf(row.get(field.getKey()))))).collect(toList());
    }

    static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            return map.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(joining(",", "{", "}"));
        }
        if (value instanceof List<?> list) {
            return list.stream().map(ApiStub::json).collect(joining(",", "[", "]"));
        }
        return value instanceof String ? "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : String.valueOf(value);
    }
}
