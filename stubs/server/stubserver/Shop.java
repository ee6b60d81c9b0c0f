// The state of the stand-in backend (for tests and local runs): seeded from data.json, kept in
// memory, and changed by the request types the app sends.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers one request type at a time. Each answer is {state, msg, data} with data always an
 * array of objects; state is "ok" on success and "fail" otherwise.
 */
final class Shop {

    private static final int PAGE_SIZE = 10;
    /** Order status names by number. Numbers below OPEN_LIMIT mean the order has not shipped. */
    private static final String[] STATUS = {"待分拣", "分拣中", "配送中", "已签收"};
    private static final int OPEN_LIMIT = 2;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final String base;
    private final JSONObject seed;
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    /** Every spec by g_gui_no; each also carries its goods' g_sysno. */
    private final Map<String, JSONObject> specs = new HashMap<>();
    private final Map<String, JSONObject> menus = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Random random = new SecureRandom();
    private int nextId = 1;

    /** A cart row (key g_gui_no) or a menu-cart row (key mId). */
    private static final class Line {
        final String key;
        int num;
        String remark = "";

        Line(String key, int num) {
            this.key = key;
            this.num = num;
        }
    }

    private static final class User {
        String name;
        String pwd;
        String nickname;
        String balance;
        boolean prepay;
        String addressId;
        JSONObject address;
        final Map<String, Line> cart = new LinkedHashMap<>();
        final Map<String, Line> menuCart = new LinkedHashMap<>();
        final Set<String> collects = new LinkedHashSet<>();
        final Map<String, String> groups = new LinkedHashMap<>();
    }

    private static final class Order {
        String no;
        User user;
        String receiver;
        LocalDateTime time;
        int status;
        boolean unpaid;
        String remarks = "";
        final Map<String, Line> lines = new LinkedHashMap<>();
    }

    Shop(JSONObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (JSONObject g : objects(seed, "goods")) {
            goods.put(g.getString("g_sysno"), g);
            for (JSONObject spec : objects(g, "specs")) {
                spec.put("g_sysno", g.getString("g_sysno"));
                specs.put(spec.getString("g_gui_no"), spec);
            }
        }
        for (JSONObject m : objects(seed, "menus")) {
            menus.put(m.getString("mId"), m);
        }
        for (JSONObject u : objects(seed, "users")) {
            User user = register(u);
            for (Object id : u.getJSONArray("collects")) {
                user.collects.add((String) id);
            }
            for (Object name : u.getJSONArray("groups")) {
                user.groups.put(String.valueOf(nextId++), (String) name);
            }
            for (JSONObject o : objects(u, "orders")) {
                Order order = newOrder(user, LocalDateTime.now().minusDays(o.getIntValue("daysAgo")));
                order.status = o.getIntValue("status");
                for (JSONObject line : objects(o, "lines")) {
                    addLine(order.lines, line.getString("g_gui_no"), line.getIntValue("num"));
                }
            }
        }
    }

    synchronized JSONObject handle(String file, String type, Map<String, String> params) {
        if (type == null) {
            return fail("missing type");
        }
        switch (file) {
            case "users.ashx":
                return users(type, params);
            case "goods.ashx":
                return goods(type, params);
            case "orders.ashx":
                return orders(type, params);
            default:
                return system(type, params);
        }
    }

    // ---- users.ashx ----

