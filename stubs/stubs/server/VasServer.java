package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.ServerStandIn.OK;
import static stubs.server.ServerStandIn.fail;
import static stubs.server.ServerStandIn.ok;
import static stubs.server.ServerStandIn.parseLong;
import static stubs.server.ServerStandIn.r;

/**
 * Stand-in for the value-added (cloud storage) server, part of ServerStandIn: keeps each device's cloud plan,
 * recorded clips, events (alarms, with a picture) and which cloud messages were read, and serves the clip and
 * picture files at url() + "cloud/...". Two clients ask it: the P2P app's "vas/ja/..." paths (answers
 * {error_code, data}; 10903001 no plan, 10908103 no recording) and the IoT SDK's HTTP proxy, whose requests
 * name "/vas/..." paths (answers {code, msg, data}; 10010 no recording). Lists answer only for devices with a
 * plan. Times are kept in ms; the P2P paths take days in ms and ranges in seconds, the IoT paths seconds.
 */
class VasServer {
    static final String NO_PLAN = "10903001", NO_RECORD = "10908103", IOT_NO_RECORD = "10010";
    static final long DAY = 86400000L, PLAN_DAYS = 30;
    final ServerStandIn server;
    final Map<String, Long> plans = new HashMap<>(); // device id -> end of its plan (ms)
    final List<Item> clips = new ArrayList<>();
    final List<Item> events = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>(); // "cloud/clip/1.mp4" -> bytes
    final Set<Long> read = new HashSet<>(); // cloud messages read (their event ids)
    long nextId = 1;

    /** A clip recorded from start to end (ms), or an alarm event at start of a type (the IoT alarm type bits, or the P2P
     * event type); file: the clip, or the event's picture ("": none). */
    static class Item {
        final long id, start, end;
        final int type;
        final String device, file;

        Item(long id, String device, int type, long start, long end, String file) {
            this.id = id;
            this.device = device;
            this.type = type;
            this.start = start;
            this.end = end;
            this.file = file;
        }
    }

    VasServer(ServerStandIn server) {
        this.server = server;
    }

    void reset() {
        plans.clear();
        clips.clear();
        events.clear();
        files.clear();
        read.clear();
    }

    boolean paid(String device) {
        Long end = plans.get(device);
        return end != null && end > System.currentTimeMillis();
    }

    void setPlan(String device, long days) {
        if (days > 0) plans.put(device, System.currentTimeMillis() + days * DAY); else plans.remove(device);
    }

    String file(String kind, long id, String ext, byte[] bytes) {
        String name = "cloud/" + kind + "/" + id + "." + ext;
        files.put(name, bytes);
        return name;
    }

    Item addClip(String device, long start, long end, byte[] video) {
        long id = nextId++;
        Item c = new Item(id, device, 0, start, end, file("clip", id, "mp4", video));
        clips.add(c);
        return c;
    }

    Item addEvent(String device, int type, long time, byte[] picture) {
        long id = nextId++;
        Item e = new Item(id, device, type, time, time, picture == null ? "" : file("pic", id, "jpg", picture));
        events.add(e);
        events.sort((a, b) -> Long.compare(a.start, b.start));
        return e;
    }

    /** The clip recorded at the time (ms), or null. */
    Item clipAt(String device, long time) {
        for (Item c : clips) if (c.device.equals(device) && c.start <= time && time <= c.end) return c;
        return null;
    }

    long eventEnd(Item e) {
        Item c = clipAt(e.device, e.start);
        return c == null ? e.start : c.end;
    }

    Item event(String device, String id) {
        for (Item e : events) if (e.device.equals(device) && String.valueOf(e.id).equals(id)) return e;
        return null;
    }

    List<Item> clips(String device, long from, long to) {
        List<Item> list = new ArrayList<>();
        for (Item c : clips) if (c.device.equals(device) && c.end >= from && c.start <= to) list.add(c);
        return list;
    }

    List<Item> events(String device, long from, long to) {
        List<Item> list = new ArrayList<>();
        for (Item e : events) if (e.device.equals(device) && e.start >= from && e.start <= to) list.add(e);
        return list;
    }

