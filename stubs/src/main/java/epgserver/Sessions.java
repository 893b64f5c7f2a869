package epgserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the content (EPG) server: its sessions and what the clients write (bookmarks,
 * favourites, play records), kept in memory while the server runs. What is written belongs to
 * the subscriber (the user id, or the terminal of a guest), so a new session of the same
 * subscriber finds it again.
 */
final class Sessions {

    static final class Bookmark {
        String contentId;
        String fatherVodId;
        int type;
        int time;
        long updated;
    }

    static final class Subscriber {
        /** Bookmarks by content id, oldest change first. */
        final Map<String, Bookmark> bookmarks = new LinkedHashMap<String, Bookmark>();
        /** Favourite content ids, oldest first. */
        final Map<String, Long> favourites = new LinkedHashMap<String, Long>();
        /** Play records as sent: record type, content, play type, product, time. */
        final List<String[]> playRecords = new ArrayList<String[]>();
    }

    static final class Session {
        String jsessionId;
        String csessionId;
        String userId;
        String deviceId;
        String userToken;
        Subscriber subscriber;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byCookie = new HashMap<String, Session>();
    private final Map<String, Subscriber> subscribers = new HashMap<String, Subscriber>();

    /** Opens a session for a user (empty for a guest) on a terminal. */
    synchronized Session open(String userId, String terminalId) {
        Session session = new Session();
        session.userId = userId == null ? "" : userId;
        session.deviceId = terminalId == null ? "" : terminalId;
        session.jsessionId = newId();
        session.csessionId = newId();
        session.userToken = newId();
        String key = session.userId.isEmpty() ? "guest:" + session.deviceId : "user:" + session.userId;
        Subscriber subscriber = subscribers.get(key);
        if (subscriber == null) {
            subscriber = new Subscriber();
            subscribers.put(key, subscriber);
        }
        session.subscriber = subscriber;
        byCookie.put("JSESSIONID=" + session.jsessionId, session);
        byCookie.put("CSESSIONID=" + session.csessionId, session);
        return session;
    }

    /** The session named by one of the cookies of a request, or null. */
    synchronized Session find(List<String> cookieHeaders) {
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String cookie : header.split("[;,]")) {
                    Session session = byCookie.get(cookie.trim());
                    if (session != null) {
                        return session;
                    }
                }
            }
        }
        return null;
    }

    synchronized void close(Session session) {
        byCookie.remove("JSESSIONID=" + session.jsessionId);
        byCookie.remove("CSESSIONID=" + session.csessionId);
    }

    private String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        }
        return id.toString();
    }
}