    private JSONObject users(String type, Map<String, String> params) {
        switch (type) {
            case "get_login_sms": {
                String tel = params.get("tel");
                if (empty(tel)) {
                    return fail("请输入手机号");
                }
                if (userByPhone(tel) == null) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(tel, code);
                System.out.println("SMS code for " + tel + ": " + code);
                return ok("验证码已发送");
            }
            case "user_login_sms": {
                User u = userByPhone(params.get("utel"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                String code = smsCodes.get(params.get("utel"));
                if (code == null || !code.equals(params.get("ucode"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(params.get("utel"));
                return login(u);
            }
            case "user_login": {
                User u = users.get(params.get("mName"));
                if (u == null) {
                    return fail("账号不存在");
                }
                if (!u.pwd.equals(params.get("mPwd"))) {
                    return fail("密码错误");
                }
                return login(u);
            }
            case "user_reg": {
                if (empty(params.get("mName")) || empty(params.get("mPwd"))) {
                    return fail("请输入账号和密码");
                }
                if (users.containsKey(params.get("mName"))) {
                    return fail("该账号已被注册");
                }
                JSONObject u = new JSONObject();
                u.putAll(params);
                register(u);
                return ok("注册成功");
            }
            case "user_info": {
                User u = tokens.get(params.get("user_token"));
                if (u == null) {
                    return notLoggedIn();
                }
                JSONObject o = new JSONObject(true);
                o.put("mName", u.name);
                o.put("mHeadimg", "");
                o.put("mBalance", u.balance);
                o.put("mPoint", "0");
                o.put("mLevel", 0);
                o.put("mTel", u.address.getString("m_shtel"));
                o.put("mAddressId", u.addressId);
                o.put("mAddressName", empty(u.address.getString("m_label"))
                        ? u.address.getString("m_area") + u.address.getString("m_address")
                        : u.address.getString("m_label"));
                o.put("mNickname", u.nickname);
                return ok("", o);
            }
            case "user_address_info": {
                User u = tokens.get(params.get("user_token"));
                if (u == null) {
                    return notLoggedIn();
                }
                return ok("", u.address);
            }
            default:
                return unknown(type);
        }
    }

    private User register(JSONObject u) {
        User user = new User();
        user.name = u.getString("mName");
        user.pwd = u.getString("mPwd");
        user.nickname = u.getString("mNickname");
        user.balance = u.containsKey("mBalance") ? u.getString("mBalance") : "0.00";
        // An account that pays online before delivery; registered accounts pay on delivery.
        user.prepay = u.getBooleanValue("prepay");
        user.addressId = "A" + (users.size() + 1);
        user.address = pick(u, "m_shname", "m_shtel", "m_address", "m_area", "m_location", "m_label");
        user.address.put("m_index", 1);
        users.put(user.name, user);
        return user;
    }

    /** The account whose receiver phone or account name is tel. */
    private User userByPhone(String tel) {
        if (empty(tel)) {
            return null;
        }
        for (User u : users.values()) {
            if (tel.equals(u.address.getString("m_shtel")) || tel.equals(u.name)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject login(User u) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", random.nextInt(256)));
        }
        tokens.put(token.toString(), u);
        JSONObject o = new JSONObject();
        o.put("user_token", token.toString());
        return ok("登录成功", o);
    }

    // ---- goods.ashx ----

    private JSONObject goods(String type, Map<String, String> params) {
        User u = tokens.get(params.get("user_token"));
        switch (type) {
            case "goods_type_f": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : objects(seed, "categories")) {
                    list.add(pick(c, "id", "t_name", "t_img"));
                }
                return ok("", list);
            }
            case "goods_type_s": {
                JSONObject c = category(params.get("fId"));
                if (c == null) {
                    return fail("分类不存在");
                }
                return ok("", objects(c, "subs"));
            }
            case "goods_list":
                return ok("", goodsList(params.get("fId"), params.get("search"), u));
            case "goods_guige": {
                JSONObject g = goods.get(params.get("g_sysno"));
                if (g == null) {
                    return fail("商品不存在");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject spec : objects(g, "specs")) {
                    JSONObject o = new JSONObject(true);
                    o.put("g_gId", g.getString("g_sysno"));
                    o.putAll(pick(spec, "g_gui_no", "g_name", "g_unit", "g_limit", "g_price"));
                    list.add(o);
                }
                return ok("", list);
            }
            case "goods_info": {
                JSONObject g = goods.get(params.get("g_sysno"));
                if (g == null) {
                    return fail("商品不存在");
                }
                JSONObject o = goodsItem(g, u);
                o.put("g_imglist", join(g.getJSONArray("images")));
                return ok("", o);
            }
            case "goods_attribute": {
                JSONObject g = goods.get(params.get("g_sysno"));
                return g == null ? fail("商品不存在") : ok("", objects(g, "attributes"));
            }
            case "goods_report": {
                JSONObject g = goods.get(params.get("g_sysno"));
                if (g == null) {
                    return fail("商品不存在");
                }
                List<JSONObject> list = new ArrayList<>();
                for (Object img : g.getJSONArray("reports")) {
                    JSONObject o = new JSONObject();
                    o.put("r_img", img);
                    list.add(o);
                }
                return ok("", list);
            }
            case "menu_type":
            case "menu_list":
            case "menu_info":
                return menuPublic(type, params);
            default:
                break;
        }
        if (u == null) {
            return notLoggedIn();
        }
        switch (type) {
            case "goods_addcart":
            case "goods_downcart": {
                JSONObject spec = findSpec(params.get("g_sysno"), params.get("g_gui_no"));
                if (spec == null) {
                    return fail("商品不存在");
                }
                return step(u.cart, spec.getString("g_gui_no"), params, "g_num", type.equals("goods_addcart") ? 1 : -1);
            }
            case "goods_mycart": {
                List<JSONObject> list = new ArrayList<>();
                for (Line line : u.cart.values()) {
                    list.add(cartRow(line));
                }
                return ok("", list);
            }
            case "goods_mycart_remarks": {
                JSONObject spec = findSpec(params.get("g_sysno"), params.get("g_gui_no"));
                Line line = spec == null ? null : u.cart.get(spec.getString("g_gui_no"));
                if (line == null) {
                    return fail("购物车中没有该商品");
                }
                line.remark = nonNull(params.get("g_remark"));
                return ok("备注已保存");
            }
            case "goods_clear":
                u.cart.clear();
                return ok("购物车已清空");
            case "goods_collect":
            case "goods_uncollect": {
                if (!goods.containsKey(params.get("g_sysno"))) {
                    return fail("商品不存在");
                }
                if (type.equals("goods_collect")) {
                    u.collects.add(params.get("g_sysno"));
                    return ok("收藏成功");
                }
                u.collects.remove(params.get("g_sysno"));
                return ok("取消收藏成功");
            }
            case "my_goods_collect": {
                List<JSONObject> list = new ArrayList<>();
                for (String id : u.collects) {
                    list.add(goodsItem(goods.get(id), u));
                }
                return ok("", list);
            }
            case "my_goods_collect_type": {
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<String, String> e : u.groups.entrySet()) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", e.getKey());
                    o.put("tName", e.getValue());
                    list.add(o);
                }
                return ok("", list);
            }
            case "my_goods_collect_type_add":
                if (empty(params.get("tName"))) {
                    return fail("请输入分组名称");
                }
                u.groups.put(String.valueOf(nextId++), params.get("tName"));
                return ok("添加成功");
            case "my_goods_collect_type_edit":
                if (!u.groups.containsKey(params.get("id"))) {
                    return fail("分组不存在");
                }
                if (empty(params.get("tName"))) {
                    return fail("请输入分组名称");
                }
                u.groups.put(params.get("id"), params.get("tName"));
                return ok("修改成功");
            case "my_goods_collect_type_del":
                if (u.groups.remove(params.get("id")) == null) {
                    return fail("分组不存在");
                }
                return ok("删除成功");
            default:
                return menuCart(type, params, u);
        }
    }

    private JSONObject menuPublic(String type, Map<String, String> params) {
        switch (type) {
            case "menu_type":
                return ok("", objects(seed, "menuTypes"));
            case "menu_list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : objects(seed, "menuTypes")) {
                    for (JSONObject m : menus.values()) {
                        if (m.getIntValue("tId") == t.getIntValue("id")) {
                            JSONObject o = pick(m, "tId", "mId", "mImg", "mName");
                            List<String> names = new ArrayList<>();
                            for (JSONObject item : objects(m, "items")) {
                                names.add(goods.get(specs.get(item.getString("g_gui_no")).getString("g_sysno"))
                                        .getString("g_name"));
                            }
                            o.put("glist", String.join("、", names));
                            o.put("mPrice", menuPrice(m));
                            list.add(o);
                        }
                    }
                }
                return ok("", list);
            }
            case "menu_info": {
                JSONObject m = menus.get(params.get("mId"));
                if (m == null) {
                    return fail("菜单不存在");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : objects(m, "items")) {
                    JSONObject spec = specs.get(item.getString("g_gui_no"));
                    JSONObject o = new JSONObject();
                    o.put("remark", goods.get(spec.getString("g_sysno")).getString("g_name") + " "
                            + spec.getString("g_name") + " ×" + item.getIntValue("num"));
                    list.add(o);
                }
                return ok("", list);
            }
            default:
                return unknown(type);
        }
    }

