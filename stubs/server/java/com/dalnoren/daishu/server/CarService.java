/*
 * Backend stand-in: the car service tab: messages, trips, fence, repair mode, authorisation, recharge, instructions (JOBS.md A7-A11, A13-A17).
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CarService {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        // 消息: type 1 control, 2 alarm, 3 safety; optional startTime/endTime (seconds of a day's start, end day included)
        s.route("v1/KulalaMemberCar/getKulalaCarMsg", req -> {
            Map<String, Object> car = activeCar(req);
            if (car == null) {
                return refusal(req);
            }
            long from = Long.parseLong(req.get("startTime", "0"));
            long to = req.get("endTime", "").isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.get("endTime")) + 86400;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : req.db.where("car_messages", "carid", car.get("id"), "type", req.get("type", "1"))) {
                long t = Long.parseLong((String) m.get("addtime"));
                if (t >= from && t < to) {
                    out.add(pick(m, "id", "type", "content", "addtime"));
                }
            }
            out.sort((a, b) -> ((String) b.get("addtime")).compareTo((String) a.get("addtime")));
            return Reply.ok(Db.page(out, req.page(), PAGE_SIZE), null);
        });

        // 轨迹: the default car's trips, newest first
        s.route("v1/KulalaCar/getCartrackList", req -> {
            Map<String, Object> car = activeCar(req);
            if (car == null) {
                return refusal(req);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : req.db.where("car_tracks", "carid", car.get("id"))) {
                out.add(pick(t, "ide", "startTime", "endTime", "startLocation", "endLocation", "miles", "intervalTime", "latlngs"));
            }
            out.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("startTime")), Long.parseLong((String) a.get("startTime"))));
            return Reply.ok(Db.page(out, req.page(), PAGE_SIZE), null);
        });
        s.route("v1/KulalaCar/cartrackDel", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> track = req.db.find("car_tracks", "ide", req.get("ide"));
            if (track == null || ownCar(req, (String) track.get("carid")) == null) {
                return Reply.fail(400, "轨迹不存在");
            }
            req.db.table("car_tracks").remove(track);
            return Reply.ok("删除成功", null, null);
        });

        // 围栏 and 维修模式: recorded on the car's row, so getCarSatus shows them
        s.route("v1/KulalaCar/setFence", req -> {
            Map<String, Object> car = activeCar(req);
            if (car == null) {
                return refusal(req);
            }
            try {
                if (Double.parseDouble(req.get("distance", "")) <= 0) {
                    return Reply.fail(400, "请设置围栏距离");
                }
            } catch (NumberFormatException e) {
                return Reply.fail(400, "请输入数字");
            }
            car.put("is_fence", "1");
            car.put("distance", req.get("distance"));
            car.put("fence_lat", req.get("lat", ""));
            car.put("fence_lng", req.get("lnt", ""));
            return Reply.ok("围栏设置成功", null, null);
        });
        s.route("v1/KulalaCar/cancelFence", req -> {
            Map<String, Object> car = activeCar(req);
            if (car == null) {
                return refusal(req);
            }
            car.put("is_fence", "0");
            car.put("distance", "");
            return Reply.ok("围栏已取消", null, null);
        });
        s.route("v1/KulalaCar/maintenance", req -> {
            Map<String, Object> car = activeCar(req);
            if (car == null) {
                return refusal(req);
            }
            String open = req.get("open", "");
            if (!open.equals("1") && !open.equals("0")) {
                return Reply.fail(400, "参数错误");
            }
            car.put("m_open", open);
            return Reply.ok(open.equals("1") ? "维修模式已开启" : "维修模式已关闭", null, null);
        });

        // 授权: my activated cars, authorise one by phone (RSA-encrypted by the app: kept as received), list, revoke
        s.route("v1/KulalaMemberCar/getActiveCarList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> car : Cars.userCars(req.db, req.uid())) {
                if ("1".equals(car.get("is_active"))) {
                    out.add(pick(car, "id", "prov_key", "num", "endtime"));
                }
            }
            return Reply.ok(out, null);
        });
        s.route("v1/KulalaMemberCar/authoriseCar", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> car = ownCar(req, req.get("carid"));
            if (car == null || !"1".equals(car.get("is_active"))) {
                return Reply.fail(400, "请选择授权车辆");
            }
            if (req.get("phone", "").trim().isEmpty()) {
                return Reply.fail(400, "请输入被授权者的手机号码");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("carid", car.get("id"));
            row.put("userid", req.uid());
            row.put("guest_userid", "");
            row.put("phone", req.get("phone"));
            row.put("addtime", Db.now());
            req.db.insert("car_auths", row);
            return Reply.ok("授权成功", null, null);
        });
        s.route("v1/KulalaMemberCar/getAuthUserList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> auth : req.db.where("car_auths", "userid", req.uid())) {
                Map<String, Object> car = req.db.find("cars", "id", auth.get("carid"));
                if (car == null || !"0".equals(car.get("is_del"))) {
                    continue;
                }
                Map<String, Object> guest = req.db.find("users", "id", auth.get("guest_userid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("carid", auth.get("carid"));
                row.put("header", guest == null ? "" : guest.get("avatar"));
                row.put("logo", car.get("logo"));
                row.put("nickname", guest == null ? "" : guest.get("nickname"));
                row.put("phone", auth.get("phone"));
                row.put("prov_key", car.get("prov_key"));
                row.put("num", car.get("num"));
                out.add(row);
            }
            return Reply.ok(Db.page(out, req.page(), PAGE_SIZE), null);
        });
        s.route("v1/KulalaCar/masterEndlAuth", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> auths = req.db.where("car_auths", "userid", req.uid(), "carid", req.get("carid"));
            if (auths.isEmpty()) {
                return Reply.fail(400, "该车辆没有授权");
            }
            req.db.table("car_auths").removeAll(auths);
            return Reply.ok("召回成功", null, null);
        });

        // 充值: price tiles, an unpaid order for the payment SDK, the order record
        s.route("v1/KulalaPrice/getPriceList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : req.db.table("prices")) {
                out.add(pick(p, "id", "price", "title"));
            }
            return Reply.ok(out, null);
        });
        s.route("v1/KulalaOrderBills/addorder", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> car = ownCar(req, req.get("carid"));
            if (car == null || !"1".equals(car.get("is_active"))) {
                return Reply.fail(400, "请填写充值车辆车牌号");
            }
            Map<String, Object> price = req.db.find("prices", "id", req.get("id"));
            if (price == null) {
                return Reply.fail(400, "请选择充值金额");
            }
            String paytype = req.get("paytype", "");
            if (!paytype.equals("1") && !paytype.equals("2")) {
                return Reply.fail(400, "请选择支付方式");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("userid", req.uid());
            order.put("carid", car.get("id"));
            order.put("price_id", price.get("id"));
            order.put("price", price.get("price"));
            order.put("paytype", paytype);
            order.put("status", "0");
            order.put("addtime", Db.now());
            order = req.db.insert("recharge_orders", order);
            String sn = "DS" + order.get("addtime") + order.get("id");
            order.put("ordersn", sn);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (paytype.equals("1")) {
                reply.put("ordersn", sn);
            } else {
                // 微信: the app reads prepayid, noncestr, timestamp, sign out of ordersn (a=1&b=2 form)
                String pay = "prepayid=wx" + sn + "&noncestr=" + UUID.randomUUID().toString().replace("-", "")
                        + "&timestamp=" + order.get("addtime");
                reply.put("ordersn", pay + "&sign=" + md5(pay));
            }
            return Reply.ok("下单成功", reply, null);
        });
        s.route("v1/KulalaOrderBills/orderRecord", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> orders = new ArrayList<>(req.db.where("recharge_orders", "userid", req.uid()));
            orders.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("addtime")) * 100000 + Long.parseLong((String) b.get("id")),
                    Long.parseLong((String) a.get("addtime")) * 100000 + Long.parseLong((String) a.get("id"))));
            // the list shows addtime as it comes and status joined to the price
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ordersn", o.get("ordersn"));
                row.put("addtime", format.format(new Date(Long.parseLong((String) o.get("addtime")) * 1000)));
                row.put("price", o.get("price") + "元");
                row.put("status", "1".equals(o.get("status")) ? "已支付：" : "待支付：");
                out.add(row);
            }
            return Reply.ok(Db.page(out, req.page(), PAGE_SIZE), null);
        });

        // 使用说明 (INDEXGETS)
        s.route("v1/Instructions/index", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> i : req.db.table("instructions")) {
                out.add(pick(i, "title", "link"));
            }
            return Reply.ok(out, null);
        });
    }

    /** The signed-in user's default car when it is activated, else null (see refusal). */
    private static Map<String, Object> activeCar(StubServer.Req req) {
        if (req.user == null) {
            return null;
        }
        Map<String, Object> car = Cars.defaultCar(req.db, req.uid());
        return car != null && "1".equals(car.get("is_active")) ? car : null;
    }

    private static Reply refusal(StubServer.Req req) {
        if (req.user == null) {
            return Reply.notSignedIn();
        }
        return Cars.defaultCar(req.db, req.uid()) == null ? Reply.fail(400, "请设置默认车辆") : Reply.fail(400, "暂无激活设备");
    }

    /** One of the user's own cars by id, or null. */
    private static Map<String, Object> ownCar(StubServer.Req req, String id) {
        for (Map<String, Object> car : Cars.userCars(req.db, req.uid())) {
            if (car.get("id").equals(id)) {
                return car;
            }
        }
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