    /** The local day starts (ms) that hold a clip (or an event), ascending; offset is the phone's zone in seconds. */
    List<Long> days(String device, boolean ofEvents, long offset) {
        Set<Long> days = new java.util.TreeSet<>();
        if (ofEvents) {
            for (Item e : events) if (e.device.equals(device)) days.add(dayStart(e.start, offset));
        } else {
            for (Item c : clips) if (c.device.equals(device)) for (long d = dayStart(c.start, offset); d <= c.end; d += DAY) days.add(d);
        }
        return new ArrayList<>(days);
    }

    static long dayStart(long time, long offsetSeconds) {
        return Math.floorDiv(time + offsetSeconds * 1000, DAY) * DAY - offsetSeconds * 1000;
    }

    String url(String file) {
        return file.isEmpty() ? "" : server.url() + file;
    }

    /** A cloud message (VasCloudAlarmResult) of an event. */
    Map<String, Object> message(Item e) {
        Map<String, Object> m = new LinkedHashMap<>();
        ServerStandIn.Device d = server.devices.get(e.device);
        m.put("fid", String.valueOf(e.id));
        m.put("fsourceid", e.device);
        m.put("fname", d == null ? e.device : d.remark);
        m.put("ftime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.start)));
        m.put("ftype", String.valueOf(e.type));
        m.put("fsubtag", String.valueOf(e.type));
        m.put("fread", read.contains(e.id) ? "1" : "0");
        m.put("fpic", e.file.isEmpty() ? new ArrayList<>() : List.of(url(e.file)));
        m.put("fpicnum", e.file.isEmpty() ? "0" : "1");
        Item c = clipAt(e.device, e.start);
        m.put("furl", c == null ? "" : url(c.file));
        return m;
    }

    /** The P2P app's "vas/ja/..." paths, for a logged-in account; null when the path is not one of them. */
    Object ja(String path, Map<String, String> p, ServerStandIn.Account me) {
        String dev = p.getOrDefault("device_id", p.getOrDefault("deviceId", ""));
        long offset = parseLong(p.get("timezone"));
        switch (path) {
            case "vas/ja/v1/vas/package/deviceown": { // device_id: "id1,id2,"
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : dev.split(",")) {
                    if (id.isEmpty() || !server.sees(me, server.devices.get(id))) continue;
                    list.add(Map.of("device_id", id, "p_storage", paid(id) ? String.valueOf(plans.get(id)) : "", "p_alert", "",
                            "p_live", "", "p_tel", "", "vssflag", paid(id) ? "1" : "0"));
                }
                return r(OK, "data", Map.of("fcouponid", "", "devices_packages", list));
            }
            case "vas/ja/v1/vas/msg/list": { // msgid: the last message the app holds ("" or 0 for the newest)
                long before = parseLong(p.get("msgid"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = events.size() - 1; i >= 0 && list.size() < 20; i--) {
                    Item e = events.get(i);
                    if ((before <= 0 || e.id < before) && paid(e.device) && server.sees(me, server.devices.get(e.device))) list.add(message(e));
                }
                return r(OK, "data", list);
            }
            case "vas/ja/v1/vas/msg/detail":
            case "vas/ja/v1/vas/msg/delete": {
                String id = p.getOrDefault("msgid", p.getOrDefault("msgItem", ""));
                for (Item e : events) {
                    if (!String.valueOf(e.id).equals(id) || !server.sees(me, server.devices.get(e.device))) continue;
                    if (path.endsWith("delete")) {
                        events.remove(e);
                        return r(OK);
                    }
                    read.add(e.id);
                    return r(OK, "data", message(e));
                }
                return r(NO_RECORD);
            }
            case "vas/ja/v1/vas/msg/deleteall":
                events.removeIf(e -> server.sees(me, server.devices.get(e.device)));
                return r(OK);
            case "vas/ja/v2/vas/coupon/receivefirstbindcoupon": // billing stays unpaid: no free plan
                return r(NO_PLAN);
            case "vas/ja/v2/vas/banner/getbannerlist":
                return r(OK, "data", Map.of("DEVB", new ArrayList<>()));
            case "vas/ja/v2/vas/device/support": // devices: [{deviceId, deviceName, versionCode: the device type}]
            case "vas/ja/v2/vas/ai/getdeviceaisupportitem": { // the entries whose type supports cloud storage (AI)
                boolean ai = path.endsWith("item");
                List<Object> supported = new ArrayList<>();
                for (JsonElement e : array(p.get("devices"))) {
                    JsonElement type = e.isJsonObject() ? e.getAsJsonObject().get("versionCode") : null;
                    boolean[] support = type == null || type.isJsonNull() ? null : server.typeSupport.get(type.getAsString());
                    if (support != null && support[ai ? 1 : 0]) supported.add(e);
                }
                return r(OK, "data", ai ? supported : Map.of("devices", supported));
            }
            default:
        }
        if (!path.matches("vas/ja/v1/vas/(service/getexpiringservicedetail|video/.*)|vas/ja/v2/vas/app/event/.*")) return null;
        if (!server.sees(me, server.devices.get(dev)) || !paid(dev)) return r(NO_PLAN);
        switch (path) {
            case "vas/ja/v1/vas/service/getexpiringservicedetail":
                return r(OK, "data", Map.of("renewed", 1, "endDate", plans.get(dev)));
            case "vas/ja/v1/vas/video/list":
            case "vas/ja/v1/vas/video/eventlist": {
                boolean ofEvents = path.endsWith("eventlist");
                List<Map<String, Object>> list = new ArrayList<>();
                for (long day : days(dev, ofEvents, offset)) list.add(Map.of("dateTime", day, ofEvents ? "eventExist" : "playable", true));
                return r(OK, "data", list);
            }
            case "vas/ja/v1/vas/video/play": { // date: the day's start (ms)
                long day = parseLong(p.get("date"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Item c : clips(dev, day, day + DAY - 1)) list.add(Map.of("starttime", c.start, "endtime", c.end, "url", url(c.file)));
                return r(OK, "data", list);
            }
            case "vas/ja/v1/vas/video/downloadurl": { // begin, end in seconds: the first clip recorded in the range
                List<Item> in = clips(dev, parseLong(p.get("begin")) * 1000, parseLong(p.get("end")) * 1000 + 999);
                return in.isEmpty() ? r(NO_RECORD) : r(OK, "data", url(in.get(0).file));
            }
            case "vas/ja/v2/vas/app/event/list": { // startTime, endTime in seconds; lastId: the last event the app holds
                long last = parseLong(p.get("lastId"));
                int size = (int) Math.max(1, parseLong(p.getOrDefault("size", "200")));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Item e : events(dev, parseLong(p.get("startTime")) * 1000, parseLong(p.get("endTime")) * 1000 + 999)) {
                    if (e.id <= last || list.size() >= size) continue;
                    Map<String, Object> m = new LinkedHashMap<>(Map.of("id", String.valueOf(e.id), "alarmId", String.valueOf(e.id),
                            "eventType", String.valueOf(e.type), "fileType", clipAt(dev, e.start) == null ? "0" : "1",
                            "alarmTime", String.valueOf(e.start / 1000), "startTime", String.valueOf(e.start / 1000)));
                    m.put("endTime", String.valueOf(eventEnd(e) / 1000));
                    m.put("imgurlSuffix", e.file.replaceFirst("^cloud/pic/", ""));
                    m.put("thumbnailSuffix", e.file.replaceFirst("^cloud/pic/", ""));
                    list.add(m);
                }
                return r(OK, "data", Map.of("imgurlPrefix", server.url() + "cloud/pic/", "list", list));
            }
            case "vas/ja/v2/vas/app/event/play": {
                Item e = event(dev, p.get("alarmId"));
                Item c = e == null ? null : clipAt(dev, e.start);
                return c == null ? r(NO_RECORD) : r(OK, "data", url(c.file));
            }
            case "vas/ja/v2/vas/app/event/delete": // ids: "id1,id2"
                for (String id : p.getOrDefault("ids", "").split(",")) events.remove(event(dev, id));
                return r(OK);
            default:
                return 404;
        }
    }

    /** The IoT SDK's proxied cloud requests ("/vas/..."), by device: the SDK's link stands for the account. */
    Object proxied(String path, Map<String, String> p) {
        String dev = p.getOrDefault("did", p.getOrDefault("devId", ""));
        boolean paid = paid(dev);
        if (path.equals("vas/service/status")) {
            long end = paid ? plans.get(dev) / 1000 : 0;
            return ok(Map.of("status", paid ? 0 : 1, "startTime", paid ? end - PLAN_DAYS * 86400 : 0, "endTime", end,
                    "curOrderStorageDays", paid ? PLAN_DAYS : 0, "curOrderStartTime", paid ? end - PLAN_DAYS * 86400 : 0, "curOrderEndTime", end));
        }
        if (path.equals("vas/event/info")) { // the event an alarm push names: kept with its picture, plan or not
            Item e = event(dev, p.get("eventId"));
            if (e == null) return fail(IOT_NO_RECORD);
            return ok(Map.of("alarmId", String.valueOf(e.id), "deviceId", parseLong(dev), "alarmType", e.type,
                    "firstAlarmType", e.type, "startTime", e.start / 1000, "endTime", eventEnd(e) / 1000, "imgUrl", url(e.file)));
        }
        if (!paid) return fail(NO_PLAN);
        long from = parseLong(p.get("startTime")) * 1000, to = parseLong(p.get("endTime")) * 1000 + 999;
        switch (path) {
            case "vas/playback/date": // dateType: the phone's zone offset in seconds; days in seconds
            case "vas/event/date": {
                List<Long> days = new ArrayList<>();
                for (long day : days(dev, path.startsWith("vas/event"), parseLong(p.get("dateType")))) days.add(day / 1000);
                return ok(Map.of("list", days));
            }
            case "vas/playback/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Item c : clips(dev, from, to)) list.add(Map.of("start", c.start / 1000, "end", c.end / 1000));
                return ok(list);
            }
            case "vas/playback/address": { // timestamp: the second to play from
                List<Item> at = clips(dev, parseLong(p.get("timestamp")) * 1000, parseLong(p.get("timestamp")) * 1000 + 999);
                if (at.isEmpty()) return fail(IOT_NO_RECORD);
                Item c = at.get(0);
                return ok(Map.of("startTime", c.start / 1000, "endTime", c.end / 1000, "endflag", true, "url", url(c.file)));
            }
            case "vas/event/list": // pageIndex from 0 of pageSize; eventType (or order) naming an event: the ones after it
            case "vas/event/completelist": {
                List<Item> found = events(dev, from, to);
                String after = p.getOrDefault("eventType", p.getOrDefault("order", ""));
                Item cursor = event(dev, after);
                if (cursor != null) found = found.subList(found.indexOf(cursor) + 1, found.size());
                List<Integer> types = new ArrayList<>();
                for (JsonElement t : array(p.get("eventTypes"))) if (t.getAsInt() != 0) types.add(t.getAsInt());
                found.removeIf(e -> !types.isEmpty() && types.stream().noneMatch(t -> (e.type & t) != 0)); // alarm type bits
                int size = path.endsWith("completelist") ? found.size() : (int) Math.max(1, parseLong(p.get("pageSize")));
                int first = path.endsWith("completelist") ? 0 : (int) Math.min(found.size(), parseLong(p.get("pageIndex")) * size);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Item e : found.subList(first, Math.min(found.size(), first + size))) {
                    String pic = e.file.replaceFirst("^cloud/pic/", "");
                    Map<String, Object> m = new LinkedHashMap<>(Map.of("alarmId", String.valueOf(e.id), "alarmType", e.type,
                            "firstAlarmType", e.type, "startTime", e.start / 1000, "endTime", eventEnd(e) / 1000, "imgUrlSuffix", pic));
                    m.putAll(Map.of("s", e.start / 1000, "e", eventEnd(e) / 1000, "t", e.type)); // the time list's form
                    list.add(m);
                }
                return ok(Map.of("pageEnd", first + size >= found.size(), "imgUrlPrefix", server.url() + "cloud/pic/",
                        "thumbUrlSuffix", "", "validVideoStartTime", System.currentTimeMillis() / 1000 - PLAN_DAYS * 86400, "list", list));
            }
            case "vas/event/delete":
                for (JsonElement id : array(p.get("eventIds"))) events.remove(event(dev, id.getAsString()));
                return ok(null);
            case "vas/event/stainfo": { // date "yyyy-MM-dd": for each alarm type bit, 1 when an event of the day has it
                long day;
                try {
                    day = new SimpleDateFormat("yyyy-MM-dd").parse(p.getOrDefault("date", "")).getTime();
                } catch (java.text.ParseException e) {
                    return fail(ServerStandIn.WRONG_PWD);
                }
                int bits = 0;
                for (Item e : events(dev, day, day + DAY - 1)) bits |= e.type;
                Map<String, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < 32; i++) m.put("bit" + i, (bits >>> i) & 1);
                return ok(m);
            }
            default:
                return 404;
        }
    }

    static Iterable<JsonElement> array(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
