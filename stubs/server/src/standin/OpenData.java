// Stand-in for Hong Kong's open-data services (bus ETAs, MTR bus schedules, place search, grid
// transform, basemap tiles, IP location) and the route/ETA part of the app's own API. Route groups
// with their stops and timetables, places and address ranges come from opendata.json; ETAs and bus
// positions are computed from the timetables and the current Hong Kong time.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class OpenData {
    static final ZoneId HK = ZoneId.of("Asia/Hong_Kong");
    // ISO-8601 with the offset as +0800: the app reads it with SimpleDateFormat's "Z", which on the JVM takes no colon.
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final Pattern KMB = Pattern.compile("/v1/transport/kmb/eta/([^/]+)/([^/]+)/([^/]+)/?");
    static final Pattern CITYBUS = Pattern.compile("/v1/transport/citybus-nwfb/eta/([^/]+)/([^/]+)/([^/]+)/?");
    static final Pattern TILE = Pattern.compile("/gs/api/v1\\.0\\.0/xyz/[^/]+/[^/]+/(\\d{1,2})/(\\d{1,7})/(\\d{1,7})\\.png");
    static final Pattern LAYOUT = Pattern.compile("/layout/[^/]+\\.png");

    static Data data;

    static class Data { List<Group> groups; List<Place> places; List<Ip> ips; }
    /** A route group: mode 1 KMB, 2 Citybus, 3 both, 4 NLB, 6 MTR bus; company is the operator code its ETA requests carry. */
    static class Group { String rtgp, route, co, mode, company; List<Bound> bounds; }
    /** bound1: the KMB direction, or NLB's routeId; sv2: the Citybus direction; first/last departure and headway in minutes; fleet: MTR buses. */
    static class Bound { String bound, bound1, sv2, svtype, ptc, pte, first, last; int headway; List<String> fleet = List.of(); List<Stop> stops; }
    /** A stop with each operator's id for it and the minutes from the first stop. */
    static class Stop { String tc, en, kmb = "", ctb = "", mtr = ""; int nlb, min; double lat, lng; }
    static class Place { String nameZH, nameEN, addressZH, addressEN; int x, y; }
    static class Ip { String from, to, code, name; }
    /** One run of a bound: its departure from the first stop and the bus that makes it. */
    record Trip(ZonedDateTime dep, String fleet) {
        ZonedDateTime at(Stop s) { return dep.plusMinutes(s.min); }
    }
    interface Hit { void at(Group g, Bound b, int i) throws IOException; }

    static synchronized Data data() throws IOException {
        if (data == null)
            data = new Gson().fromJson(Files.readString(Path.of(System.getProperty("standin.data", "stubs/server"), "opendata.json")), Data.class);
        return data;
    }

    public static boolean handle(HttpExchange ex, String host, String path, Map<String, String> q, String body) throws IOException {
        ZonedDateTime now = ZonedDateTime.now(HK).withNano(0);
        Matcher m;
        if (host.equals("bus-data.example") && path.equals("/ab5/jsonRTGP.php")) rtgp(ex, q);
        else if ((host.equals("transit-data.example") || host.equals("eta-host.example")) && path.equals("/ab3/jsonETA_Route1.php")) etaRoute1(ex, q);
        else if (host.equals("data.etabus.gov.hk") && (m = KMB.matcher(path)).matches()) kmbEta(ex, m.group(1), m.group(2), m.group(3), now);
        else if (host.equals("rt.data.gov.hk") && (m = CITYBUS.matcher(path)).matches()) citybusEta(ex, m.group(1), m.group(2), m.group(3), now);
        else if (host.equals("rt.data.gov.hk") && path.equals("/v1/transport/nlb/stop.php") && "estimatedArrivals".equals(q.get("action"))) nlbEta(ex, body, now);
        else if (host.equals("rt.data.gov.hk") && path.equals("/v1/transport/mtr/bus/getSchedule")) mtrStops(ex, body, now, false);
        else if (host.equals("mavmwfs1004.azurewebsites.net") && path.equals("/MTRBus/BusService.svc/getBusStopsDetail")) mtrStops(ex, body, now, true);
        else if (host.equals("bus-feed.example") && path.equals("/ab5/jsonMTRobot.php")) mtrRobot(ex, now);
        else if (host.equals("geodata.gov.hk") && path.equals("/gs/api/v1.0.0/locationSearch")) locationSearch(ex, q);
        else if (host.equals("www.geodetic.gov.hk") && path.matches("/transform/v2/?")) transform(ex, q);
        else if (host.equals("mapapi.geodata.gov.hk") && (m = TILE.matcher(path)).matches()) tile(ex, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        else if (host.equals("bus-images.example") && LAYOUT.matcher(path).matches()) deck(ex);
        else if (host.equals("api.iplocation.net") && path.equals("/")) ipLocation(ex, q);
        else if (host.equals("transit-app.example") && path.equals("/rules.php"))
            page(ex, "Rules", "<ol><li>Report only the buses you have seen yourself.</li><li>A report names the fleet number or registration, then @ and the route.</li><li>Wrong reports are removed and may lock the member.</li></ol>");
        else if (host.equals("transit-app.example") && path.equals("/forget.php"))
            page(ex, "Forgotten password", "<p>Ask an administrator to reset the password of your member name, then change it in Settings.</p>");
        else if (host.equals("busmaps.example") && path.equals("/mtrmap.php")) mtrMap(ex);
        else return false;
        return true;
    }

    /** Calls hit for each stop (by its index) of each bound of each group that the three tests pass. */
    static void stops(Predicate<Group> group, Predicate<Bound> bound, Predicate<Stop> stop, Hit hit) throws IOException {
        for (Group g : data().groups)
            if (group.test(g))
                for (Bound b : g.bounds)
                    if (bound.test(b))
                        for (int i = 0; i < b.stops.size(); i++)
                            if (stop.test(b.stops.get(i))) hit.at(g, b, i);
    }

    /** The bound's runs from yesterday's to tomorrow's timetable; its fleet takes them in turn. */
    static List<Trip> trips(Bound b, ZonedDateTime now) {
        List<Trip> out = new ArrayList<>();
        int first = LocalTime.parse(b.first).toSecondOfDay() / 60, last = LocalTime.parse(b.last).toSecondOfDay() / 60;
        for (int d = -1; d <= 1; d++) {
            ZonedDateTime day = now.toLocalDate().plusDays(d).atStartOfDay(HK);
            for (int m = first, k = 0; m <= last; m += b.headway, k++)
                out.add(new Trip(day.plusMinutes(m), b.fleet.isEmpty() ? "" : b.fleet.get(k % b.fleet.size())));
        }
        return out;
    }

    /** The next three runs that reach stop s at or after now. */
    static List<Trip> next(Bound b, Stop s, ZonedDateTime now) {
        return trips(b, now).stream().filter(t -> !t.at(s).isBefore(now)).limit(3).toList();
    }

    /** Where the run is at now: at the first stop before it leaves, between two stops on the way, at the last after. */
    static double[] position(Bound b, Trip t, ZonedDateTime now) {
        double m = Duration.between(t.dep, now).getSeconds() / 60.0;
        List<Stop> s = b.stops;
        Stop z = s.get(s.size() - 1);
        for (int i = 1; i < s.size(); i++)
            if (m < s.get(i).min) {
                Stop a = s.get(i - 1);
                z = s.get(i);
                double f = Math.max(0, (m - a.min) / (z.min - a.min));
                return new double[]{round(a.lat + f * (z.lat - a.lat)), round(a.lng + f * (z.lng - a.lng))};
            }
        return new double[]{z.lat, z.lng};
    }

    static double round(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    static void bad(HttpExchange ex) throws IOException {
        StandInServer.send(ex, 400, "text/plain; charset=utf-8", "Bad Request".getBytes(StandardCharsets.UTF_8));
    }

    /** jsonRTGP.php: the bounds of the route group rtgp (the text before any "|") whose companies include co. */
    static void rtgp(HttpExchange ex, Map<String, String> q) throws IOException {
        String rtgp = q.getOrDefault("rtgp", "").split("\\|")[0], co = q.getOrDefault("co", "");
        List<Object> rows = new ArrayList<>();
        for (Group g : data().groups)
            if (g.rtgp.equals(rtgp) && g.co.contains(co))
                for (Bound b : g.bounds)
                    rows.add(row("route", g.route, "rtgp", g.rtgp, "svtype", b.svtype, "bound", b.bound, "ptc", b.ptc, "pte", b.pte, "hours", b.first + " - " + b.last));
        StandInServer.json(ex, row("data", rows));
    }

    /** jsonETA_Route1.php: the stops of one bound and service type of a route group, with the ids each operator's ETA request takes. */
    static void etaRoute1(HttpExchange ex, Map<String, String> q) throws IOException {
        List<Object> rows = new ArrayList<>();
        stops(g -> g.rtgp.equals(q.get("rtgp")), b -> b.bound.equals(q.get("bound")) && b.svtype.equals(q.get("sv")), s -> true, (g, b, i) -> {
            Stop s = b.stops.get(i);
            String seq = String.valueOf(i + 1), stop1 = !s.kmb.isEmpty() ? s.kmb : s.nlb > 0 ? String.valueOf(s.nlb) : s.mtr;
            // The app puts "00" before stop2 to make the 6-digit Citybus id; seq1 "0" asks MTR for the departure times.
            rows.add(row("route", g.route, "mode", g.mode, "sc", s.tc, "se", s.en, "stop1", stop1, "stop2", s.ctb.isEmpty() ? "" : s.ctb.substring(2),
                    "company", g.company, "bound1", b.bound1, "bound2", b.bound, "svtype", b.svtype, "sv2", b.sv2,
                    "seq1", g.mode.equals("6") ? String.valueOf(i) : stop1.isEmpty() ? "0" : seq, "seq2", s.ctb.isEmpty() ? "0" : seq,
                    "type", "1", "sid", stop1.isEmpty() ? s.ctb : stop1, "lat", String.valueOf(s.lat), "lng", String.valueOf(s.lng)));
        });
        StandInServer.json(ex, row("data", rows));
    }

    /** KMB's ETA of a route and service type at a stop: the next three runs of each direction calling there. */
    static void kmbEta(HttpExchange ex, String stop, String route, String svtype, ZonedDateTime now) throws IOException {
        List<Object> rows = new ArrayList<>();
        stops(g -> g.route.equals(route) && (g.mode.equals("1") || g.mode.equals("3")), b -> b.svtype.equals(svtype), s -> s.kmb.equals(stop), (g, b, i) -> {
            Stop s = b.stops.get(i);
            int n = 0;
            for (Trip t : next(b, s, now)) {
                boolean waiting = t.dep.isAfter(now);
                rows.add(row("co", "KMB", "route", g.route, "dir", b.bound1, "service_type", Integer.parseInt(b.svtype), "seq", i + 1,
                        "dest_tc", b.ptc, "dest_en", b.pte, "eta_seq", ++n, "eta", ISO.format(t.at(s)),
                        "rmk_tc", waiting ? "原定班次" : "", "rmk_en", waiting ? "Scheduled Bus" : "", "data_timestamp", ISO.format(now)));
            }
        });
        StandInServer.json(ex, row("type", "ETA", "version", "1.0", "generated_timestamp", ISO.format(now), "data", rows));
    }

    /** Citybus's ETA of a route at a stop (6-digit id), for company co. */
    static void citybusEta(HttpExchange ex, String co, String stop, String route, ZonedDateTime now) throws IOException {
        List<Object> rows = new ArrayList<>();
        stops(g -> g.company.equalsIgnoreCase(co) && g.route.equals(route), b -> true, s -> s.ctb.equals(stop), (g, b, i) -> {
            Stop s = b.stops.get(i);
            int n = 0;
            for (Trip t : next(b, s, now))
                rows.add(row("co", g.company, "route", g.route, "dir", b.sv2, "seq", i + 1, "stop", stop, "dest_tc", b.ptc, "dest_en", b.pte,
                        "eta", ISO.format(t.at(s)), "rmk_tc", "", "eta_seq", ++n, "rmk_en", "", "data_timestamp", ISO.format(now)));
        });
        StandInServer.json(ex, row("type", "ETA", "version", "1.0", "generated_timestamp", ISO.format(now), "data", rows));
    }

    /** NLB's arrivals for {"routeId","stopId","language"}. */
    static void nlbEta(HttpExchange ex, String body, ZonedDateTime now) throws IOException {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String routeId = str(o, "routeId"), stopId = str(o, "stopId");
        boolean zh = str(o, "language").equals("zh");
        List<Object> rows = new ArrayList<>();
        stops(g -> g.mode.equals("4"), b -> b.bound1.equals(routeId), s -> String.valueOf(s.nlb).equals(stopId), (g, b, i) -> {
            for (Trip t : next(b, b.stops.get(i), now))
                rows.add(row("estimatedArrivalTime", PLAIN.format(t.at(b.stops.get(i))), "routeVariantName", zh ? b.ptc : b.pte,
                        "departed", t.dep.isAfter(now) ? "0" : "1", "noGPS", "1"));
        });
        StandInServer.json(ex, row("estimatedArrivals", rows));
    }

    /**
     * The MTR bus schedule of {"language","routeName"}: each stop of the route with its next three buses, in
     * seconds from now and as text, and where each bus is. keyed: the stop-detail service, which also takes
     * "key", md5("mtrMobile_" + yyyyMMddHHmm) of the caller's current or previous minute.
     */
    static void mtrStops(HttpExchange ex, String body, ZonedDateTime now, boolean keyed) throws IOException {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String route = str(o, "routeName");
        boolean zh = str(o, "language").equals("zh");
        if (keyed && !keyOk(str(o, "key"), now)) {
            StandInServer.send(ex, 403, "application/json; charset=utf-8", "{\"status\":\"1\",\"message\":\"Invalid key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Object> rows = new ArrayList<>();
        stops(g -> g.mode.equals("6") && g.route.equals(route), b -> true, s -> true, (g, b, i) -> {
            Stop s = b.stops.get(i);
            List<Object> buses = new ArrayList<>();
            for (Trip t : next(b, s, now)) {
                long sec = Duration.between(now, t.at(s)).getSeconds();
                String text = sec < 60 ? (zh ? "即將抵達" : "Arriving") : sec / 60 + (zh ? "分鐘" : sec < 120 ? " minute" : " minutes");
                double[] p = position(b, t, now);
                buses.add(row("busId", t.fleet, "arrivalTimeInSecond", String.valueOf(sec), "arrivalTimeText", text,
                        "departureTimeInSecond", String.valueOf(sec), "departureTimeText", text, "isScheduled", t.dep.isAfter(now) ? "1" : "0",
                        "busLocation", row("latitude", p[0], "longitude", p[1])));
            }
            rows.add(row("busStopId", s.mtr, "isSuspended", "0", "bus", buses));
        });
        StandInServer.json(ex, row("routeName", route, "routeStatus", "0", "routeStatusTime", DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").format(now),
                "status", "0", "busStop", rows));
    }

    /** The caller formats its minute in its own zone: Hong Kong's on a device there, the JVM's when it runs in-process. */
    static boolean keyOk(String key, ZonedDateTime now) {
        for (ZoneId z : List.of(HK, ZoneId.systemDefault()))
            for (int back = 0; back <= 1; back++)
                if (md5("mtrMobile_" + MINUTE.format(now.withZoneSameInstant(z).minusMinutes(back))).equals(key)) return true;
        return false;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** jsonMTRobot.php: every MTR bus now on the road, where it is along its route. */
    static void mtrRobot(HttpExchange ex, ZonedDateTime now) throws IOException {
        List<Object> rows = new ArrayList<>();
        for (Group g : data().groups)
            if (g.mode.equals("6"))
                for (Bound b : g.bounds)
                    for (Trip t : trips(b, now))
                        if (!t.dep.isAfter(now) && now.isBefore(t.at(b.stops.get(b.stops.size() - 1)))) {
                            double[] p = position(b, t, now);
                            rows.add(row("fleet", t.fleet, "route", g.route, "lat", String.valueOf(p[0]), "lng", String.valueOf(p[1])));
                        }
        StandInServer.json(ex, row("data", rows));
    }

    /** The places whose names or addresses contain q, with their HK1980 grid easting x and northing y. */
    static void locationSearch(HttpExchange ex, Map<String, String> q) throws IOException {
        String w = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Place p : data().places)
            if (!w.isEmpty() && String.join("\n", p.nameZH, p.nameEN, p.addressZH, p.addressEN).toLowerCase(Locale.ROOT).contains(w))
                rows.add(row("addressZH", p.addressZH, "nameZH", p.nameZH, "x", p.x, "y", p.y, "nameEN", p.nameEN, "addressEN", p.addressEN));
        StandInServer.json(ex, rows);
    }

    // HK1980 Grid: transverse Mercator on the International 1924 ellipsoid, scale factor 1.
    static final double A = 6378388, F = 1 / 297.0, E2 = F * (2 - F), EP2 = E2 / (1 - E2);
    static final double LAT0 = Math.toRadians(22 + 18 / 60.0 + 43.68 / 3600), LNG0 = Math.toRadians(114 + 10 / 60.0 + 42.80 / 3600);
    static final double N0 = 819069.80, E0 = 836694.05;

    /** Meridian arc length from the equator to latitude p. */
    static double arc(double p) {
        double e4 = E2 * E2, e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * p - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * p)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * p) - 35 * e6 / 3072 * Math.sin(6 * p));
    }

    /** HK1980 grid northing/easting to WGS84 latitude/longitude in degrees. */
    static double[] gridToWgs(double n, double e) {
        double m = arc(LAT0) + n - N0, p = LAT0;
        for (int i = 0; i < 8; i++) {
            double w = 1 - E2 * Math.sin(p) * Math.sin(p);
            p += (m - arc(p)) / (A * (1 - E2) / Math.pow(w, 1.5));
        }
        double w = 1 - E2 * Math.sin(p) * Math.sin(p), c = Math.cos(p), tan = Math.tan(p), t = tan * tan, cc = EP2 * c * c;
        double nu = A / Math.sqrt(w), rho = A * (1 - E2) / Math.pow(w, 1.5), d = (e - E0) / nu;
        double lat = p - nu * tan / rho * (d * d / 2 - (5 + 3 * t + 10 * cc - 4 * cc * cc - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t + 298 * cc + 45 * t * t - 252 * EP2 - 3 * cc * cc) * Math.pow(d, 6) / 720);
        double lng = LNG0 + (d - (1 + 2 * t + cc) * Math.pow(d, 3) / 6 + (5 - 2 * cc + 28 * t - 3 * cc * cc + 8 * EP2 + 24 * t * t) * Math.pow(d, 5) / 120) / c;
        // HK1980 to WGS84 by the Survey and Mapping Office's simple shift (-5.5" latitude, +8.8" longitude).
        return new double[]{Math.toDegrees(lat) - 5.5 / 3600, Math.toDegrees(lng) + 8.8 / 3600};
    }

    static void transform(HttpExchange ex, Map<String, String> q) throws IOException {
        double[] ll;
        try {
            ll = gridToWgs(Double.parseDouble(q.get("n")), Double.parseDouble(q.get("e")));
        } catch (RuntimeException e) {
            ll = null;
        }
        if (ll == null || !"hkgrid".equals(q.get("inSys"))) bad(ex);
        else StandInServer.json(ex, row("wgsLat", Math.round(ll[0] * 1e8) / 1e8, "wgsLong", Math.round(ll[1] * 1e8) / 1e8));
    }

    /** A one-colour basemap tile: land colour when its centre is within Hong Kong's extent, sea colour otherwise. */
    static void tile(HttpExchange ex, int z, int x, int y) throws IOException {
        if (z > 20 || x >= 1 << z || y >= 1 << z) {
            StandInServer.send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        double lng = (x + 0.5) / (1 << z) * 360 - 180, lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 0.5) / (1 << z)))));
        int rgb = lat > 22.15 && lat < 22.57 && lng > 113.82 && lng < 114.45 ? 0xF2EFE9 : 0xAAD3DF;
        png(ex, 256, 256, (px, py) -> rgb);
    }

    /** A deck plan: an outlined body with two rows of seats on each side of the aisle. */
    static void deck(HttpExchange ex) throws IOException {
        png(ex, 240, 64, (x, y) -> x < 2 || y < 2 || x > 237 || y > 61 ? 0x333333
                : x >= 10 && x < 230 && (x - 10) % 16 < 12 && (y >= 6 && y < 16 || y >= 17 && y < 27 || y >= 37 && y < 47 || y >= 48 && y < 58) ? 0x5B7DB1
                : 0xFFFFFF);
    }

    static void png(HttpExchange ex, int w, int h, IntBinaryOperator rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb.applyAsInt(x, y);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        StandInServer.send(ex, 200, "image/png", out.toByteArray());
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The country of an IPv4 address, from the address ranges in the data file ("-" when none holds it). */
    static void ipLocation(HttpExchange ex, Map<String, String> q) throws IOException {
        String ip = q.getOrDefault("ip", "");
        long n = ipNumber(ip);
        if (n < 0) {
            bad(ex);
            return;
        }
        Ip hit = null;
        for (Ip r : data().ips)
            if (n >= ipNumber(r.from) && n <= ipNumber(r.to)) hit = r;
        StandInServer.json(ex, row("ip", ip, "ip_number", String.valueOf(n), "ip_version", 4, "country_name", hit == null ? "-" : hit.name,
                "country_code2", hit == null ? "-" : hit.code, "isp", "-", "response_code", "200", "response_message", "OK"));
    }

    static long ipNumber(String ip) {
        String[] p = ip.split("\\.");
        if (p.length != 4) return -1;
        long n = 0;
        for (String s : p) {
            if (!s.matches("\\d{1,3}") || Integer.parseInt(s) > 255) return -1;
            n = n * 256 + Integer.parseInt(s);
        }
        return n;
    }

    /** busmaps.example's route map page: the MTR bus routes and their stops. */
    static void mtrMap(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        stops(g -> g.mode.equals("6"), b -> true, s -> true, (g, b, i) -> {
            if (i == 0) sb.append("<h2>").append(g.route).append(" ").append(b.ptc).append(" ").append(b.pte).append("</h2><ol>");
            sb.append("<li>").append(b.stops.get(i).tc).append(" ").append(b.stops.get(i).en).append("</li>");
            if (i == b.stops.size() - 1) sb.append("</ol>");
        });
        page(ex, "MTR Bus", sb.toString());
    }

    static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
