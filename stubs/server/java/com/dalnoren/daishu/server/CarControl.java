/*
 * Backend stand-in: car control: status commands, Bluetooth key data, borrow mode and the gesture password (JOBS.md A1-A6, A12).
 * Commands are recorded on the car's row (getCarSatus shows them) and as a control message (car_messages type 1).
 * Borrow mode: a user lent a car (car_auths row with guest_userid or phone of the user) switches to it with
 * masterOrGuest type 2 (the row's in_use "1"); getCarSatus and carControl then act on that car until type 1 or endlAuth.
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CarControl {
    static final String[] DONE = {"", "远程启动成功", "远程熄火成功", "远程设防成功", "远程撤防成功", "尾箱已打开", "寻车指令已执行"};

    static void register(StubServer s) {
        // instruction 1 start (time = run-time step), 2 stop, 3 lock, 4 unlock, 5 trunk, 6 find
        s.route("v1/KulalaCarControl/carControl", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> car = usedCar(req.db, req.uid());
            if (car == null) {
                return Reply.fail(400, "请设置默认车辆");
            }
            if (!"1".equals(car.get("is_active"))) {
                return Reply.fail(400, "暂无激活设备");
            }
            if (Long.parseLong((String) car.get("endtime")) < System.currentTimeMillis() / 1000) {
                return Reply.fail(400, "您的流量不足，请前往充值");
            }
            if ("1".equals(car.get("m_open"))) {
                return Reply.fail(400, "正处于维修模式，不能执行命令！");
            }
            if (!"1".equals(car.get("isOnline"))) {
                return Reply.fail(400, "车辆不在线，无法执行命令");
            }
            int instruction;
            try {
                instruction = Integer.parseInt(req.get("instruction", ""));
            } catch (NumberFormatException e) {
                instruction = 0;
            }
            if (instruction < 1 || instruction > 6) {
                return Reply.fail(400, "指令错误");
            }
            String status = "1";
            String done = DONE[instruction];
            switch (instruction) {
                case 1:
                    car.put("isStart", "1");
                    car.put("startTime", Db.now());
                    car.put("runTime", req.get("time", "0"));
                    break;
                case 2:
                    car.put("isStart", "0");
                    break;
                case 3:
                    car.put("isLock", "1");
                    break;
                case 4:
                    car.put("isLock", "0");
                    break;
                case 5:
                    // the car opens or closes its trunk only when unlocked
                    if ("1".equals(car.get("isLock"))) {
                        status = "0";
                    } else if ("1".equals(car.get("afterBehindOpen"))) {
                        car.put("afterBehindOpen", "0");
                        done = "尾箱已关闭";
                    } else {
                        car.put("afterBehindOpen", "1");
                    }
                    break;
                default:
                    break;
            }
            if ("1".equals(status)) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("carid", car.get("id"));
                msg.put("type", "1");
                msg.put("content", done);
                msg.put("addtime", Db.now());
                req.db.insert("car_messages", msg);
            }
            return Reply.ok("1".equals(status) ? "指令已发送" : "指令执行失败",
                    Collections.singletonMap("result", Collections.singletonMap("status", status)), null);
        });

        // borrow mode: type 2 use the car lent to me, 1 back to my own car
        s.route("v1/KulalaMemberCar/masterOrGuest", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            String type = req.get("type", "");
            List<Map<String, Object>> lent = lentTo(req.db, req.user);
            if ("2".equals(type)) {
                if (lent.isEmpty()) {
                    return Reply.fail(400, "暂无借用车辆");
                }
                for (Map<String, Object> auth : lent) {
                    auth.put("in_use", "0");
                }
                lent.get(lent.size() - 1).put("in_use", "1");
                return Reply.ok("借车模式已打开", null, null);
            }
            if ("1".equals(type)) {
                for (Map<String, Object> auth : lent) {
                    auth.put("in_use", "0");
                }
                return Reply.ok("借车模式已关闭", null, null);
            }
            return Reply.fail(400, "参数错误");
        });

        // return the borrowed car: the authorisation ends
        s.route("v1/KulalaCar/endlAuth", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> lent = lentTo(req.db, req.user);
            if (lent.isEmpty()) {
                return Reply.fail(400, "暂无借用车辆");
            }
            req.db.table("car_auths").removeAll(lent);
            return Reply.ok("还车成功", null, null);
        });

        // pwd "0" reads, "cancel" removes (msg "cancel"), anything else is the new pattern (dot ids 0-8)
        s.route("v1/KulalaMemberCar/getOrSetkulalaGraphicsPwd", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            String pwd = req.get("pwd", "");
            String msg = "成功";
            if ("cancel".equals(pwd)) {
                req.user.put("graphics_pwd", "");
                msg = "cancel";
            } else if (!"0".equals(pwd)) {
                if (!pwd.matches("[0-8]+")) {
                    return Reply.fail(400, "手势密码格式错误");
                }
                req.user.put("graphics_pwd", pwd);
                msg = "设置成功";
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pwd", req.user.get("graphics_pwd") == null ? "" : req.user.get("graphics_pwd"));
            info.put("phone", req.user.get("phone"));
            info.put("header", req.user.get("avatar"));
            return Reply.ok(msg, info, null);
        });
    }

    /** Authorisations that lend a car to this user. */
    static List<Map<String, Object>> lentTo(Db db, Map<String, Object> user) {
        List<Map<String, Object>> out = db.where("car_auths", "guest_userid", user.get("id"));
        for (Map<String, Object> auth : db.where("car_auths", "phone", user.get("phone"))) {
            if (!out.contains(auth)) {
                out.add(auth);
            }
        }
        return out;
    }

    /** The car the user controls: the borrowed one in borrow mode, else the default car. */
    static Map<String, Object> usedCar(Db db, String uid) {
        Map<String, Object> user = db.find("users", "id", uid);
        for (Map<String, Object> auth : lentTo(db, user)) {
            if ("1".equals(auth.get("in_use"))) {
                return db.find("cars", "id", auth.get("carid"));
            }
        }
        return Cars.defaultCar(db, uid);
    }
}