    private JSONObject menuCart(String type, Map<String, String> params, User u) {
        switch (type) {
            case "menu_addcart":
            case "menu_downcart":
                if (!menus.containsKey(params.get("mId"))) {
                    return fail("菜单不存在");
                }
                return step(u.menuCart, params.get("mId"), params, "mnum", type.equals("menu_addcart") ? 1 : -1);
            case "menu_mycart": {
                List<JSONObject> list = new ArrayList<>();
                for (Line line : u.menuCart.values()) {
                    JSONObject m = menus.get(line.key);
                    JSONObject o = pick(m, "mId", "mImg", "mName");
                    o.put("mRemark", line.remark);
                    o.put("mNum", line.num);
                    o.put("mPrice", menuPrice(m));
                    list.add(o);
                }
                return ok("", list);
            }
            case "menu_mycart_remarks": {
                Line line = u.menuCart.get(params.get("mId"));
                if (line == null) {
                    return fail("菜单购物车中没有该菜单");
                }
                line.remark = nonNull(params.get("g_remark"));
                return ok("备注已保存");
            }
            case "menu_tocart":
                if (u.menuCart.isEmpty()) {
                    return fail("菜单购物车为空");
                }
                for (Line line : u.menuCart.values()) {
                    for (JSONObject item : objects(menus.get(line.key), "items")) {
                        addLine(u.cart, item.getString("g_gui_no"), item.getIntValue("num") * line.num);
                    }
                }
                u.menuCart.clear();
                return ok("已加入购物车");
            default:
                return unknown(type);
        }
    }

