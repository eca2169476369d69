/*
 * Backend stand-in: appointments, nearby shops, store and gas-station search (JOBS.md D1-D6, E1-E4).
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;
import com.dalnoren.daishu.server.StubServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Appointments {
    static final int PAGE_SIZE = 10;
    private static final String TIME = "yyyy-MM-dd HH:mm";

    static void register(StubServer s) {
        // GET_REPAIR_STORE (lat, lng, page, [service_type], [joinid]) and the booking's shop choice
        // (page, lat, lng, service_type): shops nearest first, "juli" in km
        s.route("v1/store/getlist", req -> {
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> store : req.db.table("stores")) {
                String joinid = req.get("joinid", "");
                if (offers(store, req.get("service_type", "")) && (joinid.isEmpty() || joinid.equals(store.get("joinid")))) {
                    shops.add(store);
                }
            }
            return Reply.ok(Db.page(near(req, shops, "juli"), req.page(), PAGE_SIZE), null);
        });
        // service types, as a paginated object with a data array
        s.route("v1/Service/getAll", req -> {
            List<Map<String, Object>> types = req.db.table("service_types");
            int per = 15;
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", String.valueOf(types.size()));
            page.put("per_page", String.valueOf(per));
            page.put("current_page", String.valueOf(req.page()));
            page.put("last_page", String.valueOf(Math.max(1, (types.size() + per - 1) / per)));
            page.put("data", Db.page(types, req.page(), per));
            return Reply.ok(page, null);
        });
        // shop types: joinid and its title
        s.route("v1/store/getJoinType", req -> Reply.ok(req.db.table("join_types"), null));
        // the after-sales / rescue line nearest to the place sent
        s.route("v1/member/rescue_phone", req -> {
            List<Map<String, Object>> lines = near(req, req.db.table("rescue_lines"), "distance");
            if (lines.isEmpty() || ((String) lines.get(0).get("distance")).isEmpty()) {
                return Reply.fail(400, "无法获取您所在地区的售后电话");
            }
            Map<String, Object> phone = new LinkedHashMap<>();
            phone.put("phone", lines.get(0).get("phone"));
            return Reply.ok(phone, null);
        });
        // store search: key in name or address, nearest first
        s.route("v1/search/getStoreList", req -> Reply.ok(Db.page(
                near(req, matching(req.db.table("stores"), req.get("key", "")), "distance"), req.page(), PAGE_SIZE), null));
        // discount gas stations: key in name or address, nearest first
        s.route("v1/search/getGasStationList", req -> Reply.ok(Db.page(
                near(req, matching(req.db.table("gas_stations"), req.get("key", "")), "distance"), req.page(), PAGE_SIZE), null));

        s.route("v1/Bespeak/add_loans", Appointments::book);
        // my appointments by tab: 0 未接单, 1 已接单, 2 待付款, 3 已完成, 4 已拒绝; newest first
        s.route("v1/Bespeak/get_bespeak_list", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : req.db.where("appointments", "userid", req.uid(), "is_del", "0")) {
                if (inTab(a, req.get("status", "0"))) {
                    rows.add(0, withStore(req.db, a));
                }
            }
            return Reply.ok(Db.page(rows, req.page(), PAGE_SIZE), null);
        });
        // cancels a pending appointment, deletes a refused one
        s.route("v1/Bespeak/cancel", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> a = mine(req);
            if (a == null) {
                return Reply.fail(400, "预约不存在");
            }
            if ("0".equals(a.get("status"))) {
                a.put("status", "-1"); // cancelled: in no tab
                return Reply.ok("取消成功", null, null);
            }
            if ("2".equals(a.get("status"))) {
                a.put("is_del", "1");
                return Reply.ok("删除成功", null, null);
            }
            return Reply.fail(400, "该预约不能取消");
        });
        // one appointment with its repair order and store
        s.route("v1/OrderRepair/details", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> a = mine(req);
            return a == null ? Reply.fail(400, "订单不存在") : Reply.ok(withStore(req.db, a), null);
        });
    }

    private static Reply book(Req req) {
        if (req.user == null) {
            return Reply.notSignedIn();
        }
        for (String key : new String[]{"carid", "name", "phone", "content", "storeid", "bespeaktime", "service_type"}) {
            if (req.get(key, "").isEmpty()) {
                return Reply.fail(400, "请填写所有信息后再次预约");
            }
        }
        if (!req.get("phone").matches("1\\d{10}")) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (req.db.where("cars", "id", req.get("carid"), "userid", req.uid(), "is_del", "0").isEmpty()) {
            return Reply.fail(400, "车辆不存在");
        }
        Map<String, Object> store = req.db.find("stores", "id", req.get("storeid"));
        if (store == null) {
            return Reply.fail(400, "门店不存在");
        }
        if (!offers(store, req.get("service_type"))) {
            return Reply.fail(400, "该门店不提供此服务");
        }
        Date time;
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.CHINA);
            format.setLenient(false);
            time = format.parse(req.get("bespeaktime"));
        } catch (ParseException e) {
            return Reply.fail(400, "预约时间格式不正确");
        }
        if (time.getTime() < System.currentTimeMillis() / 60000 * 60000) {
            return Reply.fail(400, "预约时间已过，请重新选择");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userid", req.uid());
        for (String key : new String[]{"carid", "storeid", "service_type", "name", "phone", "content", "bespeaktime"}) {
            a.put(key, req.get(key));
        }
        return Reply.ok("预约成功", add(req.db, a, "0"), null);
    }

    /** Books the appointment in the given status, with its code and order number, unpaid. */
    static Map<String, Object> add(Db db, Map<String, Object> a, String status) {
        a.put("status", status);
        a.put("payment", "0");
        a.put("code", String.valueOf(100000 + new Random().nextInt(900000)));
        for (String key : new String[]{"bespeakordersn", "orderid", "ordersn", "description", "totalprice", "price", "paytime"}) {
            a.put(key, "");
        }
        a.put("addtime", new SimpleDateFormat(TIME, Locale.CHINA).format(new Date()));
        a.put("is_del", "0");
        a = db.insert("appointments", a);
        a.put("bespeakordersn", "YY" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format("%04d", Integer.parseInt((String) a.get("id"))));
        return a;
    }

    private static boolean inTab(Map<String, Object> a, String tab) {
        Object status = a.get("status");
        boolean paid = "1".equals(a.get("payment"));
        switch (tab) {
            case "0":
                return "0".equals(status);
            case "1":
                return "1".equals(status);
            case "2":
                return "3".equals(status) && !paid;
            case "3":
                return "3".equals(status) && paid;
            case "4":
                return "2".equals(status);
            default:
                return false;
        }
    }

    /** The signed-in user's appointment named by the id parameter (not deleted). */
    private static Map<String, Object> mine(Req req) {
        List<Map<String, Object>> found = req.db.where("appointments", "id", req.get("id"), "userid", req.uid(), "is_del", "0");
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> withStore(Db db, Map<String, Object> a) {
        Map<String, Object> row = new LinkedHashMap<>(a);
        Map<String, Object> store = db.find("stores", "id", a.get("storeid"));
        row.put("storeimg", store == null ? "" : store.get("thumb"));
        row.put("storename", store == null ? "" : store.get("name"));
        row.put("storephone", store == null ? "" : store.get("phone"));
        row.put("storeaddress", store == null ? "" : store.get("address"));
        return row;
    }

    /** Whether the shop's service_type list holds the type (an empty type matches every shop). */
    private static boolean offers(Map<String, Object> store, String type) {
        return type.isEmpty() || Arrays.asList(String.valueOf(store.get("service_type")).split(",")).contains(type);
    }

    private static List<Map<String, Object>> matching(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("name")).contains(key) || String.valueOf(row.get("address")).contains(key)) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    /**
     * Copies of the rows with their distance (km, two decimals) from the request's lat/lng under
     * the given key, nearest first; without a usable place, in table order with an empty distance.
     */
    private static List<Map<String, Object>> near(Req req, List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = copies(rows);
        double lat, lng;
        try {
            lat = Double.parseDouble(req.get("lat", ""));
            lng = Double.parseDouble(req.get("lng", ""));
        } catch (NumberFormatException e) {
            for (Map<String, Object> row : out) {
                row.put(key, "");
            }
            return out;
        }
        final Map<Map<String, Object>, Double> km = new IdentityHashMap<>();
        for (Map<String, Object> row : out) {
            double d = distance(lat, lng, Double.parseDouble((String) row.get("lat")), Double.parseDouble((String) row.get("lng")));
            km.put(row, d);
            row.put(key, String.format(Locale.US, "%.2f", d));
        }
        out.sort((a, b) -> Double.compare(km.get(a), km.get(b)));
        return out;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
