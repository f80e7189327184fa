/*
 * Stand-in for the KTV room server's gifts and kicks (see KtvRoomServer). A gift (cmd 9) is charged to
 * the sender's coins (World's accounts: the balance fortune.do answers) at the price the gift list
 * gives (AccountApi.gifts, by goods_id); the sender gets cmd 9 {code 1 and the balance; 404 the
 * receiver is not in the room; 2 no such gift; 3 "账号余额不足"} and the whole room hears it (cmd 18); what
 * it cost counts into the receiver's takings (ProfilePart) and the sender's rich-list totals (HomeShellPart).
 * The room's owner or an admin kicks a user out through cgi/room/clientKickout (the operator by the
 * userid/meck headers): the room hears cmd 19 and the user is dropped (cmd 5 to the others).
 * The balance is also answered under the KTV SDK's host (hall.17.liveapp.example/user/fortune.do).
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.SCS000009;
import com.eldanex.live.sdk.room.protobuf.SSC000009;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000013;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KtvPeople {
    private final KtvRoomServer server;
    private StandInServers servers;

    KtvPeople(KtvRoomServer server) {
        this.server = server;
    }

    void start(StandInServers servers) {
        this.servers = servers;
        servers.endpoints.put("hall.17.liveapp.example/user/fortune.do", (p, h) ->
            servers.endpoints.get("hall.api.example/user/fortune.do").answer(p, h));
        servers.endpoints.put("mhall.liveapp.example/cgi/room/clientKickout", this::kick);
    }

    void gift(KtvRoomServer.Client c, SCS000009 g) {
        AccountApi.Gift gift = null;
        for (StandInServers.Part p : servers.parts) {
            if (!(p instanceof AccountApi)) continue;
            synchronized (((AccountApi) p).gifts) {
                for (AccountApi.Gift x : ((AccountApi) p).gifts) if (g.goods_id != null && x.id == g.goods_id) gift = x;
            }
        }
        KtvRoomServer.Client to = find(c.room.id, g.receive_userId == null ? 0 : g.receive_userId);
        int count = g.goods_count == null ? 1 : g.goods_count;
        long cost = gift == null ? 0 : (long) gift.price * count;
        int code;
        synchronized (c.account) {
            code = gift == null ? 2 : to == null ? 404 : c.account.coins < cost ? 3 : 1;
            if (code == 1) c.account.coins -= cost;
        }
        String msg = code == 1 ? "赠送成功" : code == 2 ? "礼物不存在" : code == 404 ? "该用户不在房间内" : "账号余额不足";
        c.send(9, new SSC000009(code, msg, (double) c.account.coins));
        if (code != 1) return;
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof ProfilePart) ((ProfilePart) p).contribute(to.account.uid, c.account.uid, cost);
            if (p instanceof HomeShellPart) ((HomeShellPart) p).give(c.account.uid, cost);
        }
        SSC000012 shown = new SSC000012(g, server.player(c), server.player(to));
        for (KtvRoomServer.Client o : in(c.room.id)) o.send(18, shown);
    }

    private String kick(Map<String, String> p, Map<String, String> h) {
        World.Account op = h.get("userid") == null || h.get("meck") == null ? null
            : servers.world.byMeck(Long.parseLong(h.get("userid")), h.get("meck"));
        int roomId = Integer.parseInt(p.getOrDefault("roomId", "0"));
        KtvRoomServer.Client target = find(roomId, Long.parseLong(p.getOrDefault("targetUid", "0")));
        if (op == null) return StandInServers.error(200300, "登录已过期");
        Long owner = server.owners.get(roomId);
        if ((owner == null || owner != op.uid) && !server.admins.contains(op.uid)) return StandInServers.error(200301, "权限不够，无法操作");
        if (target == null) return StandInServers.error(200302, "该用户不在房间内");
        SSC000013 out = new SSC000013((long) roomId, op.uid, op.nickname, target.account.uid, target.account.nickname);
        for (KtvRoomServer.Client o : in(roomId)) o.send(19, out);
        server.leave(target);
        return StandInServers.ok("{}");
    }

    private KtvRoomServer.Client find(int roomId, long uid) {
        for (KtvRoomServer.Client o : in(roomId)) if (o.account.uid == uid) return o;
        return null;
    }

    private List<KtvRoomServer.Client> in(int roomId) {
        List<KtvRoomServer.Client> l = server.clients(roomId);
        synchronized (l) {
            return new ArrayList<KtvRoomServer.Client>(l);
        }
    }
}
