/*
 * Part of stubs/server, the stand-in for the app's back ends: comments on articles, kept in
 * memory as they are posted (list with paging and sort, add, reply, agree, delete, report).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import server.StubServer.Request;

final class Comments {
    /** One posted comment; replies hang under their top-level comment. */
    private static final class Comment {
        int id;
        String aid;
        String content;
        String time;
        Map<String, Object> author;
        final Set<Object> agreedBy = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
        int reports;
    }

    private static final List<Comment> ALL = new ArrayList<>();
    private static int lastId;

    /** Top-level comments of article `aid`, page `page`, newest first or by agrees (sort=agree). */
    static synchronized Object list(Request r) {
        String aid = r.param("aid", "");
        Map<String, Object> me = Accounts.user(r);
        List<Comment> top = new ArrayList<>();
        for (Comment c : ALL) {
            if (c.aid.equals(aid)) top.add(0, c);
        }
        if ("agree".equals(r.param("sort", ""))) {
            top.sort((a, b) -> b.agreedBy.size() - a.agreedBy.size());
        }
        List<Object> rows = new ArrayList<>();
        for (Comment c : Routes.page(top, r.intParam("page", 1))) {
            rows.add(row(c, me));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", top.size());
        d.put("totalPages", (top.size() + Routes.PAGE_SIZE - 1) / Routes.PAGE_SIZE);
        d.put("list", rows);
        return Routes.ok("data", d);
    }

    /** Posts a comment (reply "0") or a reply to comment `reply`, as the token's user. */
    static synchronized Object add(Request r) {
        Map<String, Object> me = Accounts.user(r);
        String content = r.param("content", "").trim();
        if (me == null) return Routes.error("请先登录");
        if (content.isEmpty()) return Routes.error("评论内容不能为空");
        Comment parent = null;
        if (!r.param("reply", "0").equals("0")) {
            parent = find(r.param("reply", ""));
            if (parent == null) return Routes.error("回复的评论不存在");
        }
        Comment c = new Comment();
        c.id = ++lastId;
        c.aid = parent != null ? parent.aid : r.param("aid", "");
        c.content = content;
        c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        c.author = me;
        if (parent != null) parent.replies.add(c);
        else ALL.add(c);
        return Routes.ok("data", row(c, me));
    }

    /** Agrees with a comment, or takes the agree back. */
    static synchronized Object agree(Request r) {
        Map<String, Object> me = Accounts.user(r);
        Comment c = find(r.param("id", ""));
        if (me == null) return Routes.error("请先登录");
        if (c == null) return Routes.error("评论不存在");
        if (!c.agreedBy.remove(me.get("uid"))) c.agreedBy.add(me.get("uid"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("agree", c.agreedBy.size());
        d.put("is_agree", c.agreedBy.contains(me.get("uid")) ? 1 : 0);
        return Routes.ok("data", d);
    }

    /** Deletes one's own comment (with its replies). */
    static synchronized Object delete(Request r) {
        Map<String, Object> me = Accounts.user(r);
        Comment c = find(r.param("id", ""));
        if (me == null) return Routes.error("请先登录");
        if (c == null) return Routes.error("评论不存在");
        if (c.author != me) return Routes.error("只能删除自己的评论");
        if (!ALL.remove(c)) {
            for (Comment top : ALL) top.replies.remove(c);
        }
        return Routes.ok("data", c.id);
    }

    /** Records a report against a comment. */
    static synchronized Object report(Request r) {
        Comment c = find(r.param("id", ""));
        if (Accounts.user(r) == null) return Routes.error("请先登录");
        if (c == null) return Routes.error("评论不存在");
        c.reports++;
        Map<String, Object> m = Routes.ok("data", c.reports);
        m.put("errmsg", "举报已提交");
        return m;
    }

    private static Comment find(String id) {
        for (Comment c : ALL) {
            if (String.valueOf(c.id).equals(id)) return c;
            for (Comment s : c.replies) {
                if (String.valueOf(s.id).equals(id)) return s;
            }
        }
        return null;
    }

    private static Map<String, Object> row(Comment c, Map<String, Object> me) {
        Object uid = me == null ? null : me.get("uid");
        Map<String, Object> minfo = new LinkedHashMap<>();
        minfo.put("mid", String.valueOf(c.author.get("uid")));
        minfo.put("userid", c.author.get("nickname"));
        minfo.put("face", c.author.getOrDefault("face", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("content", c.content);
        m.put("agree", c.agreedBy.size());
        m.put("time", c.time);
        m.put("is_self", c.author == me ? 1 : 0);
        m.put("is_agree", c.agreedBy.contains(uid) ? 1 : 0);
        m.put("userid", c.author.get("nickname"));
        m.put("minfo", minfo);
        m.put("sub_num", c.replies.size());
        List<Object> subs = new ArrayList<>();
        for (Comment s : c.replies) subs.add(row(s, me));
        m.put("sub_list", subs);
        return m;
    }
}