    /**
     * Steps a row by one (step is 1 or -1), or with mode=1 sets it to the count in countParam.
     * A row at 0 or less is removed.
     */
    private JSONObject step(Map<String, Line> cart, String key, Map<String, String> params, String countParam, int step) {
        Line line = cart.get(key);
        int num;
        if ("1".equals(params.get("mode"))) {
            try {
                num = (int) Double.parseDouble(params.get(countParam));
            } catch (RuntimeException e) {
                return fail("数量有误");
            }
        } else if (line == null && step < 0) {
            return fail("购物车中没有该商品");
        } else {
            num = (line == null ? 0 : line.num) + step;
        }
        if (num <= 0) {
            cart.remove(key);
        } else if (line == null) {
            cart.put(key, new Line(key, num));
        } else {
            line.num = num;
        }
        return ok("修改成功");
    }

    private static void addLine(Map<String, Line> lines, String key, int num) {
        Line line = lines.get(key);
        if (line == null) {
            lines.put(key, new Line(key, num));
        } else {
            line.num += num;
        }
    }

    /** The spec named by g_gui_no (which must belong to g_sysno if given), else the goods' first spec. */
    private JSONObject findSpec(String sysno, String guiNo) {
        if (!empty(guiNo)) {
            JSONObject spec = specs.get(guiNo);
            return spec != null && (empty(sysno) || sysno.equals(spec.getString("g_sysno"))) ? spec : null;
        }
        JSONObject g = goods.get(sysno);
        return g == null ? null : objects(g, "specs").get(0);
    }

