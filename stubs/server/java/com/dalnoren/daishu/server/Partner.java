/*
 * Backend stand-in: partner, account, team, membership, settings and update check (JOBS.md G1-G7, H1-H10, I1-I3).
 * Tables: partner_stores (a partner's franchise stores), partner_bills (income of those stores, with the
 * partner's commission), install_sales (devices sold at install points), agent_referrals (earnings from
 * referred users), store_profits (shop earnings), withdrawals, team_members, partner_visits, app_versions.
 * Earnings: type 2 (city partner) = the bills' commission; type 1 (account) = referrals + shop profits;
 * the balance is the earnings less the withdrawals not refused.
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Partner {
    static final int PAGE_SIZE = 10;
    static final String REFUSED = "提现失败";

    static void register(StubServer s) {
        s.route("v1/partner/visits", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> visit = new LinkedHashMap<>();
            visit.put("userid", req.uid());
            visit.put("addtime", Db.now());
            req.db.insert("partner_visits", visit);
            return Reply.ok(null, null);
        });
        s.route("v1/Member/getAgentEarn", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            String type = req.get("type", "1");
            BigDecimal history = BigDecimal.ZERO;
            if ("2".equals(type)) {
                for (Map<String, Object> bill : req.db.where("partner_bills", "userid", req.uid())) {
                    history = history.add(new BigDecimal((String) bill.get("commission")));
                }
            } else {
                for (Map<String, Object> r : req.db.where("agent_referrals", "userid", req.uid())) {
                    history = history.add(new BigDecimal((String) r.get("total_price")));
                }
                for (Map<String, Object> p : req.db.where("store_profits", "userid", req.uid())) {
                    history = history.add(new BigDecimal((String) p.get("money")));
                }
            }
            BigDecimal price = history;
            for (Map<String, Object> w : req.db.where("withdrawals", "userid", req.uid(), "type", type)) {
                if (!REFUSED.equals(w.get("status"))) {
                    price = price.subtract(new BigDecimal((String) w.get("price")));
                }
            }
            Map<String, Object> earn = new LinkedHashMap<>();
            earn.put("history_price", history.setScale(2).toPlainString());
            earn.put("price", price.setScale(2).toPlainString());
            return Reply.ok(earn, null);
        });
        s.route("v1/Member/getWithdrawList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> rows = req.db.where("withdrawals", "userid", req.uid(), "type", req.get("type", "1"));
            return Reply.ok(Db.page(newestFirst(rows, "dateline"), req.page(), PAGE_SIZE), null);
        });
        // franchise stores by joinid, or the install points (is_install_point=1)
        s.route("v1/Partner/getStoreList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> store : partnerStores(req.db, req.uid())) {
                if (matches(store, "joinid", req.get("joinid")) && matches(store, "is_install_point", req.get("is_install_point"))) {
                    rows.add(store);
                }
            }
            return Reply.ok(Db.page(rows, req.page(), PAGE_SIZE), null);
        });
        s.route("v1/Store/getAgenStoreIncomeHistory", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bill : newestFirst(req.db.where("partner_bills", "userid", req.uid()), "paytime")) {
                Map<String, Object> store = req.db.find("stores", "id", bill.get("store_id"));
                if (store != null && matches(store, "joinid", req.get("joinid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(bill);
                    row.put("thumb", store.get("thumb"));
                    row.put("name", store.get("name"));
                    rows.add(row);
                }
            }
            return Reply.ok(Db.page(rows, req.page(), PAGE_SIZE), null);
        });
        s.route("v1/Store/getAgentSaleHistory", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            Map<String, Object> point = null;
            for (Map<String, Object> store : partnerStores(req.db, req.uid())) {
                if (store.get("id").equals(req.get("id")) && "1".equals(store.get("is_install_point"))) {
                    point = store;
                }
            }
            if (point == null) {
                return Reply.fail(400, "安装点不存在");
            }
            List<Map<String, Object>> rows = req.db.where("install_sales", "store_id", point.get("id"));
            return Reply.ok(Db.page(newestFirst(rows, "paytime"), req.page(), PAGE_SIZE), null);
        });
        s.route("v1/Member/getUserEarnPriceInfo", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            return Reply.ok(Db.page(req.db.where("agent_referrals", "userid", req.uid()), req.page(), PAGE_SIZE), null);
        });
        // shop earnings: {data:[{store{thumb,name}, money}]}
        s.route("v1/Member/getStoreProfitList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            if (!req.uid().equals(req.get("userid", req.uid()))) {
                return Reply.fail(403, "无权查看");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> profit : Db.page(req.db.where("store_profits", "userid", req.uid()), req.page(), PAGE_SIZE)) {
                Map<String, Object> store = req.db.find("stores", "id", profit.get("store_id"));
                // a store since closed: null
                Map<String, Object> brief = null;
                if (store != null) {
                    brief = new LinkedHashMap<>();
                    brief.put("name", store.get("name"));
                    brief.put("thumb", store.get("thumb"));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("store", brief);
                row.put("money", profit.get("money"));
                data.add(row);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return Reply.ok(reply, null);
        });
        // direct members (level 1), paged by size; other: direct, indirect and all counts
        s.route("v1/Member/getOneOfTeamList", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            List<Map<String, Object>> direct = req.db.where("team_members", "leader", req.uid(), "level", "1");
            int all = req.db.where("team_members", "leader", req.uid()).size();
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("per_num", String.valueOf(direct.size()));
            other.put("team_num", String.valueOf(all - direct.size()));
            other.put("people_num", String.valueOf(all));
            int size = Math.max(1, Integer.parseInt(req.get("size", "20")));
            List<Map<String, Object>> rows = Db.page(newestFirst(direct, "addtime"), req.page(), size);
            return Reply.ok(rows.isEmpty() ? "没有更多成员了" : "成功", rows, other);
        });
        s.route("v1/member/memberinfo", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            return Reply.ok(new LinkedHashMap<>(req.user), null);
        });
        // the newest release, or nothing when none is published
        s.route("v1/index/version", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> v : req.db.table("app_versions")) {
                if (newest == null || Long.parseLong((String) v.get("code")) > Long.parseLong((String) newest.get("code"))) {
                    newest = v;
                }
            }
            return Reply.ok(newest, null);
        });
        // each release's package at its appurl: the file of that name beside the seed
        for (Map<String, Object> v : s.db.table("app_versions")) {
            String name = ((String) v.get("appurl")).replaceAll(".*/", "");
            s.route(URI.create((String) v.get("appurl")).getPath(), req -> s.file(name));
        }
    }

    /** The stores that joined through this partner. */
    static List<Map<String, Object>> partnerStores(Db db, String uid) {
        List<Map<String, Object>> stores = new ArrayList<>();
        for (Map<String, Object> link : db.where("partner_stores", "userid", uid)) {
            Map<String, Object> store = db.find("stores", "id", link.get("store_id"));
            if (store != null) {
                stores.add(store);
            }
        }
        return stores;
    }

    /** An absent filter matches every row. */
    static boolean matches(Map<String, Object> row, String key, String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals(String.valueOf(row.get(key)));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, final String key) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key))));
        return sorted;
    }
}
