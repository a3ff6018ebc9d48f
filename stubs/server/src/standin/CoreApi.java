// The app's own JSON API (https://bus-data.example/ab5/jsonX.php, config.example's jsonAllConfig.php and
// punish.example's jsonPunish.php): buses, fleet lists, route groups, members, whereabouts reports,
// adverts, tram/LRT sightings, check-ins and subscriptions are kept in memory, loaded from data.json.
// Each route reads or changes those records as its parameters say and answers {"data":[...]} in the
// shape the app's Gson class for it reads.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class CoreApi {
    static class Member { String mlog, password, mpass, perm, email, locked, reason, fcm; }
    static class Fleet { String p, co, color, prefix, des, engine, gearbox, body, seating, U, L, fac; }
    static class Bus { String id, fleet, regno, cnreg, moreg, co, colour, p, depot, sch, route, rtgp, config, first, start, retire, newlivery, adv, status, vinpre, vinsuf; }
    static class Stop { String name; double lat, lng; }
    static class Bound { String bound, dest, dest_en; List<Stop> stops; }
    static class Side { String bound, sv, first, last; int headway; }
    static class Joint { Side hk, kl; }
    static class RouteGroup { String rtgp, route, mode, display; Joint joint; List<Bound> bounds; }
    static class Row { String oid, mlog, time, wb, lat, lng; }
    static class Wb { String no, id, route, rtgp, entry; List<Row> rows; }
    static class Advert { String aid, adc, ade, stage; }
    static class Rail { String vsid, fleet, route, runo, des, names, lat, lng, time; }
    static class Checkin { String gcmid, name, today, ip; }
    static class Sub { String mlog, id, fcm; }
    static class Delist { String mlog, entry, no, info, timereport, timedel; }
    static class Db {
        String notice;
        Map<String, String> depots, configs;
        List<Member> members; List<Fleet> lists; List<Bus> buses; List<RouteGroup> routes; List<Wb> whereabouts;
        List<Advert> adverts; List<Rail> rails; List<Checkin> checkins; List<Sub> subscriptions; List<Delist> delist;
    }

    private static final ZoneId HK = ZoneId.of("Asia/Hong_Kong");
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static Db db;

    private CoreApi() {}

    static synchronized void load(String dir) {
        try {
            db = new Gson().fromJson(Files.readString(Path.of(dir, "data.json"), StandardCharsets.UTF_8), Db.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir + "/data.json", e);
        }
    }

    static synchronized boolean handle(HttpExchange ex, String host, String path, Map<String, String> q) throws IOException {
        String name;
        if (host.equals("bus-data.example") && path.startsWith("/ab5/")) name = path.substring(5);
        else if (host.equals("config.example") && path.equals("/ab5/jsonAllConfig.php")) name = "jsonAllConfig.php";
        else if (host.equals("punish.example") && path.equals("/ab6/jsonPunish.php")) name = "jsonPunish.php";
        else return false;
        List<?> rows = switch (name) {
            case "jsonMain2.php" -> main2(q);
            case "jsonWholeAll1.php" -> wholeAll(q);
            case "jsonCustomSight.php" -> customSight(q);
            case "jsonMap.php" -> map(q);
            case "jsonMorris1.php" -> sightings(latestPerBus(w -> !w.route.equalsIgnoreCase(bus(w.id).route) && !w.rtgp.equals("0")));
            case "jsonTop10.php" -> top10();
            case "jsonAllSight.php" -> allSight();
            case "jsonList.php" -> lists(q);
            case "jsonJoin.php" -> join();
            case "jsonRail.php" -> rails();
            case "jsonAddRail1.php" -> addRail(q);
            case "jsonDelRail.php" -> delRail(q);
            case "jsonCheckmlog.php" -> checkmlog(ex, q);
            case "jsonNotice.php" -> List.of(row("desc", db.notice));
            case "jsonYours2.php" -> yours(q);
            case "jsonDelYours.php" -> delYours(q);
            case "jsonAddYours2.php" -> addYours(q);
            case "jsonChoose.php" -> choose(q);
            case "jsonDelWB.php" -> delWb(q);
            case "jsonReport1.php" -> report(q);
            case "jsonLogin.php" -> login(q);
            case "jsonLogout.php" -> logout(q);
            case "jsonsubscribe.php" -> subscribe(q);
            case "jsonWBonoff.php" -> wbOnOff(q);
            case "jsonChangePW.php" -> changePw(q);
            case "jsonCheckin.php" -> checkins(g(q, "gcmid"));
            case "jsonCheckinow.php" -> checkinNow(ex, q);
            case "jsonCheckDuplicate.php" -> checkDuplicate(q);
            case "jsonRG.php" -> rg(q);
            case "jsonMemberUpdateAdv.php" -> memberUpdateAdv(q);
            case "jsonPunish.php" -> punish(q);
            case "jsonGetInfo.php" -> getInfo(q);
            case "jsonUpdateSide.php" -> updateSide(q);
            case "jsonClearAd.php" -> clearAd(q);
            case "jsonDetail.php" -> detail(q);
            case "jsonCal.php" -> cal(q);
            case "jsonChart.php" -> chart(q);
            case "jsonApprox.php" -> approx(q);
            case "json_ETARecords.php" -> etaRecords(q);
            case "jsonAmendWB.php" -> amend(q);
            case "jsonConfirmWB.php" -> confirmWb(q);
            case "jsonDelOID.php" -> delOid(q);
            case "jsonCheckID.php" -> sightings(newestFirst(wbsOf(g(q, "id"))));
            case "jsonCombineWB.php" -> combine(q);
            case "jsonJourn.php" -> journeys(q);
            case "jsoncopyJID.php" -> copyJid(q);
            case "jsonDelist.php" -> delists();
            case "jsonBusAdv.php" -> adverts();
            case "jsonBusAdvNew.php" -> advertNew(q);
            case "jsonBusAdvUpdate.php" -> advertUpdate(q);
            case "jsonBusWithAdv.php" -> busWithAdv(q);
            case "jsonCopyAdBus.php" -> copyAdBus(q);
            case "jsonAllConfig.php" -> allConfig(q);
            default -> null;
        };
        if (rows == null) return false;
        StandInServer.json(ex, Map.of("data", rows));
        return true;
    }

    // ---- buses and sightings (Bus JSON) ----

    private static List<Map<String, Object>> main2(Map<String, String> q) {
        String search = g(q, "search");
        LocalDate today = LocalDate.now(HK);
        switch (g(q, "type")) {
            case "Z": {
                List<Bus> out = new ArrayList<>();
                for (String id : search.split(",")) if (bus(id.trim()) != null) out.add(bus(id.trim()));
                return buses(out);
            }
            case "A": // new buses: not yet in service, or in service for under a year
                return buses(sorted(b -> active(b) && (b.start.isEmpty() || !date(b.start).isBefore(today.minusDays(365))),
                        Comparator.comparing((Bus b) -> b.first).reversed()));
            case "X": // counting down to a set retirement date
                return buses(sorted(b -> !b.retire.isEmpty() && !date(b.retire).isBefore(today), Comparator.comparing(b -> b.retire)));
            case "R": // retired
                return buses(sorted(b -> !b.retire.isEmpty() && date(b.retire).isBefore(today), Comparator.comparing((Bus b) -> b.retire).reversed()));
            case "E": // ran two or more routes on its latest day
                return buses(sorted(b -> {
                    List<Wb> ws = wbsOf(b.id);
                    String day = ws.stream().map(w -> w.entry).max(String::compareTo).orElse("");
                    return ws.stream().filter(w -> w.entry.equals(day)).map(w -> w.route.toUpperCase()).distinct().count() >= 2;
                }, Comparator.comparing(b -> b.fleet)));
            case "": { // lost and found: in service but unseen for 30 days before the newest sighting
                LocalDate newest = db.whereabouts.stream().map(w -> LocalDate.parse(w.entry, DAY)).max(LocalDate::compareTo).orElse(today);
                return buses(sorted(b -> active(b) && (latest(b.id) == null || LocalDate.parse(latest(b.id).entry, DAY).isBefore(newest.minusDays(30))),
                        Comparator.comparing(b -> b.fleet)));
            }
            case "S": {
                String word = g(q, "word").trim(), cat = g(q, "cat");
                if (word.isEmpty()) return List.of();
                return buses(sorted(b -> cat.equals("SCH")
                        ? b.sch.toUpperCase().startsWith(word.toUpperCase()) || (b.depot + "-" + b.sch).equalsIgnoreCase(word)
                        : matches(b, word) || (latest(b.id) != null && latest(b.id).route.equalsIgnoreCase(word)),
                        Comparator.comparing(b -> b.fleet)));
            }
            case "O": { // sightings on a day (the latest day with any when none is given)
                List<Wb> ws = db.whereabouts.stream().filter(w -> bus(w.id) != null && (search.isEmpty() || w.route.equalsIgnoreCase(search)
                        || matches(bus(w.id), search) || bus(w.id).sch.equalsIgnoreCase(search))).collect(Collectors.toList());
                String day = digits(g(q, "day"));
                String d = day.isEmpty() ? ws.stream().map(w -> w.entry).max(String::compareTo).orElse("") : day;
                return sightings(newestFirst(ws.stream().filter(w -> w.entry.equals(d)).collect(Collectors.toList())));
            }
            case "D": // every bus ever seen on the route, with its latest sighting there
                return sightings(latestPerBus(w -> w.route.equalsIgnoreCase(search)));
            case "P": // latest sightings, by company ("" = all)
                return sightings(latestPerBus(w -> search.isEmpty() || bus(w.id).co.equals(search)));
            case "Q": // latest sightings of the other companies
                return sightings(latestPerBus(w -> !List.of("K", "C", "L", "T").contains(bus(w.id).co)));
            case "C": { // one bus's whereabouts, on one day or all
                String entry = digits(g(q, "entry"));
                return sightings(newestFirst(wbsOf(g(q, "id")).stream().filter(w -> entry.isEmpty() || w.entry.equals(entry)).collect(Collectors.toList())));
            }
            case "T": { // a fleet list's buses, 100 a page, optionally one depot
                String depot = g(q, "depot");
                List<Bus> all = sorted(b -> b.p.equals(search) && (depot.isEmpty() || b.depot.equals(depot)), Comparator.comparing(b -> b.fleet));
                int from = Math.min(all.size(), Math.max(0, num(g(q, "pp"))) * 100);
                return buses(all.subList(from, Math.min(all.size(), from + 100)));
            }
            default:
                return List.of();
        }
    }

    private static List<Map<String, Object>> wholeAll(Map<String, String> q) {
        String type = g(q, "type");
        if (!type.equals("1") && !type.equals("4")) return List.of();
        int min = type.equals("4") ? 10 : 1; // 4: whole-body adverts; 1: any advert coverage
        return buses(sorted(b -> num(b.adv) >= min, Comparator.comparing(b -> b.fleet)));
    }

    private static List<Map<String, Object>> customSight(Map<String, String> q) {
        if (member(g(q, "mlog")) == null) return List.of();
        Set<String> groups = new LinkedHashSet<>();
        for (String c : g(q, "criteria").split(",")) if (c.contains("-")) groups.add(c.substring(c.indexOf('-') + 1));
        return sightings(latestPerBus(w -> groups.contains(w.rtgp)));
    }

    private static List<Map<String, Object>> top10() {
        return buses(db.buses.stream().filter(b -> reports(b) > 0)
                .sorted(Comparator.comparing(CoreApi::reports).reversed().thenComparing(b -> b.fleet)).limit(10).collect(Collectors.toList()));
    }

    private static List<Map<String, Object>> allSight() {
        String day = db.whereabouts.stream().map(w -> w.entry).max(String::compareTo).orElse("");
        return sightings(newestFirst(db.whereabouts.stream().filter(w -> w.entry.equals(day)).collect(Collectors.toList())));
    }

    private static List<Map<String, Object>> map(Map<String, String> q) {
        double lat = dbl(g(q, "lat")), lng = dbl(g(q, "lng"));
        List<Object[]> near = new ArrayList<>();
        for (Bus b : db.buses) {
            Wb seen = latest(b.id);
            for (Wb w : newestFirst(wbsOf(b.id))) {
                Row r = located(w);
                if (r == null) continue;
                double d = metres(lat, lng, dbl(r.lat), dbl(r.lng));
                if (d <= 3000) near.add(new Object[] {d, b, w, r});
                seen = null;
                break;
            }
            // never seen with a position: its latest whereabouts (lat/lng "0") when that route passes within 3 km
            RouteGroup g = seen == null ? null : groupOf(seen.rtgp);
            double d = g == null ? 1e9 : g.bounds.stream().flatMap(x -> x.stops.stream()).mapToDouble(s -> metres(lat, lng, s.lat, s.lng)).min().orElse(1e9);
            if (d <= 3000) near.add(new Object[] {d, b, seen, last(seen)});
        }
        near.sort(Comparator.comparing(o -> (Double) o[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] o : near) {
            Bus b = (Bus) o[1]; Wb w = (Wb) o[2]; Row r = (Row) o[3];
            out.add(row("color", b.colour, "co", b.co, "fleetreg", fleetreg(b), "route", w.route, "rtgp", w.rtgp,
                    "time", show(r.time), "lat", r.lat, "lng", r.lng, "no", w.no, "des", r.wb));
        }
        return out;
    }

    private static List<Map<String, Object>> buses(List<Bus> list) {
        String age = age(list);
        return list.stream().map(b -> busRow(b, latest(b.id), age)).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> sightings(List<Wb> list) {
        String age = age(list.stream().map(w -> bus(w.id)).filter(Objects::nonNull).collect(Collectors.toList()));
        return list.stream().filter(w -> bus(w.id) != null).map(w -> busRow(bus(w.id), w, age)).collect(Collectors.toList());
    }

    /** One Bus JSON row: the bus, its fleet list and (when given) one of its whereabouts. */
    private static Map<String, Object> busRow(Bus b, Wb w, String age) {
        Fleet f = fleet(b.p);
        Row r = w == null ? null : last(w);
        Advert a = num(b.adv) > 9 ? advert(b.adv) : null;
        return row("p", b.p, "co", b.co, "color", b.colour, "id", b.id, "fleet", b.fleet, "regno", b.regno, "cnreg", b.cnreg,
                "moreg", b.moreg, "depotsch", b.depot + "-" + b.sch, "config", b.config,
                "route", w == null ? b.route : w.route, "rtgp", w == null ? b.rtgp : w.rtgp, "no", w == null ? "" : w.no,
                "oid", r == null ? "" : r.oid, "wb", r == null ? "" : r.wb + " (" + show(r.time) + ")",
                "post", w == null ? "" : w.rows.stream().map(x -> x.mlog + "\n").distinct().collect(Collectors.joining()),
                "adv", b.adv, "ades", a == null ? "" : a.adc, "des", f == null ? "" : f.des, "count", String.valueOf(count(b.p)),
                "status", b.status, "first", b.first, "start", b.start, "retire", b.retire, "entry", w == null ? "" : w.entry, "age", age);
    }

    // ---- fleet lists, route groups, joint routes, depots, configs ----

    private static List<Map<String, Object>> lists(Map<String, String> q) {
        String type = g(q, "type"), main = g(q, "main").trim().toUpperCase(), save = g(q, "save");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fleet f : db.lists) {
            if (type.equals("S") && (main.isEmpty() || !(f.prefix.toUpperCase().contains(main) || f.des.toUpperCase().contains(main)
                    || db.buses.stream().anyMatch(b -> b.p.equals(f.p) && (matches(b, main) || b.sch.toUpperCase().startsWith(main)))))) continue;
            if (!save.isEmpty() && !save.contains("L" + f.p + ",")) continue;
            out.add(row("p", f.p, "co", f.co, "color", f.color, "prefix", f.prefix, "des", f.des, "count", String.valueOf(count(f.p)),
                    "exist", db.buses.stream().anyMatch(b -> b.p.equals(f.p) && active(b)) ? "1" : "0"));
        }
        return out;
    }

    private static List<Map<String, Object>> rg(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (RouteGroup r : db.routes) {
            if (!r.route.equalsIgnoreCase(g(q, "rt").trim())) continue;
            Bound a = r.bounds.get(0), b = r.bounds.size() > 1 ? r.bounds.get(1) : null;
            out.add(row("rt", r.route, "rtgp", r.rtgp, "aptc", a.dest, "apte", a.dest_en, "bptc", b == null ? "" : b.dest, "bpte", b == null ? "" : b.dest_en));
        }
        return out;
    }

    private static List<Map<String, Object>> join() {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalTime now = LocalTime.now(HK);
        for (RouteGroup r : db.routes) {
            if (r.joint == null) continue;
            String[] hk = departure(r.joint.hk, now), kl = departure(r.joint.kl, now);
            out.add(row("rt", r.route, "rtgp", r.rtgp, "hk", hk[0], "ratehk", hk[1], "boundhk", r.joint.hk.bound, "svhk", r.joint.hk.sv,
                    "kl", kl[0], "ratekl", kl[1], "boundkl", r.joint.kl.bound, "svkl", r.joint.kl.sv));
        }
        return out;
    }

    /** The next departure "HH:mm" from one side and its rate: 1 every ≤10 min, 2 ≤20, 3 sparser, 9 none left. */
    private static String[] departure(Side s, LocalTime now) {
        LocalTime first = LocalTime.parse(s.first), last = LocalTime.parse(s.last);
        if (now.isAfter(last)) return new String[] {"", "9"};
        LocalTime next = first;
        while (next.isBefore(now)) next = next.plusMinutes(s.headway);
        if (next.isAfter(last)) return new String[] {"", "9"};
        return new String[] {next.toString(), s.headway <= 10 ? "1" : s.headway <= 20 ? "2" : "3"};
    }

    private static List<Map<String, Object>> chart(Map<String, String> q) {
        Map<String, Integer> totals = new java.util.TreeMap<>();
        for (Bus b : db.buses) if ((g(q, "word").isEmpty() || b.p.equals(g(q, "word"))) && active(b)) totals.merge(b.depot, 1, Integer::sum);
        List<Map<String, Object>> out = new ArrayList<>();
        totals.forEach((d, n) -> out.add(row("total", n, "xaxis", d, "des", db.depots.getOrDefault(d, d))));
        return out;
    }

    private static List<Map<String, Object>> allConfig(Map<String, String> q) {
        Set<String> codes = new java.util.TreeSet<>();
        for (Bus b : db.buses) if (g(q, "p").isEmpty() || b.p.equals(g(q, "p"))) for (String c : b.config.split(",")) if (!c.isEmpty()) codes.add(c);
        return codes.stream().map(c -> row("posi", c, "code", c, "des", db.configs.getOrDefault(c, c))).collect(Collectors.toList());
    }

    // ---- one bus: detail, calendar, record, adverts ----

    private static List<Map<String, Object>> detail(Map<String, String> q) {
        Bus b = bus(g(q, "id"));
        if (b == null) return List.of();
        Fleet f = fleet(b.p);
        return List.of(row("color", b.colour, "vinpre", b.vinpre, "vinsuf", b.vinsuf, "first", b.first, "start", b.start, "retire", b.retire,
                "engine", f.engine, "gearbox", f.gearbox, "body", f.body, "seating", f.seating, "U", f.U, "L", f.L, "fac", f.fac));
    }

    private static List<Map<String, Object>> cal(Map<String, String> q) {
        String id = g(q, "id"), mth = digits(g(q, "mth"));
        YearMonth ym = mth.length() == 6 ? YearMonth.of(num(mth.substring(0, 4)), num(mth.substring(4))) : YearMonth.now(HK);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            String entry = ym.atDay(d).format(DAY);
            String routes = wbsOf(id).stream().filter(w -> w.entry.equals(entry)).map(w -> w.route).distinct().collect(Collectors.joining(","));
            DayOfWeek dow = ym.atDay(d).getDayOfWeek();
            out.add(row("entry", entry, "day", String.valueOf(d), "wkd", dow.getValue() % 7, "grt", routes, "id", id));
        }
        return out;
    }

    private static List<Map<String, Object>> getInfo(Map<String, String> q) {
        Bus b = bus(g(q, "id"));
        if (b == null) return List.of();
        return List.of(row("id", b.id, "co", b.co, "fleet", b.fleet, "regno", b.regno, "depot", b.depot, "sch", b.sch, "status", b.status,
                "start", b.start, "newlivery", b.newlivery, "reg", b.first, "retire", b.retire, "vinpre", b.vinpre, "vinsuf", b.vinsuf,
                "config", b.config, "wholebody", b.adv));
    }

    private static List<Map<String, Object>> updateSide(Map<String, String> q) {
        Bus b = bus(g(q, "id"));
        if (b == null) return success(false);
        if (q.containsKey("co")) b.co = g(q, "co");
        if (q.containsKey("fleet")) b.fleet = g(q, "fleet");
        if (q.containsKey("regno")) b.regno = g(q, "regno");
        if (q.containsKey("depot")) b.depot = g(q, "depot");
        if (q.containsKey("sch")) b.sch = g(q, "sch");
        if (q.containsKey("config")) b.config = g(q, "config");
        if (q.containsKey("reg")) b.first = isoDate(g(q, "reg"));
        if (q.containsKey("start")) b.start = isoDate(g(q, "start"));
        if (q.containsKey("newlivery")) b.newlivery = isoDate(g(q, "newlivery"));
        if (q.containsKey("retire")) b.retire = isoDate(g(q, "retire"));
        if (q.containsKey("vinpre")) b.vinpre = g(q, "vinpre");
        if (q.containsKey("vinsuf")) b.vinsuf = g(q, "vinsuf");
        if (q.containsKey("status")) b.status = g(q, "status");
        if (!g(q, "aid").isEmpty() && !g(q, "aid").equals("9999")) b.adv = g(q, "aid"); // 9999 keeps the whole-body advert
        return success(true);
    }

    private static List<Map<String, Object>> clearAd(Map<String, String> q) {
        Bus b = bus(g(q, "id"));
        if (b == null || num(b.adv) <= 9) return success(false);
        b.adv = "0";
        return success(true);
    }

    private static List<Map<String, Object>> memberUpdateAdv(Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        Bus b = bus(g(q, "id"));
        int aid = num(g(q, "aid"));
        if (m == null || locked(m) || b == null || num(b.adv) > 9 || aid < 0 || aid > 9) return success(false);
        b.adv = String.valueOf(aid);
        return success(true);
    }

    private static List<Map<String, Object>> adverts() {
        return db.adverts.stream().sorted(Comparator.comparing(a -> num(a.aid))).map(a -> row("aid", a.aid, "adc", a.adc, "ade", a.ade, "stage", a.stage,
                "gr", db.buses.stream().filter(b -> b.adv.equals(a.aid)).map(b -> b.fleet).collect(Collectors.joining(",")))).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> advertNew(Map<String, String> q) {
        if (g(q, "adc").trim().isEmpty()) return success(false);
        Advert a = new Advert();
        a.aid = String.valueOf(Math.max(9, db.adverts.stream().mapToInt(x -> num(x.aid)).max().orElse(9)) + 1);
        a.adc = g(q, "adc").trim();
        a.ade = g(q, "ade").trim();
        a.stage = g(q, "stage").trim();
        db.adverts.add(a);
        return success(true);
    }

    private static List<Map<String, Object>> advertUpdate(Map<String, String> q) {
        Advert a = advert(g(q, "aid"));
        if (a == null || g(q, "adc").trim().isEmpty()) return success(false);
        a.adc = g(q, "adc").trim();
        a.ade = g(q, "ade").trim();
        a.stage = g(q, "stage").trim();
        return success(true);
    }

    private static List<Map<String, Object>> busWithAdv(Map<String, String> q) {
        String word = g(q, "word").trim();
        if (word.isEmpty()) return List.of();
        return db.buses.stream().filter(b -> matches(b, word)).map(b -> {
            Advert a = num(b.adv) > 9 ? advert(b.adv) : null;
            return row("id", b.id, "fleet", b.fleet, "regno", b.regno, "adc", a == null ? "" : a.adc, "aid", b.adv);
        }).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> copyAdBus(Map<String, String> q) {
        Bus b = bus(g(q, "id"));
        if (b == null || advert(g(q, "aid")) == null) return success(false);
        b.adv = g(q, "aid");
        return success(true);
    }

    // ---- whereabouts reports ----

    /** "word@route" typed by a member: the buses it may mean, with where the reporter stands on that route. */
    private static List<Map<String, Object>> choose(Map<String, String> q) {
        String s = g(q, "search").trim();
        int at = s.indexOf('@');
        if (at <= 0) return List.of();
        String key = s.substring(0, at).replace(" ", "").toUpperCase();
        RouteGroup g = group(s.substring(at + 1).trim());
        if (g == null) return List.of();
        double lat = dbl(g(q, "lat")), lng = dbl(g(q, "lng"));
        List<String> dests = new ArrayList<>(), areas = new ArrayList<>();
        String outside = "", terminus = "0", distance = "0", parea = "0";
        Stop near = null;
        double best = Double.MAX_VALUE;
        if (lat != 0 || lng != 0) {
            for (Bound b : g.bounds) for (Stop st : b.stops) {
                double d = metres(lat, lng, st.lat, st.lng);
                if (d < best) { best = d; near = st; }
            }
            distance = String.valueOf(Math.round(best));
            parea = area(lat, lng);
        }
        if (near != null && best <= 1000) { // by the route: the directions that serve this stop
            String here = near.name;
            outside = here;
            boolean end = best <= 300 && g.bounds.stream().anyMatch(b -> b.stops.get(0).name.equals(here) || last(b).name.equals(here));
            terminus = end ? "1" : "0";
            for (Bound b : g.bounds) {
                boolean serves = end ? b.stops.get(0).name.equals(here) : b.stops.stream().anyMatch(st -> st.name.equals(here));
                if (serves) { dests.add(b.dest); areas.add(area(last(b).lat, last(b).lng)); }
            }
        }
        if (dests.isEmpty()) for (Bound b : g.bounds) { dests.add(b.dest); areas.add(area(last(b).lat, last(b).lng)); }
        String now = LocalDateTime.now(HK).format(TS), add = g.bounds.get(0).stops.get(0).name + "↔" + g.bounds.get(0).dest;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bus b : db.buses) {
            if (!active(b) || !(b.fleet.toUpperCase().contains(key) || b.regno.replace(" ", "").toUpperCase().contains(key))) continue;
            Wb seen = latest(b.id);
            boolean sure = b.route.equalsIgnoreCase(g.route) || (seen != null && seen.route.equalsIgnoreCase(g.route));
            out.add(row("sure", sure ? "1" : "0", "color", b.colour, "fleetreg", fleetreg(b), "fleet", b.fleet, "regno", b.regno,
                    "depot", b.depot, "sch", b.sch, "route", g.route, "rtgp", g.rtgp, "dir", String.join("|", dests),
                    "bus", key + " @ " + g.route, "add", add, "lat", g(q, "lat"), "lng", g(q, "lng"), "time", now,
                    "entry", now.substring(0, 8), "id", b.id, "seen", seen == null ? "" : seen.route,
                    "aid", b.adv, "outside", outside, "display", g.display, "parea", parea, "areas", String.join("|", areas),
                    "stime", seen == null ? "" : show(last(seen).time), "terminus", terminus, "distance", distance));
        }
        return out;
    }

    /** content "id@route@time@text@entry@rtgp": a member's report joins the bus's whereabouts on that route and day. */
    private static List<Map<String, Object>> addYours(Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        String[] p = g(q, "content").split("@", -1);
        if (m == null || locked(m) || num(m.mpass) < 2 || p.length < 6 || bus(p[0].trim()) == null) return success(false);
        Row r = new Row();
        r.oid = next(db.whereabouts.stream().flatMap(w -> w.rows.stream()).map(x -> x.oid));
        r.mlog = m.mlog;
        r.time = p[2].matches("\\d{14}") ? p[2] : LocalDateTime.now(HK).format(TS);
        r.wb = String.join("@", java.util.Arrays.copyOfRange(p, 3, p.length - 2)).trim();
        r.lat = g(q, "lat").isEmpty() ? "0" : g(q, "lat");
        r.lng = g(q, "lng").isEmpty() ? "0" : g(q, "lng");
        String entry = p[p.length - 2].matches("\\d{8}") ? p[p.length - 2] : r.time.substring(0, 8);
        Wb w = db.whereabouts.stream().filter(x -> x.id.equals(p[0].trim()) && x.route.equalsIgnoreCase(p[1]) && x.entry.equals(entry)).findFirst().orElse(null);
        if (w == null) {
            w = new Wb();
            w.no = next(db.whereabouts.stream().map(x -> x.no));
            w.id = p[0].trim();
            w.route = p[1].trim();
            w.rtgp = p[p.length - 1].trim();
            w.entry = entry;
            w.rows = new ArrayList<>();
            db.whereabouts.add(w);
        }
        w.rows.add(r);
        w.rows.sort(Comparator.comparing(x -> x.time));
        return success(true);
    }

    private static List<Map<String, Object>> yours(Map<String, String> q) {
        String mlog = g(q, "mlog");
        List<Object[]> mine = new ArrayList<>();
        for (Wb w : db.whereabouts) {
            Row r = w.rows.stream().filter(x -> x.mlog.equals(mlog)).reduce((a, b) -> b).orElse(null);
            if (r != null && bus(w.id) != null) mine.add(new Object[] {w, r});
        }
        mine.sort(Comparator.comparing((Object[] o) -> ((Row) o[1]).time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] o : mine) {
            Wb w = (Wb) o[0]; Row r = (Row) o[1]; Bus b = bus(w.id);
            out.add(row("rows", w.rows.size(), "color", b.colour, "fleet", b.fleet, "regno", b.regno, "cnreg", b.cnreg, "moreg", b.moreg,
                    "depotsch", b.depot + "-" + b.sch, "route", w.route, "wb", r.wb, "adv", b.adv, "time", show(r.time), "no", w.no, "id", b.id));
        }
        return out;
    }

    private static List<Map<String, Object>> delYours(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        if (w == null) return success(false);
        List<Row> gone = w.rows.stream().filter(r -> r.mlog.equals(g(q, "mlog"))).collect(Collectors.toList());
        return success(remove(w, gone));
    }

    private static List<Map<String, Object>> delWb(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        return success(w != null && remove(w, new ArrayList<>(w.rows)));
    }

    private static List<Map<String, Object>> delOid(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        int i = num(g(q, "row")) - 1;
        return success(w != null && i >= 0 && i < w.rows.size() && remove(w, List.of(w.rows.get(i))));
    }

    /** Drops rows of a whereabouts (and it, when none is left), each noted in the deletion list. */
    private static boolean remove(Wb w, List<Row> gone) {
        if (gone.isEmpty()) return false;
        Bus b = bus(w.id);
        for (Row r : gone) {
            Delist d = new Delist();
            d.mlog = r.mlog;
            d.entry = w.entry;
            d.no = w.no;
            d.timereport = show(r.time);
            d.info = (b == null ? w.id : fleetreg(b)) + " @ " + w.route + " - (" + d.timereport + ") " + r.wb;
            d.timedel = LocalDateTime.now(HK).format(SHOW);
            db.delist.add(d);
        }
        w.rows.removeAll(gone);
        if (w.rows.isEmpty()) db.whereabouts.remove(w);
        return true;
    }

    private static List<Map<String, Object>> amend(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        if (w == null) return List.of();
        RouteGroup g = groupOf(w.rtgp);
        String gpc = g == null ? "" : g.bounds.stream().map(b -> b.dest).collect(Collectors.joining("|"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < w.rows.size(); i++) {
            Row r = w.rows.get(i);
            String start = r.wb.contains(" 往 ") ? r.wb.substring(0, r.wb.indexOf(" 往 ")) : r.wb;
            out.add(row("rows", i + 1, "oid", r.oid, "no", w.no, "name", r.mlog, "date", show(r.time), "startext", start, "desc", r.wb, "gpc", gpc));
        }
        return out;
    }

    private static List<Map<String, Object>> confirmWb(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        int i = num(g(q, "row")) - 1;
        if (w == null || i < 0 || i >= w.rows.size() || g(q, "desc").trim().isEmpty()) return success(false);
        w.rows.get(i).wb = g(q, "desc").trim();
        return success(true);
    }

    private static List<Map<String, Object>> combine(Map<String, String> q) {
        Wb a = wb(g(q, "no1")), b = wb(g(q, "no2"));
        if (a == null || b == null || a == b) return success(false);
        a.rows.addAll(b.rows);
        a.rows.sort(Comparator.comparing(x -> x.time));
        db.whereabouts.remove(b);
        return success(true);
    }

    /** Copies whereabouts no "from" (its route and reports) onto the bus "to" (fleet number or id). */
    private static List<Map<String, Object>> copyJid(Map<String, String> q) {
        Wb w = wb(g(q, "from").trim());
        String to = g(q, "to").trim();
        Bus b = db.buses.stream().filter(x -> x.id.equals(to) || x.fleet.equalsIgnoreCase(to)).findFirst().orElse(null);
        if (w == null || b == null || b.id.equals(w.id)) return success(false);
        Wb c = new Wb();
        c.no = next(db.whereabouts.stream().map(x -> x.no));
        c.id = b.id;
        c.route = w.route;
        c.rtgp = w.rtgp;
        c.entry = w.entry;
        c.rows = new ArrayList<>();
        int oid = num(next(db.whereabouts.stream().flatMap(x -> x.rows.stream()).map(x -> x.oid)));
        for (Row r : w.rows) {
            Row n = new Gson().fromJson(new Gson().toJson(r), Row.class);
            n.oid = String.valueOf(oid++);
            c.rows.add(n);
        }
        db.whereabouts.add(c);
        return success(true);
    }

    private static List<Map<String, Object>> approx(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        if (w == null) return List.of();
        LocalDateTime base = LocalDateTime.parse(last(w).time, TS);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Wb x : db.whereabouts) {
            if (!x.route.equalsIgnoreCase(w.route) || !x.entry.equals(w.entry) || bus(x.id) == null) continue;
            for (Row r : x.rows) {
                long d = Duration.between(base, LocalDateTime.parse(r.time, TS)).toMinutes();
                out.add(row("mlog", r.mlog, "fleetreg", fleetreg(bus(x.id)), "route", x.route, "time", show(r.time), "wb", r.wb, "d", d, "lat", r.lat, "lng", r.lng));
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> o) -> Math.abs((Long) o.get("d"))).thenComparing(o -> (Long) o.get("d")));
        return out;
    }

    /** Each located report of a whereabouts, with the route's stops and when that bus should reach those ahead (20 km/h). */
    private static List<Map<String, Object>> etaRecords(Map<String, String> q) {
        Wb w = wb(g(q, "no"));
        if (w == null) return List.of();
        Bus bus = bus(w.id);
        RouteGroup g = groupOf(w.rtgp);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Row> rows = new ArrayList<>(w.rows);
        rows.sort(Comparator.comparing((Row r) -> r.time).reversed());
        for (Row r : rows) {
            double lat = dbl(r.lat), lng = dbl(r.lng);
            if (lat == 0 && lng == 0) continue;
            LocalDateTime t = LocalDateTime.parse(r.time, TS);
            String heading = r.wb.contains(" 往 ") ? r.wb.substring(r.wb.indexOf(" 往 ") + 3) : "";
            List<Map<String, Object>> eta = new ArrayList<>();
            if (g != null) for (Bound b : g.bounds) {
                boolean onIt = !heading.isEmpty() && heading.startsWith(b.dest);
                int from = 0;
                for (int i = 1; i < b.stops.size(); i++)
                    if (metres(lat, lng, b.stops.get(i).lat, b.stops.get(i).lng) < metres(lat, lng, b.stops.get(from).lat, b.stops.get(from).lng)) from = i;
                double run = metres(lat, lng, b.stops.get(from).lat, b.stops.get(from).lng);
                for (int i = 0; i < b.stops.size(); i++) {
                    Stop st = b.stops.get(i), prev = b.stops.get(Math.max(0, i - 1)), next = b.stops.get(Math.min(b.stops.size() - 1, i + 1));
                    if (i > from) run += metres(prev.lat, prev.lng, st.lat, st.lng);
                    String line = (i == 0 ? "" : prev.lng + "," + prev.lat + " ") + st.lng + "," + st.lat;
                    double bear = i == 0 ? bearing(st, next) : bearing(prev, st);
                    eta.add(row("bound", b.bound, "stop", st.name, "line", line, "lat", String.valueOf(st.lat), "lng", String.valueOf(st.lng),
                            "bear", String.valueOf(Math.round(bear)), "dest", b.dest, "seq", i + 1,
                            "eta1", onIt && i >= from ? t.plusMinutes(Math.round(run / 333)).format(DateTimeFormatter.ofPattern("HH:mm:ss")) : "",
                            "eta2", "", "eta3", ""));
                }
            }
            out.add(row("fleetreg", bus == null ? w.id : fleetreg(bus), "rt", w.route, "lat", r.lat, "lng", r.lng,
                    "mode", g == null ? "" : g.mode, "outbound", g == null ? "" : g.bounds.get(0).dest,
                    "inbound", g == null || g.bounds.size() < 2 ? "" : g.bounds.get(1).dest,
                    "des", r.wb + " (" + show(r.time) + ")", "eta", eta));
        }
        return out;
    }

    /** A whole day of a bus (per bus and day matching the route, fleet or registration): "route-lat-lng" per report. */
    private static List<Map<String, Object>> journeys(Map<String, String> q) {
        String word = g(q, "journey").trim();
        if (word.isEmpty()) return List.of();
        Set<String> days = new LinkedHashSet<>();
        for (Wb w : newestFirst(db.whereabouts))
            if (bus(w.id) != null && (w.route.equalsIgnoreCase(word) || matches(bus(w.id), word))) days.add(w.id + "@" + w.entry);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String k : days) {
            String id = k.substring(0, k.indexOf('@')), entry = k.substring(k.indexOf('@') + 1);
            List<String> steps = new ArrayList<>();
            db.whereabouts.stream().filter(w -> w.id.equals(id) && w.entry.equals(entry))
                    .flatMap(w -> w.rows.stream().map(r -> new String[] {r.time, w.route + "-" + r.lat + "-" + r.lng}))
                    .sorted(Comparator.comparing(a -> a[0])).forEach(a -> steps.add(a[1]));
            out.add(row("id", id, "fleetreg", fleetreg(bus(id)), "entry", entry, "details", String.join(",", steps)));
        }
        return out;
    }

    private static List<Map<String, Object>> delists() {
        return db.delist.stream().sorted(Comparator.comparing((Delist d) -> d.timedel).reversed())
                .map(d -> row("mlog", d.mlog, "entry", d.entry, "no", d.no, "info", d.info, "timereport", d.timereport, "timedel", d.timedel))
                .collect(Collectors.toList());
    }

    private static List<Map<String, Object>> report(Map<String, String> q) {
        String mlog = g(q, "mlog"), today = LocalDate.now(HK).format(DAY);
        List<Row> rows = db.whereabouts.stream().flatMap(w -> w.rows.stream()).filter(r -> r.mlog.equals(mlog)).collect(Collectors.toList());
        Member m = member(mlog);
        return List.of(row("today", (int) rows.stream().filter(r -> r.time.startsWith(today)).count(), "total", rows.size(), "mlog", mlog,
                "remarks", m == null ? "" : remarks(m)));
    }

    // ---- trams and light rail ----

    private static List<Map<String, Object>> rails() {
        return db.rails.stream().sorted(Comparator.comparing((Rail r) -> r.time).reversed()).map(r -> row("fleet", r.fleet, "route", r.route,
                "runo", r.runo, "des", r.des, "names", r.names, "lat", r.lat, "lng", r.lng, "vsid", r.vsid)).collect(Collectors.toList());
    }

    /** content "FLEET:ROUTE[:RUN]" from a member (with the right password): a new sighting, or an update of that vehicle's. */
    private static List<Map<String, Object>> addRail(Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        String[] p = g(q, "content").toUpperCase().split(":");
        if (m == null || !m.password.equals(g(q, "mpw")) || locked(m) || p.length < 2 || p[0].trim().isEmpty() || p[1].trim().isEmpty()) return success(false);
        Rail r = db.rails.stream().filter(x -> x.fleet.equals(p[0].trim())).findFirst().orElse(null);
        if (r == null) {
            r = new Rail();
            r.vsid = next(db.rails.stream().map(x -> x.vsid));
            r.fleet = p[0].trim();
            r.runo = "";
            r.names = "";
            db.rails.add(r);
        }
        LocalDateTime now = LocalDateTime.now(HK);
        r.route = p[1].trim();
        if (p.length > 2) r.runo = p[2].trim();
        r.lat = g(q, "lat").isEmpty() ? "0" : g(q, "lat");
        r.lng = g(q, "lng").isEmpty() ? "0" : g(q, "lng");
        r.time = now.format(TS);
        r.des = now.format(SHOW);
        if (!List.of(r.names.split(",")).contains(m.mlog)) r.names += m.mlog + ",";
        return success(true);
    }

    private static List<Map<String, Object>> delRail(Map<String, String> q) {
        String mlog = g(q, "mlog");
        return success(!mlog.isEmpty() && db.rails.removeIf(r -> r.vsid.equals(g(q, "vsid")) && List.of(r.names.split(",")).contains(mlog)));
    }

    // ---- members ----

    private static List<Map<String, Object>> login(Map<String, String> q) {
        Member m = member(g(q, "mlog").trim());
        if (m == null || !m.password.equals(g(q, "password"))) return List.of();
        if (!g(q, "msg").isEmpty()) m.fcm = g(q, "msg");
        return List.of(row("success", "1", "mpass", m.mpass, "remarks", remarks(m)));
    }

    private static List<Map<String, Object>> logout(Map<String, String> q) {
        boolean any = false;
        for (Member m : db.members) if (!g(q, "msg").isEmpty() && g(q, "msg").equals(m.fcm)) { m.fcm = ""; any = true; }
        return success(any);
    }

    private static List<Map<String, Object>> changePw(Map<String, String> q) {
        Member m = member(g(q, "mlog").trim());
        if (m == null || !m.password.equals(g(q, "oldpw")) || g(q, "newpw").isEmpty()) return success(false);
        m.password = g(q, "newpw");
        if (!g(q, "email").trim().isEmpty()) m.email = g(q, "email").trim();
        return success(true);
    }

    private static List<Map<String, Object>> checkmlog(HttpExchange ex, Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        return List.of(row("lock", m == null || locked(m) ? 1 : 0, "ip", ex.getRemoteAddress().getAddress().getHostAddress()));
    }

    private static List<Map<String, Object>> punish(Map<String, String> q) {
        Member m = member(g(q, "name"));
        if (m == null) return success(false);
        String days = g(q, "day").replaceAll("^\\D*(\\d+).*$", "$1");
        m.locked = LocalDate.now(HK).plusDays(days.matches("\\d+") ? num(days) : 1).toString();
        m.reason = g(q, "reason").trim();
        return success(true);
    }

    private static List<Map<String, Object>> subscribe(Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        if (m == null) return success(false);
        for (String id : g(q, "id").split(",")) {
            if (bus(id.trim()) == null) continue;
            db.subscriptions.removeIf(s -> s.mlog.equals(m.mlog) && s.id.equals(id.trim()));
            if (g(q, "action").equals("ADD")) {
                Sub s = new Sub();
                s.mlog = m.mlog;
                s.id = id.trim();
                s.fcm = g(q, "msg");
                db.subscriptions.add(s);
            }
        }
        return success(true);
    }

    private static List<Map<String, Object>> wbOnOff(Map<String, String> q) {
        Member m = member(g(q, "mlog"));
        if (m == null) return success(false);
        m.fcm = g(q, "fcm");
        return success(true);
    }

    private static List<Map<String, Object>> checkins(String gcmid) {
        return db.checkins.stream().filter(c -> !gcmid.isEmpty() && c.gcmid.equals(gcmid)).sorted(Comparator.comparing(c -> c.today))
                .map(c -> row("gcmid", c.gcmid, "today", c.today, "ip", c.ip)).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> checkinNow(HttpExchange ex, Map<String, String> q) {
        String gcmid = g(q, "gcmid"), today = LocalDate.now(HK).toString();
        if (!gcmid.isEmpty() && db.checkins.stream().noneMatch(c -> c.gcmid.equals(gcmid) && c.today.equals(today))) {
            Checkin c = new Checkin();
            c.gcmid = gcmid;
            c.name = g(q, "name").trim();
            c.today = today;
            c.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            db.checkins.add(c);
        }
        return checkins(gcmid);
    }

    /** The login names already taken: members' names and names chosen at check-in. */
    private static List<Map<String, Object>> checkDuplicate(Map<String, String> q) {
        String name = g(q, "name").trim();
        Set<String> taken = new LinkedHashSet<>();
        db.members.stream().filter(m -> m.mlog.equalsIgnoreCase(name)).forEach(m -> taken.add(m.mlog));
        db.checkins.stream().filter(c -> c.name.equalsIgnoreCase(name)).forEach(c -> taken.add(c.name));
        return taken.stream().map(n -> row("mlog", n)).collect(Collectors.toList());
    }

    // ---- helpers ----

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static List<Map<String, Object>> success(boolean ok) {
        return List.of(row("success", ok ? 1 : 0));
    }

    private static String g(Map<String, String> q, String k) {
        return q.getOrDefault(k, "");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String next(java.util.stream.Stream<String> ids) {
        return String.valueOf(ids.mapToInt(CoreApi::num).max().orElse(0) + 1);
    }

    private static LocalDate date(String iso) {
        return LocalDate.parse(iso);
    }

    private static String isoDate(String s) {
        return s.matches("\\d{8}") ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
    }

    private static String show(String ts) {
        return LocalDateTime.parse(ts, TS).format(SHOW);
    }

    private static Bus bus(String id) {
        return db.buses.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    private static Fleet fleet(String p) {
        return db.lists.stream().filter(f -> f.p.equals(p)).findFirst().orElse(null);
    }

    private static Member member(String mlog) {
        return db.members.stream().filter(m -> m.mlog.equals(mlog)).findFirst().orElse(null);
    }

    private static Advert advert(String aid) {
        return db.adverts.stream().filter(a -> a.aid.equals(aid)).findFirst().orElse(null);
    }

    private static Wb wb(String no) {
        return db.whereabouts.stream().filter(w -> w.no.equals(no)).findFirst().orElse(null);
    }

    private static RouteGroup group(String route) {
        return db.routes.stream().filter(r -> r.route.equalsIgnoreCase(route)).findFirst().orElse(null);
    }

    private static RouteGroup groupOf(String rtgp) {
        return db.routes.stream().filter(r -> r.rtgp.equals(rtgp)).findFirst().orElse(null);
    }

    private static boolean active(Bus b) {
        return b.status.equals("-") || b.status.equals("C") || b.status.equals("N");
    }

    private static boolean locked(Member m) {
        return !m.locked.isEmpty() && !date(m.locked).isBefore(LocalDate.now(HK));
    }

    private static String remarks(Member m) {
        return locked(m) ? "帳戶暫停至 " + m.locked + (m.reason.isEmpty() ? "" : " (" + m.reason + ")") : "";
    }

    /** A fleet number or registration holding the word (spaces ignored), or the bus's own route. */
    private static boolean matches(Bus b, String word) {
        String w = word.replace(" ", "").toUpperCase();
        return !w.isEmpty() && (b.fleet.toUpperCase().contains(w) || b.regno.replace(" ", "").toUpperCase().contains(w) || b.route.equalsIgnoreCase(word.trim()));
    }

    private static String fleetreg(Bus b) {
        return b.fleet + " (" + b.regno + ")";
    }

    private static int count(String p) {
        return (int) db.buses.stream().filter(b -> b.p.equals(p)).count();
    }

    private static int reports(Bus b) {
        return wbsOf(b.id).stream().mapToInt(w -> w.rows.size()).sum();
    }

    private static List<Bus> sorted(Predicate<Bus> keep, Comparator<Bus> order) {
        return db.buses.stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    private static List<Wb> wbsOf(String id) {
        return db.whereabouts.stream().filter(w -> w.id.equals(id)).collect(Collectors.toList());
    }

    private static Row last(Wb w) {
        return w.rows.get(w.rows.size() - 1);
    }

    private static Stop last(Bound b) {
        return b.stops.get(b.stops.size() - 1);
    }

    private static Row located(Wb w) {
        for (int i = w.rows.size() - 1; i >= 0; i--) if (dbl(w.rows.get(i).lat) != 0) return w.rows.get(i);
        return null;
    }

    private static List<Wb> newestFirst(List<Wb> list) {
        List<Wb> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((Wb w) -> last(w).time).reversed());
        return out;
    }

    private static Wb latest(String id) {
        List<Wb> ws = newestFirst(wbsOf(id));
        return ws.isEmpty() ? null : ws.get(0);
    }

    /** Each bus's newest whereabouts among those kept, newest first. */
    private static List<Wb> latestPerBus(Predicate<Wb> keep) {
        List<Wb> out = new ArrayList<>();
        for (Bus b : db.buses) newestFirst(wbsOf(b.id)).stream().filter(keep).findFirst().ifPresent(out::add);
        return newestFirst(out);
    }

    /** Average years since first registration, one decimal. */
    private static String age(List<Bus> list) {
        LocalDate today = LocalDate.now(HK);
        double avg = list.stream().filter(b -> !b.first.isEmpty()).mapToDouble(b -> Duration.between(date(b.first).atStartOfDay(), today.atStartOfDay()).toDays() / 365.25)
                .average().orElse(0);
        return String.format(java.util.Locale.ROOT, "%.1f", avg);
    }

    /** Rough area code of a point: 1 Hong Kong Island, 2 Kowloon, 3 New Territories, 4 Lantau. */
    private static String area(double lat, double lng) {
        if (lng < 114.07) return "4";
        if (lat < 22.29) return "1";
        return lat > 22.34 ? "3" : "2";
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double bearing(Stop a, Stop b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lng - a.lng);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        return (deg + 360) % 360;
    }
}
