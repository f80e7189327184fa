/*
 * Stand-in servers' shared state (see StandInServers): the accounts, rooms and categories that the
 * HTTP API, the directory (CQS) server and the room servers all answer from.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds in-memory accounts, rooms, categories and live anchors, seeded in the constructor with
 * three accounts (uids counting up from 10000001), four categories, four rooms and one live
 * anchor. `addAccount` hands out uids one by one under the object lock. `byAuthToken` scans every
 * account, matching either `authToken` or `webToken`, and gives null when none match.
 */
public class World {

    public static class Account {
        public long uid;
        public String password;
        public String nickname;
        public String meck = UUID.randomUUID().toString().replace("-", "");
        public String webToken = UUID.randomUUID().toString().replace("-", "");
        public String authToken = UUID.randomUUID().toString().replace("-", "");
        public String guaguaAuthToken = UUID.randomUUID().toString().replace("-", "");
        public String openId;          // third-party login (qq/wechat) this account belongs to
        public int gender;
        public String signature = "";
        public String place = "";
        public int level = 1;
        public long coins;
        public String phone = "";
        public String account = "";    // the account name it was registered with
        public boolean isNew;
        public int isAdmin;            // 2: an admin (the login answer's isAdmin)
        public long regTime = System.currentTimeMillis();

        public Account(long uid, String password, String nickname) {
            this.uid = uid;
            this.password = password;
            this.nickname = nickname;
        }
    }

    public static class Room {
        public int id;
        public String name;
        public String picUrl;
        public int categoryId;
        public int online;
        public boolean locked;
        public String password = "";
        public boolean closed;
        public boolean vip;

        public Room(int id, String name, int categoryId) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
            // The room's picture where the app looks for it (STRU_CL_ROOM_INFO_V2): last digit/second-last digit/150/id.jpg.
            String rid = String.valueOf(id);
            picUrl = "http://img.example/roompage/" + rid.charAt(rid.length() - 1) + "/" + rid.charAt(rid.length() - 2) + "/150/" + id + ".jpg";
        }
    }

    public static class Category {
        public int id;
        public int parentId;
        public int plugId = 1;
        public String name;

        public Category(int id, int parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    public final Map<Long, Account> accounts = new ConcurrentHashMap<Long, Account>();
    public final List<Room> rooms = Collections.synchronizedList(new ArrayList<Room>());
    public final List<Category> categories = Collections.synchronizedList(new ArrayList<Category>());
    /** Anchors live now: anchor uid -> the room they are live in (LiveCmsServer: the anchor's live status). */
    public final Map<Long, Integer> lives = new ConcurrentHashMap<Long, Integer>();
    private long nextUid = 10000001L;

    public World() {
        addAccount("123456", "KTV fan");
        addAccount("654321", "Night singer");
        addAccount("admin888", "巡管").isAdmin = 2;
        categories.add(new Category(6001, 6000, "Music"));
        categories.add(new Category(6002, 6000, "Chat"));
        categories.add(new Category(600101, 6001, "Pop"));
        categories.add(new Category(600102, 6001, "Folk"));
        rooms.add(new Room(80001, "Pop Party Room", 600101));
        rooms.add(new Room(80002, "Folk Corner", 600102));
        rooms.add(new Room(80003, "Late Night Chat", 6002));
        rooms.add(new Room(80009, "Service Room", 6002));     // the app's customer service room (AppConfig)
        rooms.get(0).online = 12;
        rooms.get(1).online = 5;
        rooms.get(2).online = 3;
        lives.put(10000002L, 80003);
    }

    public synchronized Account addAccount(String password, String nickname) {
        Account a = new Account(nextUid++, password, nickname);
        accounts.put(a.uid, a);
        return a;
    }

    public Account byMeck(long uid, String meck) {
        Account a = accounts.get(uid);
        return a != null && a.meck.equals(meck) ? a : null;
    }

    public Account byAuthToken(String token) {
        for (Account a : accounts.values()) if (a.authToken.equals(token) || a.webToken.equals(token)) return a;
        return null;
    }

    public Room room(int id) {
        synchronized (rooms) {
            for (Room r : rooms) if (r.id == id) return r;
        }
        return null;
    }
}
