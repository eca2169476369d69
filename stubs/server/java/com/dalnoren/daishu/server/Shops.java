/*
 * Backend stand-in: malls, goods, car shops, dealers, modification works and orders (JOBS.md C1-C14).
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Shops {
    static final int PAGE_SIZE = 4;
    static final int DEALER_PAGE_SIZE = 10;
    // 新汽车商城首页每个分类展示的车辆数
    static final int SECTION_SIZE = 3;
    // 全系车型：所有在售车辆
    static final String ALL_TYPES = "5";

    static void register(StubServer s) {
        // 硬件商城
        s.route("v1/goods/get_goods_cates", req -> Reply.ok(req.db.table("goods_cates"), null));
        s.route("v1/goods/index", req ->
                Reply.ok(Db.page(req.db.where("goods", "cateid", req.get("id")), req.page(), PAGE_SIZE), null));
        s.route("v1/goods/goods_search", req -> {
            String keywords = req.get("keywords", "").trim();
            if (keywords.isEmpty()) {
                return Reply.fail(400, "请输入您需要的商品");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : req.db.table("goods")) {
                if (String.valueOf(goods.get("title")).contains(keywords)) {
                    found.add(goods);
                }
            }
            return Reply.ok(Db.page(found, req.page(), PAGE_SIZE), null);
        });

        // 汽车商城（品牌）
        s.route("v1/Car/get_cartype_list", req -> Reply.ok(req.db.table("carshop_brands"), null));
        s.route("v1/Car/car_list", req ->
                Reply.ok(Db.page(req.db.where("carshop_cars", "brandid", req.get("id")), req.page(), PAGE_SIZE), null));

        // 汽车商城：城市首页、分类列表、分期方案、经销商
        s.route("v1/Shop/index", req -> {
            String city = req.get("city", "");
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Map<String, Object> type : req.db.table("sale_types")) {
                List<Map<String, Object>> cars = new ArrayList<>();
                for (Map<String, Object> car : carsOfType(req.db, (String) type.get("id"))) {
                    if (city.isEmpty() || city.equals(car.get("city"))) {
                        cars.add(car);
                    }
                }
                if (cars.isEmpty()) {
                    continue;
                }
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("cartypeid", type);
                section.put("carid", Db.page(cars, 1, SECTION_SIZE));
                sections.add(section);
            }
            return Reply.ok(sections, null);
        });
        s.route("v1/Goods/newGoodList", req -> {
            List<Map<String, Object>> page = Db.page(carsOfType(req.db, req.get("type", "")), req.page(), PAGE_SIZE);
            Map<String, Object> result = new LinkedHashMap<>();
            // 没有更多时 data 为 null
            result.put("data", page.isEmpty() ? null : page);
            return Reply.ok(result, null);
        });
        s.route("v1/Goods/payments", req -> {
            if (req.db.find("sale_cars", "id", req.get("goodsid")) == null) {
                return Reply.fail(400, "车辆不存在");
            }
            return Reply.ok(req.db.where("sale_payments", "goodsid", req.get("goodsid")), null);
        });
        s.route("v1/Goods/shops", req -> {
            Map<String, Object> car = req.db.find("sale_cars", "id", req.get("goodsid"));
            if (car == null) {
                return Reply.fail(400, "车辆不存在");
            }
            List<Map<String, Object>> dealers = new ArrayList<>();
            for (String id : String.valueOf(car.get("dealers")).split(",")) {
                Map<String, Object> dealer = req.db.find("car_dealers", "id", id.trim());
                if (dealer != null) {
                    dealers.add(dealer);
                }
            }
            // 有用户位置时由近到远
            final double lat = Double.parseDouble(req.get("lat", "0"));
            final double lng = Double.parseDouble(req.get("lng", "0"));
            if (lat != 0 && lng != 0) {
                dealers.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> dealer : Db.page(dealers, req.page(), DEALER_PAGE_SIZE)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("carshop", dealer);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", rows.isEmpty() ? null : rows);
            return Reply.ok(result, null);
        });

        // 门店详情（导航、改装店铺页）
        s.route("v1/store/get_detail", req -> {
            Map<String, Object> store = req.db.find("stores", "id", req.get("id"));
            if (store == null) {
                return Reply.fail(400, "门店不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(store);
            detail.put("title", store.get("name"));
            return Reply.ok(detail, null);
        });

        // 爱车改装
        s.route("v1/store/get_type", req -> {
            List<Map<String, Object>> areas = new ArrayList<>();
            for (Map<String, Object> area : req.db.where("mod_areas", "city", req.get("city", ""))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", area.get("id"));
                item.put("title", area.get("title"));
                areas.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("citylist", areas);
            return Reply.ok(result, null);
        });
        s.route("v1/Modification/index", req -> {
            String area = req.get("area", "0");
            String company = req.get("uid", "");
            List<Map<String, Object>> works = new ArrayList<>();
            for (Map<String, Object> work : req.db.table("mod_works")) {
                if (("0".equals(area) || area.equals(work.get("area")))
                        && (company.isEmpty() || company.equals(work.get("companyid")))) {
                    works.add(work);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> work : Db.page(works, req.page(), PAGE_SIZE)) {
                Map<String, Object> row = new LinkedHashMap<>(work);
                Map<String, Object> store = req.db.find("stores", "id", work.get("companyid"));
                row.put("head", store == null ? "" : store.get("thumb"));
                row.put("tel", store == null ? "" : store.get("phone"));
                row.put("isfav", favourite(req.db, req.uid(), (String) work.get("id")) == null ? "0" : "1");
                rows.add(row);
            }
            return Reply.ok(rows, null);
        });
        s.route("v1/Favorite/favorite_add", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            if (req.db.find("mod_works", "id", req.get("contentid")) == null) {
                return Reply.fail(400, "作品不存在");
            }
            // 已收藏则取消
            Map<String, Object> fav = favourite(req.db, req.uid(), req.get("contentid"));
            if (fav != null) {
                req.db.table("favourites").remove(fav);
                return Reply.ok("取消收藏", null, null);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", req.uid());
            row.put("contentid", req.get("contentid"));
            row.put("typeid", req.get("typeid", "2"));
            row.put("addtime", Db.now());
            req.db.insert("favourites", row);
            return Reply.ok("收藏成功", null, null);
        });
        s.route("v1/OrderAdvance/add", req -> {
            for (String key : new String[]{"real_name", "tel", "brand", "car_type", "budget_price", "time", "note", "store_id"}) {
                if (req.get(key, "").isEmpty()) {
                    return Reply.fail(400, "请填写完整信息");
                }
            }
            if (!req.get("tel").matches("1\\d{10}")) {
                return Reply.fail(400, "手机号码格式不对");
            }
            Map<String, Object> store = req.db.find("stores", "id", req.get("store_id"));
            if (store == null || !"23".equals(store.get("joinid"))) {
                return Reply.fail(400, "改装店不存在");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", req.uid() == null ? "" : req.uid());
            for (String key : Arrays.asList("store_id", "real_name", "tel", "brand", "car_type", "budget_price", "time", "note")) {
                row.put(key, req.get(key));
            }
            row.put("status", "0");
            row.put("addtime", Db.now());
            Map<String, Object> order = req.db.insert("mod_orders", row);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", order.get("id"));
            return Reply.ok("提交成功", result, null);
        });
    }

    /** Cars for sale of one type; type 5 (全系车型) is every car. */
    static List<Map<String, Object>> carsOfType(Db db, String type) {
        return ALL_TYPES.equals(type) ? db.table("sale_cars") : db.where("sale_cars", "type", type);
    }

    static Map<String, Object> favourite(Db db, String uid, String workId) {
        if (uid == null) {
            return null;
        }
        List<Map<String, Object>> favs = db.where("favourites", "uid", uid, "contentid", workId, "typeid", "2");
        return favs.isEmpty() ? null : favs.get(0);
    }

    // 平面近似距离，只用于排序
    private static double distance(Map<String, Object> row, double lat, double lng) {
        double dLat = Double.parseDouble((String) row.get("lat")) - lat;
        double dLng = (Double.parseDouble((String) row.get("lng")) - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
