/*
 * Stand-in of the app's web service (RetrofitInterface) on this machine, storing in memory.
 * Usage: java stubs/WebService.java <port> [quota of numbers shown, default 10]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WebService {

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, List<String>> numbers = new HashMap<>();
    private static int quota;

    /** The server's one dispatcher thread answers every request in turn. */
    public static void main(String[] args) throws IOException {
        quota = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/whatsapp/webservice/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
            }
            String path = exchange.getRequestURI().getPath();
            byte[] reply = answer(path.substring(path.lastIndexOf('/') + 1), form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.out.println("Web service stand-in on http://127.0.0.1:" + args[0] + "/whatsapp/webservice");
    }

    private static String answer(String call, Map<String, String> form) {
        String email = form.get("email");
        List<String> mobiles = numbers.get(email);
        if (!"whatsapp".equals(form.get("key"))) {
            return reply("0", "Invalid key", "");
        } else if (call.equals("register.php")) {
            if (mobiles != null || email == null) {
                return reply("0", "Email already registered", "");
            }
            passwords.put(email, form.get("password"));
            numbers.put(email, new ArrayList<>());
            return reply("1", "Registered successfully", "");
        } else if (mobiles == null || call.equals("login.php") && !Objects.equals(passwords.get(email), form.get("password"))) {
            return reply("0", "Invalid email or password", "");
        }
        switch (call) {
            case "login.php":
                return reply("1", "Login successful", "");
            case "view_customer.php":
                StringBuilder list = new StringBuilder();
                for (int i = 0; i < mobiles.size(); i++) {
                    list.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"mobile\":").append(quote(mobiles.get(i))).append('}');
                }
                return reply("1", "Customer list", ",\"mobile\":[" + list + "]");
            case "show_limit.php":
                return reply("1", "Limit", ",\"limit\":\"" + quota + "\"");
            case "add_customer.php":
                String mobile = form.getOrDefault("mobile", "");
                if (mobile.isEmpty() || mobiles.contains(mobile)) {
                    return reply("0", "Number already added", "");
                }
                mobiles.add(mobile);
                return reply("1", "Number added", "");
            case "add_csv_multi_mobile.php":
                int before = mobiles.size();
                for (String number : form.getOrDefault("mobile_list", "").replaceAll("[\\[\\]\"\\\\]", "").split(",")) {
                    if (!number.isEmpty() && !mobiles.contains(number)) {
                        mobiles.add(number);
                    }
                }
                return reply("1", (mobiles.size() - before) + " numbers added", "");
            default:
                return reply("0", "Unknown request", "");
        }
    }

    private static String reply(String status, String message, String more) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"" + more + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
