/*
 * Backend stand-in: the signed-in user's cars and the default car's status, which several areas read.
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cars {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        StubServer.Route carList = req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> car : Db.page(userCars(req.db, req.uid()), req.page(), PAGE_SIZE)) {
                // the list's bean reads the car's Bluetooth key as a "buletooth" object
                Map<String, Object> key = new LinkedHashMap<>();
                key.put("bluetoothName", car.get("buletoothName"));
                key.put("blueCarsig", car.get("blueCarsig"));
                Map<String, Object> row = new LinkedHashMap<>(car);
                row.put("buletooth", key);
                rows.add(row);
            }
            return Reply.ok(rows, null);
        };
        s.route("v1/KulalaMemberCar/getCarList", carList);
        s.route("v1/KulalaCar/getCarSatus", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> car = CarControl.usedCar(req.db, req.uid());
            if (car == null) {
                return Reply.fail(400, "请设置默认车辆");
            }
            Map<String, Object> status = new LinkedHashMap<>(car);
            status.put("carId", car.get("id"));
            status.put("is_expires", Long.parseLong((String) car.get("endtime")) < System.currentTimeMillis() / 1000 ? "1" : "0");
            if (!"1".equals(car.get("is_active"))) {
                Map<String, Object> brief = new LinkedHashMap<>();
                for (String key : new String[]{"num", "prov_key", "is_expires"}) {
                    brief.put(key, status.get(key));
                }
                return Reply.fail(400, "暂无激活设备", brief);
            }
            return Reply.ok(status, null);
        });
    }

    /** The user's cars, the default one first. */
    static List<Map<String, Object>> userCars(Db db, String uid) {
        List<Map<String, Object>> cars = new ArrayList<>(db.where("cars", "userid", uid, "is_del", "0"));
        cars.sort((a, b) -> String.valueOf(b.get("is_default")).compareTo(String.valueOf(a.get("is_default"))));
        return cars;
    }

    static Map<String, Object> defaultCar(Db db, String uid) {
        List<Map<String, Object>> cars = db.where("cars", "userid", uid, "is_del", "0", "is_default", "1");
        return cars.isEmpty() ? null : cars.get(0);
    }
}
