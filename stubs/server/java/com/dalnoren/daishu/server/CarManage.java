/*
 * Backend stand-in: car management: add, edit, default, delete, activation, Bluetooth binding (JOBS.md B1-B8).
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;
import com.dalnoren.daishu.server.StubServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CarManage {
    /** Fields a form may send as they are (besides plate, brand, series, model). */
    private static final String[] FORM_FIELDS = {"car_code", "engine", "engine_displacement", "make_time", "road_time",
            "mileage", "reg_time", "insurance", "insurance_time", "insurance_start", "insurance_num", "insurance_city",
            "user_name", "user_card", "transfer"};
    /** A car's status fields before its device reports anything. */
    private static final String[] STATUS_FIELDS = {"isStart", "isOnline", "lightOpen", "leftFrontOpen", "rightFrontOpen",
            "leftBehindOpen", "rightBehindOpen", "afterBehindOpen", "leftFrontWindowOpen", "rightFrontWindowOpen",
            "leftBehindWindowOpen", "rightBehindWindowOpen", "skyWindowOpen", "isGpsOpen", "startTime", "is_fence", "m_open"};
    private static final long YEAR = 365L * 24 * 3600;

    static void register(StubServer s) {
        s.route("v1/KulalaCar/getBrands", req -> Reply.ok(names(req.db.table("car_brands")), null));
        s.route("v1/KulalaCar/getSeries", req -> Reply.ok(names(req.db.where("car_series", "brand_id", req.get("id", ""))), null));
        s.route("v1/KulalaCar/getModels", req -> Reply.ok(names(req.db.where("car_models", "series_id", req.get("id", ""))), null));
        s.route("v1/Insurance/companyList", req -> Reply.ok(names(req.db.table("insurers")), null));

        // ADDKULALA and the old form's add: plate, brand/series/model ids, and the full form's optional fields
        s.route("v1/KulalaMemberCar/add", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> car = new LinkedHashMap<>();
            Reply refused = fill(req, car);
            if (refused != null) {
                return refused;
            }
            for (String key : FORM_FIELDS) {
                car.putIfAbsent(key, "");
            }
            car.put("transfer", req.get("transfer", "0"));
            car.put("userid", req.uid());
            car.put("is_del", "0");
            car.put("is_default", Cars.userCars(req.db, req.uid()).isEmpty() ? "1" : "0");
            car.put("is_active", "0");
            car.put("is_buletooth", "0");
            car.put("addtime", Db.now());
            car.put("createTime", Db.now());
            car.put("endtime", "0");
            car.put("buletoothName", "");
            car.put("blueCarsig", "");
            for (String key : STATUS_FIELDS) {
                car.put(key, "0");
            }
            car.put("isLock", "1");
            for (String key : new String[]{"gps", "gpsTime", "voltage", "remainOil", "miles", "speed", "distance"}) {
                car.put(key, "");
            }
            Map<String, Object> row = req.db.insert("cars", car);
            return Reply.ok("添加成功", row.get("id"), null);
        });
        s.route("v1/KulalaMemberCar/update", req -> {
            Map<String, Object> car = userCar(req, req.get("carid"));
            Map<String, Object> changed = new LinkedHashMap<>(car);
            Reply refused = fill(req, changed);
            if (refused != null) {
                return refused;
            }
            car.putAll(changed);
            return Reply.ok("修改成功", car.get("id"), null);
        });
        s.route("v1/KulalaMemberCar/setDefault", req -> {
            Map<String, Object> car = userCar(req, req.get("carId"));
            for (Map<String, Object> other : Cars.userCars(req.db, req.uid())) {
                other.put("is_default", "0");
            }
            car.put("is_default", "1");
            return Reply.ok("设置默认车辆成功", null, null);
        });
        s.route("v1/KulalaMemberCar/delete", req -> {
            Map<String, Object> car = userCar(req, req.get("id"));
            if ("1".equals(car.get("is_active"))) {
                return Reply.fail(400, "车辆已经激活，不能删除！");
            }
            car.put("is_del", "1");
            car.put("is_default", "0");
            // the app shows this message followed by "删除成功"
            return Reply.ok("" + car.get("prov_key") + car.get("num"), null, null);
        });

        // activation: the car takes the device whose code was typed or scanned
        s.route("v1/KulalaMemberBind/carBind", req -> {
            Map<String, Object> car = userCar(req, req.get("carId"));
            if ("1".equals(car.get("is_active"))) {
                return Reply.fail(400, "车辆已激活");
            }
            Map<String, Object> device = req.db.find("devices", "code", req.get("drivceNum", "").trim());
            if (device == null) {
                return Reply.fail(400, "激活码不存在");
            }
            if (!"".equals(device.get("carid"))) {
                return Reply.fail(400, "该设备已绑定其他车辆");
            }
            device.put("carid", car.get("id"));
            car.put("is_active", "1");
            car.put("endtime", String.valueOf(Long.parseLong(Db.now()) + YEAR));
            return Reply.ok("激活成功", null, null);
        });
        s.route("v1/KulalaMemberCar/cancelCarByCarId", req -> {
            Map<String, Object> car = userCar(req, req.get("carid"));
            if (!"1".equals(car.get("is_active"))) {
                return Reply.fail(400, "车辆未激活");
            }
            for (Map<String, Object> device : req.db.where("devices", "carid", car.get("id"))) {
                device.put("carid", "");
            }
            car.put("is_active", "0");
            car.put("is_buletooth", "0");
            car.put("buletoothName", "");
            car.put("blueCarsig", "");
            return Reply.ok("取消激活成功", null, null);
        });

        // Bluetooth key: the name must be the one of the car's own device
        s.route("v1/KulalaCar/bluetoothBindByCarId", req -> {
            Map<String, Object> car = userCar(req, req.get("carid"));
            if (!"1".equals(car.get("is_active"))) {
                return Reply.fail(400, "请先激活车辆");
            }
            if ("1".equals(car.get("is_buletooth"))) {
                return Reply.fail(400, "蓝牙已绑定");
            }
            List<Map<String, Object>> devices = req.db.where("devices", "carid", car.get("id"));
            if (devices.isEmpty() || !devices.get(0).get("buletoothName").equals(req.get("bluetoothName"))) {
                return Reply.fail(400, "蓝牙名称与车辆设备不符");
            }
            car.put("is_buletooth", "1");
            car.put("buletoothName", devices.get(0).get("buletoothName"));
            car.put("blueCarsig", devices.get(0).get("blueCarsig"));
            return Reply.ok("蓝牙绑定成功", null, null);
        });
        s.route("v1/KulalaCar/cancelbluetoothBindByCarId", req -> {
            Map<String, Object> car = userCar(req, req.get("carid"));
            if (!"1".equals(car.get("is_buletooth"))) {
                return Reply.fail(400, "车辆没有绑定蓝牙");
            }
            car.put("is_buletooth", "0");
            car.put("buletoothName", "");
            car.put("blueCarsig", "");
            return Reply.ok("蓝牙解绑成功", null, null);
        });
    }

    /** [{id, name}] of the rows. */
    private static List<Map<String, Object>> names(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", row.get("id"));
            m.put("name", row.get("name"));
            out.add(m);
        }
        return out;
    }

    /** One of the signed-in user's cars, not deleted; refused when signed out or not the user's. */
    private static Map<String, Object> userCar(Req req, String id) {
        if (req.user == null) {
            throw new StubServer.Refused(Reply.notSignedIn());
        }
        List<Map<String, Object>> cars = req.db.where("cars", "id", id, "userid", req.uid(), "is_del", "0");
        if (cars.isEmpty()) {
            throw new StubServer.Refused(Reply.fail(400, "没有您的车辆信息"));
        }
        return cars.get(0);
    }

    /**
     * Writes the form's plate, brand, series and model (sent as ids) and its other fields into the car;
     * a refusal when they don't name a known model or the plate is another car's.
     */
    private static Reply fill(Req req, Map<String, Object> car) {
        String prov = req.get("prov_key", "");
        String num = req.get("num", "").trim().toUpperCase();
        if (prov.isEmpty() || num.isEmpty()) {
            return Reply.fail(400, "请添加车辆号码");
        }
        Map<String, Object> brand = req.db.find("car_brands", "id", req.get("brand", ""));
        Map<String, Object> series = req.db.find("car_series", "id", req.get("series", ""));
        Map<String, Object> model = req.db.find("car_models", "id", req.get("module", ""));
        if (brand == null || series == null || model == null
                || !brand.get("id").equals(series.get("brand_id")) || !series.get("id").equals(model.get("series_id"))) {
            return Reply.fail(400, "请选择正确的品牌、车系和车型");
        }
        for (Map<String, Object> other : req.db.where("cars", "prov_key", prov, "num", num, "is_del", "0")) {
            if (!other.get("id").equals(car.get("id"))) {
                return Reply.fail(400, "该车牌已添加");
            }
        }
        car.put("prov_key", prov);
        car.put("num", num);
        car.put("brand", brand.get("name"));
        car.put("brand_id", brand.get("id"));
        car.put("series", series.get("name"));
        car.put("series_id", series.get("id"));
        car.put("module", model.get("name"));
        car.put("module_id", model.get("id"));
        car.put("logo", brand.get("logo"));
        for (String key : FORM_FIELDS) {
            if (req.get(key) != null) {
                car.put(key, req.get(key));
            }
        }
        return null;
    }
}