    private JSONObject category(String id) {
        for (JSONObject c : objects(seed, "categories")) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Goods of category fId (in sub-category order) and/or whose name contains search. */
    private List<JSONObject> goodsList(String fId, String search, User u) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            if ((empty(fId) || g.getString("g_type_f").equals(fId))
                    && (empty(search) || g.getString("g_name").contains(search.trim()))) {
                found.add(g);
            }
        }
        JSONObject c = category(fId);
        if (c != null) {
            final List<Integer> order = new ArrayList<>();
            for (JSONObject s : objects(c, "subs")) {
                order.add(s.getInteger("id"));
            }
            Collections.sort(found, (a, b) -> order.indexOf(a.getInteger("g_type_s")) - order.indexOf(b.getInteger("g_type_s")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : found) {
            list.add(goodsItem(g, u));
        }
        return list;
    }

    /** A goods row as the lists show it: its first spec, first image, and whether u collected it. */
    private JSONObject goodsItem(JSONObject g, User u) {
        JSONObject spec = objects(g, "specs").get(0);
        JSONObject o = pick(g, "g_sysno", "g_name", "g_type_f", "g_type_s", "g_remark");
        JSONArray images = g.getJSONArray("images");
        o.put("g_imglist", images.isEmpty() ? "" : images.getString(0));
        o.put("g_price", plain(spec.getDoubleValue("g_price")));
        o.put("gui_count", objects(g, "specs").size());
        o.put("g_gui_no", spec.getString("g_gui_no"));
        o.put("gg_name", spec.getString("g_name"));
        o.put("g_unit", spec.getString("g_unit"));
        o.put("gcollect", u != null && u.collects.contains(g.getString("g_sysno")) ? "1" : "0");
        return o;
    }

    private JSONObject cartRow(Line line) {
        JSONObject spec = specs.get(line.key);
        JSONObject g = goods.get(spec.getString("g_sysno"));
        JSONArray images = g.getJSONArray("images");
        JSONObject o = new JSONObject(true);
        o.put("g_gId", g.getString("g_sysno"));
        o.put("g_name", g.getString("g_name"));
        o.put("g_gui_name", spec.getString("g_name"));
        o.put("g_imglist", images.isEmpty() ? "" : images.getString(0));
        o.put("g_price", spec.getDoubleValue("g_price"));
        o.put("g_num", line.num);
        o.put("c_total", round(spec.getDoubleValue("g_price") * line.num));
        o.put("g_unit", spec.getString("g_unit"));
        o.put("g_limit", spec.getDoubleValue("g_limit"));
        o.put("g_gui_no", line.key);
        o.put("g_remark", line.remark);
        return o;
    }

    private double menuPrice(JSONObject m) {
        double sum = 0;
        for (JSONObject item : objects(m, "items")) {
            sum += specs.get(item.getString("g_gui_no")).getDoubleValue("g_price") * item.getIntValue("num");
        }
        return round(sum);
    }

    // ---- orders.ashx ----

    private JSONObject orders(String type, Map<String, String> params) {
        User u = tokens.get(params.get("user_token"));
        if (type.equals("sys_yytime")) {
            boolean open = isOpen();
            JSONObject hours = seed.getJSONObject("hours");
            JSONObject o = new JSONObject(true);
            o.put("isOpen", open ? "1" : "0");
            o.put("t_service_fee", money(fees().getDoubleValue("serviceFee")));
            o.put("closeMsg", open ? "" : hours.getString("closeMsg"));
            o.put("recTime", hours.getString("recTime"));
            return ok("", o);
        }
        if (u == null) {
            return notLoggedIn();
        }
        switch (type) {
            case "freight_order": {
                JSONObject o = new JSONObject(true);
                o.put("yf_fee", money(fees().getDoubleValue("freight")));
                o.put("t_service_fee", money(fees().getDoubleValue("serviceFee")));
                return ok("", o);
            }
            case "submit_order_check": {
                if (u.cart.isEmpty()) {
                    return fail("购物车为空");
                }
                Order open = openOrder(u);
                if (open != null) {
                    return fail("您有未发货的订单" + open.no + "，是否与本次下单合并配送？");
                }
                return ok("");
            }
            case "submit_order": {
                if (u.cart.isEmpty()) {
                    return fail("购物车为空");
                }
                if (!isOpen()) {
                    return fail(seed.getJSONObject("hours").getString("closeMsg"));
                }
                Order order = "1".equals(params.get("he")) ? openOrder(u) : null;
                if (order == null) {
                    order = newOrder(u, LocalDateTime.now());
                    order.unpaid = u.prepay;
                }
                for (Line line : u.cart.values()) {
                    addLine(order.lines, line.key, line.num);
                }
                String remarks = nonNull(params.get("o_remarks")).trim();
                if (!remarks.isEmpty()) {
                    order.remarks = order.remarks.isEmpty() ? remarks : order.remarks + "；" + remarks;
                }
                u.cart.clear();
                JSONObject o = new JSONObject(true);
                o.put("mode", order.unpaid ? "1" : "0");
                o.put("oId", order.no);
                o.put("payh5", base + "h5/pay.html?o_no=" + order.no);
                return ok("下单成功", o);
            }
            case "my_order":
                return myOrder(u, params);
            case "order_again": {
                for (Order order : orders) {
                    if (order.user == u && order.no.equals(params.get("o_no"))) {
                        for (Line line : order.lines.values()) {
                            addLine(u.cart, line.key, line.num);
                        }
                        return ok("已将订单商品加入购物车");
                    }
                }
                return fail("订单不存在");
            }
            default:
                return unknown(type);
        }
    }

    private JSONObject myOrder(User u, Map<String, String> params) {
        LocalDate from;
        LocalDate to;
        int page;
        try {
            from = empty(params.get("begintime")) ? LocalDate.MIN : LocalDate.parse(params.get("begintime"));
            to = empty(params.get("endtime")) ? LocalDate.MAX : LocalDate.parse(params.get("endtime"));
            page = empty(params.get("pageIndex")) ? 1 : Integer.parseInt(params.get("pageIndex"));
        } catch (DateTimeParseException | NumberFormatException e) {
            return fail("查询条件有误");
        }
        String status = nonNull(params.get("ostatus"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            LocalDate day = order.time.toLocalDate();
            if (order.user == u && (status.isEmpty() || status.equals(String.valueOf(order.status)))
                    && !day.isBefore(from) && !day.isAfter(to)) {
                list.add(orderItem(order));
            }
        }
        int start = Math.max(page - 1, 0) * PAGE_SIZE;
        return ok("", list.subList(Math.min(start, list.size()), Math.min(start + PAGE_SIZE, list.size())));
    }

    private JSONObject orderItem(Order order) {
        List<String> images = new ArrayList<>();
        int count = 0;
        for (Line line : order.lines.values()) {
            JSONArray imgs = goods.get(specs.get(line.key).getString("g_sysno")).getJSONArray("images");
            images.add(imgs.isEmpty() ? "" : imgs.getString(0));
            count += line.num;
        }
        double pay = goodsTotal(order.lines);
        double freight = fees().getDoubleValue("freight");
        double total = pay + freight + fees().getDoubleValue("serviceFee");
        JSONObject o = new JSONObject(true);
        o.put("o_no", order.no);
        o.put("o_addtime", order.time.format(TIME));
        o.put("o_username", order.receiver);
        o.put("o_ImgList", String.join(",", images));
        o.put("o_goodnum", String.valueOf(count));
        o.put("o_orderpay", money(pay));
        o.put("o_yunfei", money(freight));
        o.put("o_orderyj", money(total));
        o.put("o_orderyh", "0.00");
        o.put("ostatus", STATUS[order.status]);
        o.put("o_paystatus", "货到付款");
        o.put("order_info", base + "h5/order_info.html?o_no=" + order.no);
        o.put("gopay", order.unpaid ? "1" : "0");
        o.put("mustpay", order.unpaid ? Double.parseDouble(money(total)) : 0);
        o.put("payh5", base + "h5/pay.html?o_no=" + order.no);
        return o;
    }

    private Order newOrder(User u, LocalDateTime time) {
        Order order = new Order();
        order.no = "O" + time.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", orders.size() + 1);
        order.user = u;
        order.receiver = u.address.getString("m_shname");
        order.time = time;
        orders.add(order);
        return order;
    }

    private Order openOrder(User u) {
        for (Order order : orders) {
            if (order.user == u && order.status < OPEN_LIMIT) {
                return order;
            }
        }
        return null;
    }

    private JSONObject fees() {
        return seed.getJSONObject("fees");
    }

    private double goodsTotal(Map<String, Line> lines) {
        double sum = 0;
        for (Line line : lines.values()) {
            sum += specs.get(line.key).getDoubleValue("g_price") * line.num;
        }
        return round(sum);
    }

    /** Whether now is within the hours; a close time at or before the open time means past midnight. */
    private boolean isOpen() {
        LocalTime open = LocalTime.parse(seed.getJSONObject("hours").getString("open"));
        LocalTime close = LocalTime.parse(seed.getJSONObject("hours").getString("close"));
        LocalTime now = LocalTime.now();
        return close.isAfter(open) ? !now.isBefore(open) && now.isBefore(close) : !now.isBefore(open) || now.isBefore(close);
    }

    // ---- sys_config.ashx ----

    private JSONObject system(String type, Map<String, String> params) {
        switch (type) {
            case "sys_config":
                return ok("", seed.getJSONObject("config"));
            case "sys_area": {
                List<JSONObject> list = new ArrayList<>();
                for (Object area : seed.getJSONArray("areas")) {
                    JSONObject o = new JSONObject();
                    o.put("sArea", area);
                    list.add(o);
                }
                return ok("", list);
            }
            case "sys_menu":
                return ok("", objects(seed, "settingsMenus"));
            case "sys_appmenu":
                return ok("", objects(seed, "appMenus"));
            case "sys_notice":
                return ok("", objects(seed, "notices"));
            case "sys_banner":
                return ok("", objects(seed, "banners"));
            case "sys_index_menu": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject tab : objects(seed, "homeTabs")) {
                    list.add(pick(tab, "id", "m_title", "m_remark", "m_status"));
                }
                return ok("", list);
            }
            case "sys_tj_goods": {
                for (JSONObject tab : objects(seed, "homeTabs")) {
                    if (tab.getString("id").equals(params.get("sType"))) {
                        int page;
                        try {
                            page = empty(params.get("page")) ? 1 : Integer.parseInt(params.get("page"));
                        } catch (NumberFormatException e) {
                            return fail("页码有误");
                        }
                        User u = tokens.get(params.get("user_token"));
                        List<JSONObject> list = new ArrayList<>();
                        JSONArray ids = tab.getJSONArray("goods");
                        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < ids.size() && list.size() < PAGE_SIZE; i++) {
                            list.add(goodsItem(goods.get(ids.getString(i)), u));
                        }
                        return ok("", list);
                    }
                }
                return fail("栏目不存在");
            }
            default:
                return unknown(type);
        }
    }

    // ---- helpers ----

    private static List<JSONObject> objects(JSONObject o, String key) {
        JSONArray array = o.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, src.get(key));
        }
        return o;
    }

    private static String join(JSONArray array) {
        List<String> parts = new ArrayList<>();
        for (Object item : array) {
            parts.add(String.valueOf(item));
        }
        return String.join(",", parts);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static double round(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static JSONObject ok(String msg, Object... data) {
        return answer("ok", msg, data);
    }

    private static JSONObject ok(String msg, List<JSONObject> data) {
        return answer("ok", msg, data.toArray());
    }

    private static JSONObject fail(String msg) {
        return answer("fail", msg);
    }

    private static JSONObject notLoggedIn() {
        return fail("登录已失效，请重新登录");
    }

    private static JSONObject unknown(String type) {
        return fail("unknown type: " + type);
    }

    private static JSONObject answer(String state, String msg, Object... data) {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }
}
