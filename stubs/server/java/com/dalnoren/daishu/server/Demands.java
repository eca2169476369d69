/*
 * Backend stand-in: service demands, bidders, signing and closing (JOBS.md F1-F7).
 * Tables: demands (status "0" open, "1" signed, "2" closed), demand_bids (a shop's offer on a
 * demand; storeid "0" = a bidder without a shop, uid = the user who placed it), demand_types,
 * demand_banners.
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Demands {
    static final int PAGE_SIZE = 10;
    static final int BID_PAGE_SIZE = 3;

    static void register(StubServer s) {
        s.route("v1/Lunbo/index", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("demand_banners", "type", req.get("type", ""))) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("thumb", row.get("thumb"));
                out.add(banner);
            }
            return Reply.ok(out, null);
        });
        // the platform: everyone's demands of one status
        s.route("v1/MemberTask/getTask", req ->
                Reply.ok(page(req, req.db.where("demands", "status", req.get("status", "0"))), null));
        s.route("v1/MemberTask/getRelease", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            return Reply.ok(page(req, req.db.where("demands", "uid", req.uid(), "status", req.get("status", "0"))), null);
        });
        s.route("v1/MemberTask/getPartake", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("demands", "status", req.get("status", "0"))) {
                if (!req.db.where("demand_bids", "tid", row.get("id"), "uid", req.uid()).isEmpty()) {
                    joined.add(row);
                }
            }
            return Reply.ok(page(req, joined), null);
        });
        s.route("v1/Task/getTaskType", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", req.db.table("demand_types"));
            return Reply.ok(out, null);
        });
        s.route("v1/Task/add", Demands::add);
        s.route("v1/Part/index", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> demand = req.db.find("demands", "id", req.get("id"));
            if (demand == null) {
                return Reply.fail(400, "需求不存在");
            }
            List<Map<String, Object>> bids = req.db.where("demand_bids", "tid", demand.get("id"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> bid : Db.page(bids, req.page(), BID_PAGE_SIZE)) {
                data.add(bidder(req.db, bid));
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("status", Integer.parseInt((String) demand.get("status")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("detail", detail);
            out.put("current_page", req.page());
            out.put("last_page", Math.max(1, (bids.size() + BID_PAGE_SIZE - 1) / BID_PAGE_SIZE));
            out.put("data", data);
            return Reply.ok(out, null);
        });
        s.route("v1/Task/close", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> demand = req.db.find("demands", "id", req.get("id"));
            if (demand == null || !req.uid().equals(demand.get("uid"))) {
                return Reply.fail(400, "需求不存在");
            }
            if (!"0".equals(demand.get("status"))) {
                return Reply.fail(400, "需求已签约或已关闭");
            }
            demand.put("status", "2");
            return Reply.ok("关闭成功", null, null);
        });
        s.route("v1/Part/contract", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> bid = req.db.find("demand_bids", "id", req.get("id"));
            Map<String, Object> demand = bid == null ? null : req.db.find("demands", "id", bid.get("tid"));
            if (demand == null || !req.uid().equals(demand.get("uid"))) {
                return Reply.fail(400, "需求不存在");
            }
            if (!String.valueOf(bid.get("storeid")).equals(req.get("storeid"))) {
                return Reply.fail(400, "商家不存在");
            }
            if (!"0".equals(demand.get("status"))) {
                return Reply.fail(400, "需求已签约或已关闭");
            }
            demand.put("status", "1");
            demand.put("bid", bid.get("id"));
            demand.put("storeid", bid.get("storeid"));
            // the appointment that signing makes starts as accepted (YuYueListActivity tab 1)
            demand.put("bespeak_status", "1");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userid", demand.get("uid"));
            a.put("carid", demand.get("car_info"));
            a.put("storeid", bid.get("storeid"));
            a.put("name", demand.get("name"));
            a.put("phone", demand.get("phone"));
            a.put("content", demand.get("describe"));
            a.put("bespeaktime", demand.get("subscribe_time"));
            Appointments.add(req.db, a, "1");
            return Reply.ok("签约成功", null, null);
        });
    }

    /** TASKADD: the signed-in user publishes a demand for one of their cars. */
    private static Reply add(StubServer.Req req) {
        if (req.user == null) {
            return Reply.notSignedIn();
        }
        Map<String, Object> type = req.db.find("demand_types", "id", req.get("task_type"));
        if (type == null) {
            return Reply.fail(400, "请选择需求类型");
        }
        Map<String, Object> car = null;
        for (Map<String, Object> c : Cars.userCars(req.db, req.uid())) {
            if (c.get("id").equals(req.get("car_info"))) {
                car = c;
            }
        }
        if (car == null) {
            return Reply.fail(400, "请选择车辆信息");
        }
        for (String key : new String[]{"subscribe_time", "name", "phone", "mileage", "address", "describe"}) {
            if (req.get(key, "").isEmpty()) {
                return Reply.fail(400, "请填写完整的需求信息");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", req.uid());
        row.put("task_type", type.get("id"));
        for (String key : new String[]{"subscribe_time", "name", "phone", "mileage", "lat", "lng", "address", "describe"}) {
            row.put(key, req.get(key));
        }
        row.put("budget_money", req.get("budget_money", ""));
        row.put("car_info", car.get("id"));
        row.put("num", "" + car.get("prov_key") + car.get("num"));
        row.put("car_model", car.get("brand") + " " + car.get("series") + " " + car.get("module"));
        row.put("status", "0");
        row.put("bespeak_status", "");
        row.put("addtime", Db.now());
        Map<String, Object> added = req.db.insert("demands", row);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", added.get("id"));
        return Reply.ok("发布成功", out, null);
    }

    /** Newest first, one page, as the list rows (SerMainBean) for the requesting user. */
    private static List<Map<String, Object>> page(StubServer.Req req, List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("id")), Long.parseLong((String) a.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Db.page(sorted, req.page(), PAGE_SIZE)) {
            out.add(item(req, row));
        }
        return out;
    }

    /**
     * state is the demand seen by the requesting user: "1" published by them, "2" they placed a
     * bid on it, "0" anyone else's. status is the demand's own: "0" open, "1" signed, "2" closed.
     */
    private static Map<String, Object> item(StubServer.Req req, Map<String, Object> row) {
        String uid = req.uid();
        String state = "0";
        if (uid != null && uid.equals(row.get("uid"))) {
            state = "1";
        } else if (uid != null && !req.db.where("demand_bids", "tid", row.get("id"), "uid", uid).isEmpty()) {
            state = "2";
        }
        Map<String, Object> publisher = req.db.find("users", "id", row.get("uid"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tid", row.get("id"));
        out.put("state", state);
        out.put("status", row.get("status"));
        out.put("sname", publisher == null ? "" : publisher.get("nickname"));
        out.put("shead_url", publisher == null ? "" : publisher.get("avatar"));
        for (String key : new String[]{"name", "phone", "describe", "budget_money", "subscribe_time", "num", "car_model",
                "mileage", "address", "bespeak_status"}) {
            out.put(key, row.get(key));
        }
        return out;
    }

    /** A bid as ServiceDetailAdapter's row: the shop as member, member.id a number (0 = no shop). */
    private static Map<String, Object> bidder(Db db, Map<String, Object> bid) {
        Map<String, Object> store = db.find("stores", "id", bid.get("storeid"));
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", store == null ? 0L : Long.parseLong((String) store.get("id")));
        member.put("name", store == null ? bid.get("name") : store.get("name"));
        member.put("thumb", store == null ? "" : store.get("thumb"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", bid.get("id"));
        out.put("price", bid.get("price"));
        out.put("content", bid.get("content"));
        out.put("member", member);
        return out;
    }
}
